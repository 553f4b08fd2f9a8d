/*
 * Downloads stock data and reads local stock per product and size through a stock model built from
 * the Context, with or without a log. loadFromAndroid runs the model's product-and-size search,
 * then reads the model's _list_tmp and takes its first row.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Estoque_BEAN;
import it.mobile.food.model.Estoque_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class Estoque {

    private Context cx;
    private Estoque_model estoque;

    public Estoque(){

    }

    public Estoque(Context _context, AssyncLog _log){
        this.cx = _context;
        estoque = new Estoque_model(this.cx, _log);
    }

    public Estoque(Context _context){
        this.cx = _context;
        estoque = new Estoque_model(this.cx);
    }

    public void baixarDados() throws Exception {
         this.estoque.baixarDadosFood();
    }

    public List<Estoque_BEAN> searchAsList( int _idProduto ) throws Exception {
        return estoque.searchAndroid( _idProduto );
    }

    public Estoque_BEAN loadFromAndroid( int _idProduto, int _tamanho ) throws Exception {

        Estoque_BEAN es = new Estoque_BEAN();
        // -1 marks not found: if _list_tmp is empty after the search, these values survive and the
        // check below throws.
        es.setIdProduto(-1);
        es.setIdTamanho(-1);

        estoque.searchAndroidProdutoTamanho( _idProduto, _tamanho );
        for (Estoque_BEAN estoqueElement : estoque._list_tmp) {
            es = estoqueElement;
            break;
        }

        if( es.getIdProduto() < 0 ){
            throw new Exception("Estoque/Produto/Tamanho Não Encontrado/Carregado!");
        }

        return es;

    }

    /**
     * Returns the model's stock figure for the given product and size.
     */
    public double verificarEstoqueFood( int _idProduto, int _tamanho ) throws Exception {
        return estoque.verificarEstoqueFood( _idProduto, _tamanho );
    }

}
