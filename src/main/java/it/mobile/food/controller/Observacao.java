/*
 * Loads, validates, searches and syncs observation records held locally and on FOOD, through one
 * Observacao model built from the Context, with or without a log. Most searches run a model query
 * and then read the model's shared _list_tmp, so each result must be copied or used before the
 * next search on the same instance. buscarAndroid and buscarAndroidObrigatoria copy the rows into
 * new lists, and searchAsArrayList and searchAsArrayOfObjects build new containers.
 * searchAsArrayOfBEANS returns whatever the model's search returns.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.model.Observacao_model;
import it.mobile.food.util.AssyncLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Observacao {

    private Context cx;
    private Observacao_model observacao;

    public Observacao(){

    }

    public Observacao(Context _context, AssyncLog _log){
        this.cx = _context;
        observacao = new Observacao_model(this.cx, _log);
    }

    public Observacao(Context _context){
        this.cx = _context;
        observacao = new Observacao_model(this.cx);
    }

    public void baixarDados() throws Exception {
         this.observacao.baixarDadosFood();
    }

    public void baixarDadosFoodObrigatoria() throws Exception {
        this.observacao.baixarDadosFoodObrigatoria();
    }

    public void sincronizarNovasFood() throws Exception {
        this.observacao.sincronizarNovasFood();
    }

    /**
     * Exactly one of the two ids must be non-zero; otherwise no search runs and the note is
     * reported as not found.
     */
    public Observacao_BEAN loadFromAndroid( int idObservacao, int idObservacaoAndroid ) throws Exception {

        Observacao_BEAN o = new Observacao_BEAN();
        // -1 marks not found: if the search leaves _list_tmp empty, this value survives to the
        // check below, which throws.
        o.setIdObservacao( -1 );

        // The string picks which id field to match: idObservacao 12 with idObservacaoAndroid 0
        // searches idObservacao for 12, and the reverse searches idObservacaoAndroid.
        if( idObservacao != 0 && idObservacaoAndroid == 0 ){ this.observacao.searchAndroid( idObservacao, "idObservacao" ); }
        else if( idObservacao == 0 && idObservacaoAndroid != 0 ){ this.observacao.searchAndroid( idObservacaoAndroid, "idObservacaoAndroid" ); }
        else { throw new Exception("Observação Não Encontrada/Carregada!"); }
        // Only the first row is taken.
        for (Observacao_BEAN x : this.observacao._list_tmp) {
            o = x;
            break;
        }

        if( o.getIdObservacao() < 0 ){
            throw new Exception("Observação Não Encontrada/Carregada!");
        }

        return o;

    }

    // Inserir uma Nova Observação Local (Android)
    public void addOnAndroid(Observacao_BEAN obs) throws Exception {

        // Checar Dados Obs
        if( obs.getDescricao().isEmpty() ){
            throw new Exception( "Defina uma Descrição para a Observação" );
        }

        // Only NaN is rejected here, so zero or negative values pass; an empty description has
        // already been rejected above.
        if( obs.getValor().isNaN() ){
            throw new Exception("Defina um Valor para a Observação");
        }

        this.observacao.addOnAndroid( obs );

    }

    // Enviar Novos Cadastros De Observacao Para FOOD
    public void enviarDadosFOOD() throws Exception {
        this.observacao.enviarNovasObsFOOD();
    }

    public Observacao_BEAN[] searchAsArrayOfObjects() throws Exception {

        Observacao_BEAN[] observacaoBEANS;

        // Runs the same search call as searchAsArrayOfBEANS, then copies _list_tmp into an array
        // sized to match, keeping list order.
        this.observacao.searchAndroid( "", "" );

        observacaoBEANS = new Observacao_BEAN[this.observacao._list_tmp.size()];

        int index = 0;
        for (Observacao_BEAN o : this.observacao._list_tmp) {
            observacaoBEANS[index] = o;
            index++;
        }

        return observacaoBEANS;

    }

    public ArrayList<Observacao_BEAN> searchAsArrayOfBEANS() throws Exception {
        return this.observacao.searchAndroid( "", "" );
    }

    public ArrayList<Map<String,Object>> searchAsArrayList(String _like_descricao) throws Exception {

        ArrayList<Map<String,Object>> resRetorno = new ArrayList<>();
        // Matches on the descricao field with the given text. Each row becomes a map whose keys
        // callers read by name.
        this.observacao.searchAndroid( _like_descricao, "descricao" );
        for (Observacao_BEAN observacao_bean : this.observacao._list_tmp) {
            Map<String, Object> meMap = new HashMap<>();
            meMap.put("idObservacao", observacao_bean.getIdObservacao());
            meMap.put("descricao", observacao_bean.getDescricao());
            meMap.put("valor", observacao_bean.getValor());
            // Formats with the device's default locale, so valorFormatado for 12.5 reads
            // differently per locale, while valor keeps the raw number.
            NumberFormat n = NumberFormat.getCurrencyInstance();
            meMap.put("valorFormatado", n.format(observacao_bean.getValor()));
            meMap.put("idObservacaoAndroid", observacao_bean.getIdObservacaoAndroid());
            resRetorno.add(meMap);
        }

        return resRetorno;

    }

    public List<Observacao_BEAN> buscarAndroid(String _like_descricao, int idSubGrupo) throws Exception {
        List<Observacao_BEAN> resRetorno = new ArrayList<>();
        this.observacao.searchAndroidAgrupado( _like_descricao, idSubGrupo );
        // Copying keeps the result intact when later searches reuse _list_tmp; a null list gives
        // an empty result.
        if( this.observacao._list_tmp != null ){
            resRetorno.addAll(this.observacao._list_tmp);
        }
        return resRetorno;
    }

    public List<Observacao_BEAN> buscarAndroidObrigatoria(String _like_descricao, int idSubGrupo) throws Exception {
        List<Observacao_BEAN> resRetorno = new ArrayList<>();
        // Same as buscarAndroid, but runs the model's Obrigatoria grouped search.
        this.observacao.searchAndroidObrigatoriaAgrupado( _like_descricao, idSubGrupo );
        if( this.observacao._list_tmp != null ){
            resRetorno.addAll(this.observacao._list_tmp);
        }
        return resRetorno;
    }

    public Observacao_BEAN searchAndroidFirstAgrupado(String _like_descricao, int idSubGrupo) throws Exception {
        // When nothing matches, builds an unsaved active bean with both ids 0 and valor 0.0, using
        // the search text upper-cased as its description, so "sem sal" becomes "SEM SAL". Such a
        // bean cannot be fetched by loadFromAndroid, which rejects both ids being 0.
        Observacao_BEAN obsAux = this.observacao.searchAndroidFirstAgrupado( _like_descricao, idSubGrupo );
        if( obsAux == null ){
            obsAux = new Observacao_BEAN();
            obsAux.setIdObservacao(0);
            obsAux.setIdObservacaoAndroid(0);
            obsAux.setIdSubGrupo(idSubGrupo);
            obsAux.setAtivo(1);
            obsAux.setDescricao(_like_descricao.toUpperCase());
            obsAux.setValor(0.0);
        }
        return obsAux;
    }

}
