/*
 * Keeps the items of a sale in step between the device table itens_venda_local and the server
 * TOTAL_ tables. Items are written locally by addOnAndroid and read back through the searchAndroid
 * family and load. enviarItenVendaJson pushes each pending item to a server queue table as one
 * JSON row, with its observations, add-ons and removed recipe parts nested inside. searchFOOD and
 * buscarItensMesaFOOD copy server items back into SQLite. Exclusions are queued locally, written
 * to the server, and reversed in stock through atualizarQuantidadesEstoqueDepoisExclusaoItem.
 * Server calls use the inherited _sql, _params and _resultset fields between conectar and
 * desconectar, so one instance must not run two such calls at the same time.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Configuracao_BEAN;
import it.mobile.food.BEAN.JsonItemVenda_BEAN;
import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Excluido_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.CursorSafeInstantHelper;
import it.mobile.food.util.SQLiteDateAdapter;
import it.mobile.food.util.SqlServerDateUtil;

import j$.time.Instant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both constructors point android_table_name at itens_venda_local, which most local queries and
 * deletes here use through that field.
 */
public class Venda_Item_model extends Base_model{

    /**
     * Replaced with an empty list at the start of every enviarItenVendaJson call.
     */
    public ArrayList<Integer> ids_itens_novos;
    /**
     * Both start at 0.0 and are overwritten by getTaxasPadraoMesa whenever a configuration row
     * matches.
     */
    private Double ValorCouver_padrao = 0.0, TaxaGarcon_padrao = 0.0;
    /**
     * Each search method and load assigns a new list here. A caller keeps the list it received,
     * but this field always points at the result of the latest call.
     */
    public ArrayList<Venda_Item_BEAN> _list_tmp;

    public Venda_Item_model(Context cx){
        super(cx);
        android_table_name = "itens_venda_local";
    }

    public Venda_Item_model(Context context, AssyncLog assync){

        super(context);
        android_table_name = "itens_venda_local";

    }

    /**
     * Copies every bean field into a new itens_venda_local row, converting the two dates through
     * SQLiteDateAdapter. idSetorSelecao is left out of the insert when no sector is selected. The
     * Android id in the bean is written as given, so the caller decides it.
     */
    public void addOnAndroid(Venda_Item_BEAN VI)
            throws Exception{

        content_values = new ContentValues();
        content_values.put("idItemVenda", VI.getIdItemVenda());
        content_values.put("idItemVendaAndroid", VI.getIdItemVendaAndroid());
        content_values.put("idVenda", VI.getIdVenda());
        content_values.put("idProduto", VI.getIdProduto());
        content_values.put("idTamanho", VI.getIdTamanho());
        content_values.put("idUsuario", VI.getIdUsuario());
        content_values.put("observacoes", VI.getObservacoes());
        content_values.put("quantidade", VI.getQuantidade());
        content_values.put("valorUnitario", VI.getValorUnitario());
        content_values.put("valorTotal", VI.getValorTotal());
        content_values.put("enviado", VI.getEnviado());
        content_values.put("dataLancamento", SQLiteDateAdapter.toDbValue(VI.getDataLancamento()));
        content_values.put("comanda", VI.getComanda());
        content_values.put("valorObservacoes", VI.getValorObservacoes());
        content_values.put("numFracao", VI.getNumFracao());
        content_values.put("fracaoConcluida", VI.getFracaoConcluida());
        content_values.put("enviadoFOOD", VI.getEnviadoFOOD());
        content_values.put("rodizio", VI.getRodizio());
        content_values.put("custoUnitario", VI.getCustoUnitario());
        content_values.put("custoTotal", VI.getCustoTotal());
        content_values.put("dataCadastro", SQLiteDateAdapter.toDbValue(VI.getDataCadastro()));
        content_values.put("idItemVendaAndroidOrigem", VI.getIdItemVendaAndroidOrigem());
        if(VI.getSetorSelecao() != null) content_values.put("idSetorSelecao", VI.getSetorSelecao().getIdSetor());

        con_android.insert(android_table_name, content_values);
    }

    /**
     * Sends every pending local item to the server queue. An idVenda of 0 means items of all
     * sales; any other value limits the run to that sale. CONSTANTES.ENVIANDO_DADOS_SERVIDOR stays
     * true for the whole call, and the outer finally resets it even when the send fails.
     */
    public void enviarItenVendaJson(long idVenda) throws Exception {

        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = true;

        try {
        ids_itens_novos = new ArrayList<>();
        _params = new ArrayList<>();

        if(idVenda != 0){

            // The LEFT JOIN with IS NULL keeps only items that have no json_item_venda link yet.
            // enviadoFOOD = 0 skips items that came from the server. idItemVendaAndroidOrigem = 0
            // keeps top-level items only, because add-ons travel inside their parent's JSON. Rows
            // are read oldest dataLancamento first, so the queue receives them in launch order.
            _sql = "SELECT itens_venda_local.*  "
                    + " FROM itens_venda_local "
                    + " LEFT JOIN json_item_venda "
                    + "   ON (itens_venda_local.idItemVendaAndroid = json_item_venda.idItemVendaLocal) "
                    + " WHERE json_item_venda.idItemVendaLocal IS NULL "
                    + " AND itens_venda_local.enviadoFOOD = 0 "
                    + " AND itens_venda_local.idItemVendaAndroidOrigem = 0 "
                    + " AND itens_venda_local.idVenda = ? ORDER BY itens_venda_local.dataLancamento ";

            _params.add(idVenda);

        }else{

            _sql = "SELECT itens_venda_local.*  "
                    + " FROM itens_venda_local "
                    + " LEFT JOIN json_item_venda "
                    + "   ON (itens_venda_local.idItemVendaAndroid = json_item_venda.idItemVendaLocal) "
                    + " WHERE json_item_venda.idItemVendaLocal IS NULL "
                    + " AND itens_venda_local.enviadoFOOD = 0 "
                    + " AND itens_venda_local.idItemVendaAndroidOrigem = 0 "
                    + " ORDER BY itens_venda_local.dataLancamento ";

        }

        // The result is left in con_android._cursor, and every later search replaces it. For that
        // reason all rows are copied into _list before the per-item queries below run.
        con_android.search(_sql, _params);

        List<JsonItemVenda_BEAN> _list = new ArrayList<>();
        JSONObject jsonObject;

        while(con_android._cursor.moveToNext()){

            // Per-item payload. enviado is always sent as 0. nomeColaborador comes from the
            // current session constant rather than from the row. Both dates are converted to SQL
            // Server text.
            jsonObject = new JSONObject();

            jsonObject.put("idVenda", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")));
            jsonObject.put("idProduto", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
            jsonObject.put("idTamanho", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
            jsonObject.put("idUsuario", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")));
            jsonObject.put("nomeColaborador", CONSTANTES.nomeColaborador);
            jsonObject.put("observacoes", con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacoes")));
            jsonObject.put("quantidade", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));
            jsonObject.put("valorUnitario", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")));
            jsonObject.put("valorTotal", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorTotal")));
            jsonObject.put("enviado", 0);
            jsonObject.put("dataLancamento", SqlServerDateUtil.toSqlServerFormat(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataLancamento")));
            jsonObject.put("comanda", con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("comanda")));
            jsonObject.put("valorObservacoes", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObservacoes")));
            jsonObject.put("numFracao", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("numFracao")));
            jsonObject.put("fracaoConcluida", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fracaoConcluida")));
            jsonObject.put("rodizio", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("rodizio")));
            jsonObject.put("custoUnitario", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoUnitario")));
            jsonObject.put("custoTotal", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoTotal")));
            jsonObject.put("dataCadastro", SqlServerDateUtil.toSqlServerFormat(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro")));
            // If the idSetorSelecao column is absent, getColumnIndexOrThrow throws. The exception
            // is swallowed and the key is simply missing from the JSON.
            try {
                jsonObject.put("idSetorSelecao", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idSetorSelecao")));
            }catch (Exception ignored){}

            // The wrapper carries the columns of the server queue row (sale, user, dataCadastro,
            // status 0, device mac) next to the JSON itself.
            JsonItemVenda_BEAN _json = new JsonItemVenda_BEAN();
            _json.setIdVenda(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")));
            _json.setDataCadastro(SqlServerDateUtil.toSqlServerFormat(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro")));
            _json.setStatus(0);
            _json.setJsonItem(jsonObject);
            _json.setIdItemVendaAndroid(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")));
            _json.setIdUsuario(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")));
            _json.setMac(CONSTANTES.mac);

            _list.add(_json);
        }

        // With nothing pending, no server connection is opened at all.
        if(!_list.isEmpty()) {

            JSONObject jsonItemObservacao;
            JSONArray jsonArrayItensObs;
            // Used after each successful insert to record locally which server row the item
            // received.
            JsonItemVenda_model _oModelItemVenda = new JsonItemVenda_model(_cx);
            try {

                // One connection serves the whole batch. The inner finally closes it even if an
                // insert throws partway through.
                conectar();

                for (int i = 0; i < _list.size(); i++) {

                    //  SE EXISTIR ITENS NÃO ENVIADOS, VERIFICO SE OS ITENS - OBSERVAÇÕES JÁ FORAM VINCULADOS
                    //  SE AINDA NÃO FORAM, BUSCO ELES NO SQLITE, VINCULO E MONTO O JSON

                    _sql = "SELECT * "
                            + " FROM itens_venda_observacao_local "
                            + " WHERE idItemVendaAndroid = ?";

                    // _params is a shared field that still holds the previous query's values, so
                    // it is cleared before each of the queries in this loop.
                    _params.clear();
                    _params.add((long) _list.get(i).getIdItemVendaAndroid());

                    con_android.search(_sql, _params);

                    // The item's observations become the listaObservacoes array, each entry
                    // holding the observation id and its value.
                    jsonArrayItensObs = new JSONArray();
                    while (con_android._cursor.moveToNext()) {

                        jsonItemObservacao = new JSONObject();
                        jsonItemObservacao.put("idObservacao", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacao")));
                        jsonItemObservacao.put("valorObs", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObs")));
                        jsonArrayItensObs.put(jsonItemObservacao);

                        // Observation rows are deleted locally only after the item JSON is inserted
                        // on the server.

                    }

                    _list.get(i).getJsonItem().put("listaObservacoes", jsonArrayItensObs);

                    // Add-ons are local item rows whose idItemVendaAndroidOrigem holds this item's
                    // Android id. They are nested as listaAdicionais instead of getting queue rows
                    // of their own. jsonArrayItensObs is replaced with a new array before each of
                    // the three lists is built.
                    _sql = "SELECT * "
                            + " FROM itens_venda_local "
                            + " WHERE idItemVendaAndroidOrigem = ?";

                    _params.clear();
                    _params.add((long) _list.get(i).getIdItemVendaAndroid());

                    con_android.search(_sql, _params);

                    jsonArrayItensObs = new JSONArray();
                    while (con_android._cursor.moveToNext()) {

                        jsonItemObservacao = new JSONObject();
                        jsonItemObservacao.put("idVenda", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")));
                        jsonItemObservacao.put("idProduto", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
                        jsonItemObservacao.put("idTamanho", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
                        jsonItemObservacao.put("idUsuario", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")));
                        jsonItemObservacao.put("observacoes", con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacoes")));
                        jsonItemObservacao.put("quantidade", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));
                        jsonItemObservacao.put("valorUnitario", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")));
                        jsonItemObservacao.put("valorTotal", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorTotal")));
                        jsonItemObservacao.put("enviado", 0);
                        jsonItemObservacao.put("dataLancamento", SqlServerDateUtil.toSqlServerFormat(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataLancamento")));
                        jsonItemObservacao.put("comanda", con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("comanda")));
                        jsonItemObservacao.put("valorObservacoes", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObservacoes")));
                        jsonItemObservacao.put("numFracao", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("numFracao")));
                        jsonItemObservacao.put("fracaoConcluida", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fracaoConcluida")));
                        jsonItemObservacao.put("rodizio", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("rodizio")));
                        jsonItemObservacao.put("custoUnitario", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoUnitario")));
                        jsonItemObservacao.put("custoTotal", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoTotal")));
                        jsonItemObservacao.put("dataCadastro", SqlServerDateUtil.toSqlServerFormat(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro")));
                        jsonArrayItensObs.put(jsonItemObservacao);

                    }

                    _list.get(i).getJsonItem().put("listaAdicionais", jsonArrayItensObs);

                    // Recipe parts removed from this item go into listaItensRemovidosFicha, with
                    // the removal date converted to SQL Server text.
                    _sql = "SELECT * "
                            + " FROM item_ficha_removido_local "
                            + " WHERE idItemVendaAndroid = ?";

                    _params.clear();
                    _params.add((long) _list.get(i).getIdItemVendaAndroid());

                    con_android.search(_sql, _params);

                    jsonArrayItensObs = new JSONArray();
                    while (con_android._cursor.moveToNext()) {

                        jsonItemObservacao = new JSONObject();
                        jsonItemObservacao.put("idItemFichaRemovidoAndroid", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemFichaRemovidoAndroid")));
                        jsonItemObservacao.put("idItemVendaAndroid", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")));
                        jsonItemObservacao.put("idItemVenda", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")));
                        jsonItemObservacao.put("idProduto", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
                        jsonItemObservacao.put("idTamanho", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
                        jsonItemObservacao.put("quantidade", con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));
                        jsonItemObservacao.put("observacaoGerada", con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacaoGerada")));
                        jsonItemObservacao.put("idUsuario", con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")));
                        jsonItemObservacao.put("dataRemocao", SqlServerDateUtil.toSqlServerFormat(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataRemocao")));
                        jsonArrayItensObs.put(jsonItemObservacao);

                        // Removed recipe parts are deleted locally only after the item JSON is
                        // inserted on the server.

                    }

                    _list.get(i).getJsonItem().put("listaItensRemovidosFicha", jsonArrayItensObs);

                    // json_item_venda is checked again right before sending. An item that already
                    // has a link row is skipped, and its local child rows are kept.
                    _sql = "select * from json_item_venda  where idItemVendaLocal = ?";

                    _params.clear();
                    _params.add((long) _list.get(i).getIdItemVendaAndroid());

                    con_android.search(_sql, _params);

                    // SÓ ENVIA O ITEM SE AINDA NÃO HOUVER JSON LOCAL VINCULADO
                    if (!con_android._cursor.moveToNext()) {

                        // IF NOT EXISTS on (idItemVendaApp, mac) means re-sending the same item
                        // from the same device adds no second queue row. The first two parameters
                        // fill that guard and the next seven fill VALUES, which is why the Android
                        // id and the mac each appear twice.
                        _sql = "IF NOT EXISTS(SELECT * FROM [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] WHERE idItemVendaApp =  ? AND mac = ?)"
                                + " BEGIN"
                                + " INSERT INTO [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] (idVenda, idUsuario, dataCadastro, status, jsonItem, mac, idItemVendaApp) VALUES"
                                + "( ?, ?, ?, ?, ?, ?, ?)"
                                + " END;";

                        _params.clear();
                        _params.add((long) _list.get(i).getIdItemVendaAndroid());
                        _params.add(_list.get(i).getMac());

                        _params.add((long) _list.get(i).getIdVenda());
                        _params.add(_list.get(i).getIdUsuario());
                        // dataCadastro was stored in the bean as SQL Server text, so it is parsed
                        // back into a date value for the insert.
                        _params.add(SqlServerDateUtil.parse(_list.get(i).getDataCadastro()));
                        _params.add(_list.get(i).getStatus());
                        _params.add(_list.get(i).getJsonItem().toString());
                        _params.add(_list.get(i).getMac());
                        _params.add((long) _list.get(i).getIdItemVendaAndroid());

                        // A failure is rethrown with a prefixed message and stops the whole batch.
                        // Items not yet reached stay pending. This item's local child rows survive
                        // because the deletes come after the insert.
                        try {

                            executarUPDATE(_sql, _params);

                        } catch (Exception e){

                            throw new Exception("Problemas ao inserir JSON ItemVenda: " + e.getMessage());
                        }

                        // The item's observation rows, add-on rows and removed-part rows are
                        // deleted only after a successful server insert. The item row itself stays
                        // in itens_venda_local.
                        con_android.delete("itens_venda_observacao_local", "idItemVendaAndroid = ? ",
                                String.valueOf(_list.get(i).getIdItemVendaAndroid()));
                        con_android.delete("itens_venda_local", "idItemVendaAndroidOrigem = ? ",
                                String.valueOf(_list.get(i).getIdItemVendaAndroid()));
                        con_android.delete("item_ficha_removido_local", "idItemVendaAndroid = ? ",
                                String.valueOf(_list.get(i).getIdItemVendaAndroid()));

                        // insert_id is inherited state read after executarUPDATE. The local link
                        // is written only when it is positive.
                        if(insert_id > 0){

                            // ----------------------------------------------------------------------------
                            // INSERIR O ITEM VENDA JSON DO ANDROID
                            // ----------------------------------------------------------------------------
                            con_android.delete("json_item_venda", "idItemVendaLocal = ? ",
                                    String.valueOf(_list.get(i).getIdItemVendaAndroid()));


                            // The new json_item_venda row ties the local item to server row
                            // insert_id. Its presence keeps the item out of the main query on
                            // later runs.
                            _oModelItemVenda.addOnAndroid(_list.get(i).getIdVenda(),insert_id,_list.get(i).getIdItemVendaAndroid());

                        }
                    }
                }
            } finally {
                // The server connection is closed even when an insert throws.
                desconectar();
            }
        }

        } finally {
        // Runs even when an exception leaves the method, so the flag never stays set after this
        // call.
        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = false;
        }
    }


    /**
     * Handles two cases. An item that exists only on the device (idItemVendaAndroid not 0) is
     * deleted with its add-ons and leaves no record. An item known to the server is deleted
     * locally by idItemVenda, and one itens_venda_excluido_local row with the motive is queued for
     * it and for each add-on found.
     */
    public void excluirItemAndroid(Venda_Item_BEAN venda_item, String motivo) throws Exception {

        if(venda_item.getIdItemVendaAndroid() != 0){

            con_android.delete("itens_venda_local", "idItemVendaAndroid = ? ",
                    String.valueOf(venda_item.getIdItemVendaAndroid()));

            // Looking up add-ons after the parent row is gone still works, because the query
            // matches the add-ons' own idItemVendaAndroidOrigem column.
            List<Venda_Item_BEAN> dados = searchAndroidAdicionais(venda_item.getIdVenda(), venda_item.getIdItemVendaAndroid());
            if(dados != null && !dados.isEmpty()){

                for (Venda_Item_BEAN item : dados) {

                    con_android.delete("itens_venda_local", "idItemVendaAndroid = ? ",
                            String.valueOf(item.getIdItemVendaAndroid()));

                }
            }

        }else{

            // Every local row carrying this server id is removed, so any duplicate copies of the
            // item go too.
            con_android.delete("itens_venda_local", "idItemVenda = ? ", String.valueOf(venda_item.getIdItemVenda()));

            content_values = new ContentValues();
            content_values.put("idItemVenda", venda_item.getIdItemVenda());
            content_values.put("motivo", motivo);
            con_android.insert("itens_venda_excluido_local", content_values);

            // In this branch the server idItemVenda is passed as the origin id. Only add-ons whose
            // idItemVendaAndroidOrigem holds that value are found.
            List<Venda_Item_BEAN> dados = searchAndroidAdicionais(venda_item.getIdVenda(), venda_item.getIdItemVenda());
            if(dados != null && !dados.isEmpty()){

                for (Venda_Item_BEAN item : dados) {

                    con_android.delete("itens_venda_local", "idItemVenda = ? ", String.valueOf(item.getIdItemVenda()));

                    content_values = new ContentValues();
                    content_values.put("idItemVenda", item.getIdItemVenda());
                    content_values.put("motivo", motivo);
                    con_android.insert("itens_venda_excluido_local", content_values);

                }
            }
        }
    }

    /**
     * Returns every queued exclusion (server item id and motive) written by excluirItemAndroid. An
     * empty table gives an empty list. limparExclusoesAndroid removes entries once they are
     * handled.
     */
    public ArrayList<Venda_Item_Excluido_BEAN> searchExclusoesAndroid() throws Exception{

        _sql = "SELECT * "
                + " FROM itens_venda_excluido_local";

        con_android.search(_sql, new ArrayList<>());

        ArrayList<Venda_Item_Excluido_BEAN> _list = new ArrayList<>();
        while(con_android._cursor.moveToNext()){
            _list.add(new Venda_Item_Excluido_BEAN
                    (con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                            con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("motivo"))));
        }

        return _list;
    }

    /**
     * Writes one audit row per excluded item. The observacoes text names the session collaborator
     * and adds " Motivo: ...." only when the motive is non-empty; with an empty motive it ends at
     * "Via Mobile.". motivoExclusao must not be null. dataExclusao is the current instant, and
     * idUsuarioExclusao is the session user, not the item's user.
     */
    public void gravarExclusaoFOOD(Venda_Item_BEAN venda_item, String motivoExclusao)
            throws Exception{
        _sql = " INSERT INTO TOTAL_ITENS_EXCLUIDOS_VENDA "
                + " (idVenda,idProduto,idTamanho,idUsuario,observacoes,quantidade,valorUnitario,valorTotal,dataExclusao,idUsuarioExclusao) "
                + " VALUES(?,?,?,?,?,?,?,?,?,?) ";
        _params = new ArrayList<>();

        _params.add(venda_item.getIdVenda());
        _params.add(venda_item.getIdProduto());
        _params.add(venda_item.getIdTamanho());
        _params.add(venda_item.getIdUsuario());
        _params.add("Item Excluído Pelo Usuário: " + CONSTANTES.nomeColaborador + ". Via Mobile." + (!motivoExclusao.isEmpty() ? " Motivo: " + motivoExclusao + "." : ""));
        _params.add(venda_item.getQuantidade());
        _params.add(venda_item.getValorUnitario());
        _params.add(venda_item.getValorTotal());

        _params.add(Instant.now());
        _params.add(CONSTANTES.idUsuario);

        try{
            conectar();
            executarUPDATE(_sql, _params);

        }finally{
            desconectar();
        }

    }

    /**
     * Observations are deleted before their items, and both deletes share one connection. The ids
     * are written straight into the IN list. The leading -1 keeps the list valid when no ids are
     * given: an empty input gives "IN ( -1 )".
     */
    public void excluirItensFOOD(ArrayList<Integer> ids_itens_venda)
            throws Exception{

        _sql = "DELETE "
                + " FROM TOTAL_ITENS_VENDA_OBSERVACAO "
                + " WHERE idItemVenda IN ( -1 ";

        for(Integer id : ids_itens_venda) _sql += ", " + id;

        _sql += ") ";
        try{
            conectar();
            executarUPDATE(_sql, new ArrayList());

            _sql = "DELETE "
                    + " FROM TOTAL_ITENS_VENDA "
                    + " WHERE idItemVenda IN ( -1 ";

            for(Integer id : ids_itens_venda) _sql += ", " + id;

            _sql += ") ";
            executarUPDATE(_sql, new ArrayList());

        }finally{
            desconectar();
        }
    }

    /**
     * Issues one delete per id. An id with no queued row just deletes nothing.
     */
    public void limparExclusoesAndroid(ArrayList<Integer> lista_exclusoes) throws Exception{

        for (Integer idItemVenda : lista_exclusoes) {
            con_android.delete("itens_venda_excluido_local", "idItemVenda = ? ",
                    String.valueOf(idItemVenda));
        }
    }

    /**
     * Returns all local items of the sale, add-ons included. The inner joins drop any item whose
     * product or size row is missing locally. Items already on the server (enviadoFOOD 1) come
     * first, then launch order.
     */
    public ArrayList<Venda_Item_BEAN> searchAndroidTodos(int idVenda)
            throws Exception{

        _sql = " SELECT iv.*, p.descricao AS produto_descricao, p.unidadeNome, p.naoContemTaxa,  tam.descricao AS tamanho_descricao "
                + " FROM itens_venda_local iv "
                + " INNER JOIN produto p ON (p.idProduto = iv.idProduto) "
                + " INNER JOIN tamanho tam ON (tam.idTamanho = iv.idTamanho) "
                + " WHERE iv.idVenda = ? ORDER BY iv.enviadoFOOD DESC, dataLancamento ASC ";
        _params = new ArrayList<>();

        _params.add(idVenda);
        con_android.search(_sql, _params);

        _list_tmp = new ArrayList<>();

        while(con_android._cursor.moveToNext()){

            _list_tmp.add(new Venda_Item_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacoes")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorTotal")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviado")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataLancamento"),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("comanda")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObservacoes")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("numFracao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fracaoConcluida")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviadoFOOD")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("produto_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("tamanho_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("unidadeNome")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("rodizio")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoTotal")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro"),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroidOrigem")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("naoContemTaxa"))));

        }

        return _list_tmp;
    }

    /**
     * Same as searchAndroidTodos, but only items with idItemVendaAndroidOrigem = 0, meaning
     * top-level items without their add-ons.
     */
    public ArrayList<Venda_Item_BEAN> searchAndroid(int idVenda)
            throws Exception{
        _sql = " SELECT iv.*, p.descricao AS produto_descricao, p.unidadeNome, p.naoContemTaxa,   tam.descricao AS tamanho_descricao "
                + " FROM itens_venda_local iv "
                + " INNER JOIN produto p ON (p.idProduto = iv.idProduto) "
                + " INNER JOIN tamanho tam ON (tam.idTamanho = iv.idTamanho) "
                + " WHERE iv.idItemVendaAndroidOrigem = 0 AND iv.idVenda = ? ORDER BY iv.enviadoFOOD DESC, dataLancamento ASC ";
        _params = new ArrayList<>();

        _params.add(idVenda);
        con_android.search(_sql, _params);

        _list_tmp = new ArrayList<>();

        while(con_android._cursor.moveToNext()){

            _list_tmp.add(new Venda_Item_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacoes")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorTotal")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviado")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataLancamento"),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("comanda")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObservacoes")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("numFracao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fracaoConcluida")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviadoFOOD")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("produto_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("tamanho_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("unidadeNome")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("rodizio")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoTotal")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro"),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroidOrigem")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("naoContemTaxa"))));

        }

        return _list_tmp;
    }

    /**
     * Returns the add-ons of one parent item within the sale. Parameters are added origin first,
     * then sale, matching the placeholder order in the WHERE clause.
     */
    public ArrayList<Venda_Item_BEAN> searchAndroidAdicionais(int idVenda, int idItemVendaAndroidOrigem)
            throws Exception{
        _sql = " SELECT iv.*, p.descricao AS produto_descricao, p.unidadeNome, p.naoContemTaxa,   tam.descricao AS tamanho_descricao "
                + " FROM itens_venda_local iv "
                + " INNER JOIN produto p ON (p.idProduto = iv.idProduto) "
                + " INNER JOIN tamanho tam ON (tam.idTamanho = iv.idTamanho) "
                + " WHERE iv.idItemVendaAndroidOrigem = ? AND iv.idVenda = ? "
                + " ORDER BY iv.enviadoFOOD DESC, dataLancamento ASC ";
        _params = new ArrayList<>();

        _params.add(idItemVendaAndroidOrigem);
        _params.add(idVenda);
        con_android.search(_sql, _params);

        _list_tmp = new ArrayList<>();

        while(con_android._cursor.moveToNext()){

            _list_tmp.add(new Venda_Item_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacoes")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorTotal")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviado")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataLancamento"),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("comanda")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObservacoes")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("numFracao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fracaoConcluida")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviadoFOOD")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("produto_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("tamanho_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("unidadeNome")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("rodizio")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoTotal")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro"),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroidOrigem")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("naoContemTaxa"))));

        }

        return _list_tmp;
    }


    /**
     * Reads the sale's items from the server into beans. Columns the server lacks are filled with
     * fixed values: Android id 0, enviadoFOOD 1, empty descriptions. The comanda comes from the
     * sale's numComanda. This uses the constructor overload that also takes idJsonItemVenda, and
     * NULL origin, JSON id and naoContemTaxa become 0.
     */
    public ArrayList<Venda_Item_BEAN> searchFOOD(int idVenda)
            throws Exception{

        _sql = "SELECT iv.*, v.numComanda, P.naoContemTaxa "
                + " FROM TOTAL_ITENS_VENDA iv "
                + " INNER JOIN TOTAL_VENDA v ON v.idVenda = iv.idVenda "
                + " INNER JOIN TOTAL_PRODUTO p ON p.idProduto = iv.idProduto "
                + " WHERE iv.idVenda = ?";
        _params = new ArrayList<>();

        _params.add(idVenda);
        _list_tmp = new ArrayList<>();

        try{
            conectar();
            executarSQL(_sql, _params);

            while(_resultset.next()){

                _list_tmp.add(new Venda_Item_BEAN(
                        _resultset.getInt("idItemVenda"),
                        0,//idItemVendaAndroid
                        _resultset.getInt("idVenda"),
                        _resultset.getInt("idProduto"),
                        _resultset.getInt("idTamanho"),
                        _resultset.getInt("idUsuario"),
                        _resultset.getString("observacoes"),
                        _resultset.getDouble("quantidade"),
                        _resultset.getDouble("valorUnitario"),
                        _resultset.getDouble("valorTotal"),
                        _resultset.getInt("enviado"),
                        SqlServerDateUtil.getInstant(_resultset, "dataLancamento"),
                        _resultset.getString("numComanda"),
                        _resultset.getDouble("valorObservacoes"),
                        _resultset.getInt("numFracao"),
                        _resultset.getInt("fracaoConcluida"),
                        1,//enviadoFOOD
                        "",//produto_descricao
                        "",//tamanho_descricao
                        "",//unidadeNome
                        _resultset.getInt("rodizio"),
                        _resultset.getDouble("custoUnitario"),
                        _resultset.getDouble("custoTotal"),
                        SqlServerDateUtil.getInstant(_resultset, "dataCadastro"),
                        _resultset.getString("idItemVendaOrigem") == null ? 0: _resultset.getInt("idItemVendaOrigem"),
                        _resultset.getString("idJsonItemVenda") == null ? 0 : _resultset.getLong("idJsonItemVenda"),
                        _resultset.getString("naoContemTaxa") == null ? 0 : _resultset.getInt("naoContemTaxa")));
            }
        }
        finally{
            desconectar();
        }

        return _list_tmp;
    }

    /**
     * Scans every row of CONSTANTES.mesa_cartao_config. A row applies when numMesa lies between
     * item[0] and item[1] inclusive and its time window passes ValidarHorarioTaxas. item[3] goes
     * to the cover field and item[2] to the waiter fee. Later matches overwrite earlier ones: with
     * rows covering 1–10 and 5–20, table 7 takes the second row's values. With no match, the
     * previous values stay.
     */
    private void getTaxasPadraoMesa(int numMesa){
        for (Object[] item : CONSTANTES.mesa_cartao_config) {
            if(numMesa >= (int)item[0] && numMesa <= (int)item[1] && Configuracao_BEAN.ValidarHorarioTaxas(item)) {

                ValorCouver_padrao = (double)item[3];
                TaxaGarcon_padrao = (double)item[2];
            }
        }
    }

    /**
     * Removes every local item row of the sale whatever its enviadoFOOD, together with all of the
     * sale's JSON links.
     */
    public void cancelarItensNovos(int idVenda)
            throws Exception{
        con_android.delete(android_table_name, "idVenda= ? ", String.valueOf(idVenda));
        con_android.delete("json_item_venda", "idVenda = ? ", String.valueOf(idVenda));
    }

    /**
     * Matches on the server id only. Called with 0, it removes every local row whose idItemVenda
     * is 0.
     */
    public void deleteItemVenda(int idItemVenda)
            throws Exception{

        con_android.delete(android_table_name, "idItemVenda= ? ",
                String.valueOf(idItemVenda));
    }

    /**
     * Loads the given server items with product, size and unit names and the product and subgroup
     * sectors, using implicit joins. An item missing any joined row is dropped. Ids are written
     * into the IN list after a -1 seed, so an empty list gives "IN ( -1 )".
     */
    public ArrayList<Venda_Item_BEAN> searchFOOD(ArrayList<Integer> idsItensVenda)
            throws Exception{

        _sql = "SELECT iv.*,  '1' AS idCaixaDestino, p.descricao AS produto_nome, p.idProduto AS produto_codigo, p.idSetor AS produto_setor, tam.descricao AS tamanho_nome, uni.un AS unidade_nome,"
                + "sg.idSetor AS subgrupo_setor "
                + "FROM TOTAL_ITENS_VENDA iv, TOTAL_VENDA v, TOTAL_PRODUTO p, TOTAL_SUBGRUPO sg, TOTAL_TAMANHO tam, TOTAL_UNIDADE uni "
                + "WHERE v.idVenda = iv.idVenda "
                + "AND p.idProduto = iv.idProduto "
                + "AND sg.idSubgrupo = p.idSubgrupo "
                + "AND tam.idTamanho = iv.idTamanho "
                + "AND uni.idUnidade = p.idUnidade "
                + "AND iv.idItemVenda IN ( -1 ";

        for (Integer id : idsItensVenda) _sql += ", " + id;

        _sql += " ) ";

        _list_tmp = new ArrayList<>();
        try{

            conectar();
            executarSQL(_sql, new ArrayList<>());

            while(_resultset.next()){

                Venda_Item_BEAN _item = new Venda_Item_BEAN();
                _item.setIdItemVenda(_resultset.getInt("idItemVenda"));
                _item.setIdVenda(_resultset.getInt("idVenda"));
                _item.setIdProduto(_resultset.getInt("idProduto"));
                _item.setIdTamanho(_resultset.getInt("idTamanho"));
                _item.setIdUsuario(_resultset.getInt("idUsuario"));
                _item.setObservacoes(_resultset.getString("observacoes"));
                _item.setQuantidade(_resultset.getDouble("quantidade"));
                _item.setValorUnitario(_resultset.getDouble("valorUnitario"));
                _item.setValorTotal(_resultset.getDouble("valorTotal"));
                _item.setEnviado(_resultset.getInt("enviado"));
                _item.setDataLancamento(SqlServerDateUtil.getInstant(_resultset, "dataLancamento"));
                _item.setComanda(_resultset.getString("comanda"));
                _item.setValorObservacoes(_resultset.getDouble("valorObservacoes"));
                _item.setNumFracao(_resultset.getInt("numFracao"));
                _item.setFracaoConcluida(_resultset.getInt("fracaoConcluida"));
                _item.setProduto_descricao(_resultset.getString("produto_nome"));
                _item.setTamanho_descricao(_resultset.getString("tamanho_nome"));
                _item.setUnidade_descricao(_resultset.getString("unidade_nome"));
                _item.setProduto_setor(_resultset.getInt("produto_setor"));
                _item.setSubgrupo_setor(_resultset.getInt("subgrupo_setor"));
                _item.setRodizio(_resultset.getInt("rodizio"));
                _item.setCustoUnitario(_resultset.getDouble("custoUnitario"));
                _item.setCustoTotal(_resultset.getDouble("custoTotal"));
                _item.setDataCadastro(SqlServerDateUtil.getInstant(_resultset, "dataCadastro"));

                try {
                    // A new sector is set before the read, so if the idSetorSelecao read throws,
                    // the catch replaces it with null instead of keeping a half-filled sector.
                    _item.setSetorSelecao(new Setor_BEAN());
                    _item.getSetorSelecao().setIdSetor(_resultset.getInt("idSetorSelecao"));
                } catch (Exception e){_item.setSetorSelecao(null);}

                _list_tmp.add(_item);
            }
        }
        finally{
            desconectar();
        }

        return _list_tmp;
    }

    //ATUALIZAR OS ITENS DE IMPRESSÃO COMO JÁ ENVIADO
    public void updateItensImpresso(ArrayList<Integer> ids_itens_venda)
            throws Exception{

        // A null or empty list makes no server call. One placeholder is built per id, so three ids
        // give "IN (?, ?, ?)". The timestamp is bound first and the ids follow in list order,
        // matching the placeholders. dataLancamento is overwritten with the current instant for
        // every listed item.
        if (ids_itens_venda != null && !ids_itens_venda.isEmpty()) {
            Instant currentTime = Instant.now();

            StringBuilder placeholders = new StringBuilder("?");
            for (int i = 1; i < ids_itens_venda.size(); i++) {
                placeholders.append(", ?");
            }

            // Query UPDATE
            StringBuilder query = new StringBuilder("UPDATE TOTAL_ITENS_VENDA SET enviado = 1, dataLancamento = ? WHERE idItemVenda IN (");
            query.append(placeholders).append(")");

            // Prepara os parâmetros: primeiro o Instant, depois os IDs
            ArrayList<Object> parameters = new ArrayList<>();
            parameters.add(currentTime);
            parameters.addAll(ids_itens_venda);

            try {
                conectar();
                executarUPDATE(query.toString(), parameters);
            } finally {
                desconectar();
            }
        }

    }

    /**
     * Looks up a local item by Android id when that id is not 0, otherwise by server id, and
     * returns the first row in launch order. Because product and size are inner-joined, an item
     * without local product or size rows throws the same not-found exception as a missing item.
     */
    public Venda_Item_BEAN load(int idItemVenda, int idItemVendaAndroid)
            throws Exception{

        _params = new ArrayList<>();
        if(idItemVendaAndroid != 0){

            _sql = "SELECT iv.*, p.descricao AS produto_descricao, p.unidadeNome, p.naoContemTaxa,  tam.descricao AS tamanho_descricao "
                    + "FROM itens_venda_local iv , produto p, tamanho tam "
                    + "WHERE tam.idTamanho = iv.idTamanho "
                    + "AND p.idProduto = iv.idProduto "
                    + "AND iv.idItemVendaAndroid = ? ORDER BY  dataLancamento ";
            _params.add(idItemVendaAndroid);
        }else{

            _sql = "SELECT iv.*, p.descricao AS produto_descricao, p.unidadeNome, p.naoContemTaxa, tam.descricao AS tamanho_descricao "
                    + "FROM itens_venda_local iv , produto p, tamanho tam "
                    + "WHERE tam.idTamanho = iv.idTamanho "
                    + "AND p.idProduto = iv.idProduto "
                    + "AND iv.idItemVenda = ? ORDER BY  dataLancamento ";
            _params.add(idItemVenda);
        }

        con_android.search(_sql, _params);

        _list_tmp = new ArrayList<>();
        if(con_android._cursor.moveToNext()){

            return new Venda_Item_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacoes")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorTotal")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviado")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataLancamento"),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("comanda")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObservacoes")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("numFracao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fracaoConcluida")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviadoFOOD")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("produto_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("tamanho_descricao")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("unidadeNome")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("rodizio")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoUnitario")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("custoTotal")),
                    CursorSafeInstantHelper.getInstant(con_android._cursor, "dataCadastro"),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroidOrigem")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("naoContemTaxa")));

        } else throw new Exception("Item da Venda Não Encontrado!");
    }

    // ----------------------------------------------------------------------------
    // SUBTRAIR O VALOR DO ITEM VENDA DA TOTAL_VENDA
    // ----------------------------------------------------------------------------

    public void subtrairValorTotalMesa(int idVenda, Double valorItens, Double total)
            throws Exception{
        // valorItens drops by the valorItens argument, and valorFinal by valorItens plus total.
        // For example, 30.0 and 3.0 subtract 30.0 from valorItens and 33.0 from valorFinal. A null
        // argument throws on unboxing at valorItens + total.
        _sql = "UPDATE TOTAL_VENDA SET " +
                "valorItens = (valorItens - ?), " +
                "valorFinal = (valorFinal - ?) " +
                "WHERE idVenda = ?";

        _params = new ArrayList<>();
        _params.add(valorItens);
        _params.add(valorItens + total);
        _params.add(idVenda);

        try{
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * Each map key has the form "idProduto#idTamanho", so "15#2" is product 15, size 2. The value
     * is the quantity returned to stock. A key without '#' or with non-numeric parts throws before
     * any stock change for that key, though keys handled earlier are already applied. All keys
     * share one connection, closed in the finally.
     */
    public void atualizarQuantidadesEstoqueDepoisExclusaoItem(long idVenda, Map<String, Double> productTamanhoQuantities) throws Exception {
        try {
            conectar();

            for (String key : productTamanhoQuantities.keySet()) {
                String[] keyParts = key.split("#");
                int idProduto = Integer.parseInt(keyParts[0]);
                int idTamanho = Integer.parseInt(keyParts[1]);

                // VERIFICA SE O PRODUTO DEVE ATUALIZAR O ESTOQUE
                String flagSql = "SELECT baixaEstoqueVenda, baixaEstoqueProducao, fichaTecnica FROM TOTAL_PRODUTO WHERE idProduto = ?";
                // A product missing from TOTAL_PRODUTO leaves all three flags at 0, so nothing is
                // moved for it.
                executarSQL(flagSql, new ArrayList<Object>(CollectionsBackport.<Object>listOf(idProduto)));

                int baixaEstoqueVenda = 0;
                int baixaEstoqueProducao = 0;
                int fichaTecnica = 0;
                if (_resultset.next()) {
                    baixaEstoqueVenda = _resultset.getInt("baixaEstoqueVenda");
                    baixaEstoqueProducao = _resultset.getInt("baixaEstoqueProducao");
                    fichaTecnica = _resultset.getInt("fichaTecnica");
                }

                // SE O PRODUTO USA FICHA TÉCNICA, DECOMPOR PRODUTOS DA FICHA ANTES DE ATUALIZAR
                if (fichaTecnica == 1) {
                    // A recipe product with sale deduction only returns each recipe component,
                    // using the recipe quantity times the map quantity.
                    if (baixaEstoqueVenda == 1 && baixaEstoqueProducao == 0) {
                        // MOVIMENTAR ESTOQUE PELOS ITENS DA FICHA TÉCNICA
                        int idFichaTecnica = obterIdFichaTecnica(idProduto, idTamanho);
                        // obterIdFichaTecnica returns 0 when no stock row exists, and the
                        // component query then runs for recipe id 0.
                        String subProdutoSql = "SELECT * FROM TOTAL_FICHA_TECNICA_ITEM WHERE idFichaTecnica = ?";
                        executarSQL(subProdutoSql, new ArrayList<Object>(CollectionsBackport.<Object>listOf(idFichaTecnica)));

                        while (_resultset.next()) {
                            int subProdutoId = _resultset.getInt("idProduto");
                            int subTamanhoId = _resultset.getInt("idTamanho");
                            double quantidade = _resultset.getDouble("quantidade");

                            // Example: a recipe line with quantidade 0.2 and a map value of 3 adds
                            // 0.6 back to that component's stock.
                            executarMovimentacaoEstoque(subProdutoId, subTamanhoId, quantidade * productTamanhoQuantities.get(key), idVenda);
                        }
                    } else if (baixaEstoqueVenda == 1 && baixaEstoqueProducao == 1) {
                        // A recipe product that has both flags set returns the finished product
                        // itself rather than its components. A recipe product without
                        // baixaEstoqueVenda moves nothing.
                        executarMovimentacaoEstoque(idProduto, idTamanho, productTamanhoQuantities.get(key), idVenda);
                    }
                } else if (baixaEstoqueVenda == 1) {
                    // A plain product only moves stock when baixaEstoqueVenda is 1.
                    executarMovimentacaoEstoque(idProduto, idTamanho, productTamanhoQuantities.get(key), idVenda);
                }
            }
        } finally {
            desconectar();
        }
    }

    // ----------------------------------------------------------------------------
    // OBTER O ID DA FICHA TÉCNICA VINCULADA AO PRODUTO E TAMANHO
    // ----------------------------------------------------------------------------
    private int obterIdFichaTecnica(int idProduto, int idTamanho) throws Exception {
        // Takes the first matching stock row. Returns 0 when the product and size have no stock
        // row.
        String query = "SELECT idFichaTecnica FROM TOTAL_ESTOQUE WHERE idProduto = ? AND idTamanho = ?";
        executarSQL(query, new ArrayList<Object>(CollectionsBackport.<Object>listOf(idProduto, idTamanho)));
        if (_resultset.next()) {
            return _resultset.getInt("idFichaTecnica");
        }
        return 0;
    }

    // ----------------------------------------------------------------------------
    // EXECUTAR MOVIMENTAÇÃO DE ESTOQUE USANDO COMANDOS SQL INTERLIGADOS
    // ----------------------------------------------------------------------------
    private void executarMovimentacaoEstoque(int idProduto, int idTamanho, double quantidade, long idVenda) throws Exception {
        // Runs five statements in one batch. First it snapshots the current stock rows into
        // TOTAL_ESTOQUE_LOG, covering rows where the product is the idProdutoMP too. Then it adds
        // quantidade to qtdeVenda, copies the new values into the log's *New columns, and finally
        // sets status 0 or 1 by the new qtdeVenda for rows with inativar = 1. The same dataAtual
        // is both the log's dataAlteracao and the key the third statement uses to find those rows
        // again.
        Instant dataAtual = Instant.now();
        int idUsuario = Integer.parseInt(CONSTANTES.idUsuario + "");

        // Positions are fixed by the SQL below. Entries 1–4 are the log values (date, user,
        // motive, sale), 5–7 the snapshot filter, 8–10 the stock update, 11–14 the log filter with
        // the date, 15–16 the inactivation, and 17–18 the reactivation. Reordering either side
        // shifts every later binding.
        ArrayList<Object> params = new ArrayList<>();
        params.add(dataAtual);
        params.add(idUsuario);
        params.add("Exclusão de Produto da Venda");
        params.add(idVenda);
        params.add(idProduto);
        params.add(idProduto);
        params.add(idTamanho);
        params.add(quantidade);
        params.add(idProduto);
        params.add(idTamanho);
        params.add(idProduto);
        params.add(idProduto);
        params.add(idTamanho);
        params.add(dataAtual);
        params.add(idProduto);
        params.add(idTamanho);
        params.add(idProduto);
        params.add(idTamanho);

        // A positive quantidade raises qtdeVenda. Example: qtdeVenda 0 and quantidade 2 gives 2,
        // so with inativar = 1 the last statement sets status back to 1.
        String sql = "INSERT INTO TOTAL_ESTOQUE_LOG (idProduto, idTamanho, custo, lucroBruto, precoVenda, precoPrazo, qtdeVenda, qtdeDeposito, margemLucro, estoqueMinimoVenda, estoqueMaximoVenda, estoqueMinimoDeposito, estoqueMaximoDeposito, precoCompra, idFichaTecnica, idProdutoMP, pautaFiscal, custoProducao, dataAlteracao, idUsuarioAlteracao, motivo, custoTributario, margemLucroPrazo, lucroBrutoPrazo, idVendaOrigem) " +
                "SELECT idProduto, idTamanho, custo, lucroBruto, precoVenda, precoPrazo, qtdeVenda, qtdeDeposito, margemLucro, estoqueMinimoVenda, estoqueMaximoVenda, estoqueMinimoDeposito, estoqueMaximoDeposito, precoCompra, idFichaTecnica, idProdutoMP, pautaFiscal, custoProducao, ?, ?, ?, custoTributario, margemLucroPrazo, lucroBrutoPrazo, ? " +
                "FROM TOTAL_ESTOQUE WHERE (idProduto = ? OR idProdutoMP = ?) AND idTamanho = ?; " +

                "UPDATE TOTAL_ESTOQUE SET qtdeVenda = (qtdeVenda + ?) WHERE idProduto = ? AND idTamanho = ?; " +

                "UPDATE ELOG SET " +
                "idProdutoNew = E.idProduto, " +
                "idTamanhoNew = E.idTamanho, " +
                "custoNew = E.custo, " +
                "lucroBrutoNew = E.lucroBruto, " +
                "precoVendaNew = E.precoVenda, " +
                "precoPrazoNew = E.precoPrazo, " +
                "qtdeVendaNew = E.qtdeVenda, " +
                "qtdeDepositoNew = E.qtdeDeposito, " +
                "margemLucroNew = E.margemLucro, " +
                "estoqueMinimoVendaNew = E.estoqueMinimoVenda, " +
                "estoqueMaximoVendaNew = E.estoqueMaximoVenda, " +
                "estoqueMinimoDepositoNew = E.estoqueMinimoDeposito, " +
                "estoqueMaximoDepositoNew = E.estoqueMaximoDeposito, " +
                "precoCompraNew = E.precoCompra, " +
                "idFichaTecnicaNew = E.idFichaTecnica, " +
                "idProdutoMPNew = E.idProdutoMP, " +
                "pautaFiscalNew = E.pautaFiscal, " +
                "custoProducaoNew = E.custoProducao, " +
                "custoTributarioNew = E.custoTributario, " +
                "margemLucroPrazoNew = E.margemLucroPrazo, " +
                "lucroBrutoPrazoNew = E.lucroBrutoPrazo " +
                "FROM TOTAL_ESTOQUE_LOG AS ELOG " +
                "INNER JOIN TOTAL_ESTOQUE AS E ON (ELOG.idProduto = E.idProduto AND ELOG.idTamanho = E.idTamanho) " +
                "WHERE (ELOG.idProduto = ? OR ELOG.idProdutoMP = ?) AND ELOG.idTamanho = ? AND ELOG.dataAlteracao = ?; "+

                //INATIVAR ESTOQUE QUANDO ATINGIR ZERO E ENTRAR 1 NA COLUNA INATIVAR
                "UPDATE TOTAL_ESTOQUE SET sincronizadoGestao = 0, sincronizadoAppProprioPraca = 0, status = 0 " +
                "WHERE inativar = 1 AND idProduto = ? AND idTamanho = ? AND qtdeVenda <= 0; " +

                //REATIVAR ESTOQUE CASO O MESMO EXISTA
                "UPDATE TOTAL_ESTOQUE SET sincronizadoGestao = 0, sincronizadoAppProprioPraca = 0, status = 1 " +
                "WHERE inativar = 1 AND idProduto = ? AND idTamanho = ? AND qtdeVenda > 0;";

        executarUPDATE(sql, params);
    }

    /**
     * Replaces the local copies of the sale's server items. Each one is deleted by idItemVenda and
     * then reinserted, so repeated calls do not duplicate rows. Their observations are refreshed
     * the same way. Finally the observation definitions referenced by those rows are downloaded.
     */
    public void buscarItensMesaFOOD(int idVenda)
            throws Exception{

        ArrayList<Integer> ids_itens_venda_push = new ArrayList<>();
        for(Venda_Item_BEAN vi : searchFOOD(idVenda)){
            con_android.delete(android_table_name, "idItemVenda = ? ",
                    String.valueOf(vi.getIdItemVenda()));

            addOnAndroid(vi);
            ids_itens_venda_push.add(vi.getIdItemVenda());
        }


        Venda_Item_observacao_model _oModelItemVendaObs = new Venda_Item_observacao_model(_cx);

        ArrayList<Venda_Item_Observacao_BEAN> _list = _oModelItemVendaObs.searchFOOD(ids_itens_venda_push);
        ArrayList<Integer> ids_itemvobs_push = new ArrayList<>();

        for(Venda_Item_Observacao_BEAN vio : _list){

            con_android.delete("itens_venda_observacao_local", "idItemVendaObservacao = ? ",
                    String.valueOf(vio.getIdItemVendaObservacao()));

            _oModelItemVendaObs.addOnAndroid(vio);

            // This collects the idObservacao of each row, not the row's own id, because those ids
            // are what Observacao_model downloads.
            ids_itemvobs_push.add(vio.getIdObservacao());
        }

        Observacao_model _oModelObs = new Observacao_model(_cx);
        _oModelObs.baixarDadosFood(ids_itemvobs_push);
    }

    /**
     * Works across all sales. Unsent observations are deleted first, then unsent items, then every
     * JSON link whose idVenda is not -1.
     */
    public void excluirTodosNaoEnviados() throws Exception{

        con_android.delete("itens_venda_observacao_local", "enviadoFOOD = ? ",
                String.valueOf(0));

        con_android.delete(android_table_name, "enviadoFOOD = ? ",
                String.valueOf(0));

        // ----------------------------------------------------------------------------
        // EXCLUIR ITENS EM JSON QUE AINDA NAO ENVIOU
        // ----------------------------------------------------------------------------

        con_android.delete("json_item_venda", "idVenda <> ? ",
                String.valueOf("-1"));

    }

    /**
     * Marks every local row with this server id as enviado = 1. The id is an int written straight
     * into the where clause, so no selection arguments are passed.
     */
    public void updateEnviadoEspecificoAndroid(int idItemVenda) throws Exception{

        ContentValues content = new ContentValues();
        content.put("enviado", 1);
        con_android.update(android_table_name, content, "idItemVenda = " + idItemVenda, null);

    }

    /**
     * Overwrites the unit and total value of one local row found by Android id.
     */
    public void updateValorUnitarioFracaoAndroid(int idItemVendaAndroid, double valorUnitario, double valorTotal)
            throws Exception{

        ContentValues content = new ContentValues();
        content.put("valorUnitario", valorUnitario);
        content.put("valorTotal", valorTotal);
        con_android.update(android_table_name, content, "idItemVendaAndroid = " + idItemVendaAndroid, null);
    }

    /**
     * Returns 1 when the server item has promocaoConcluida = 1, with NULL counted as 0. Returns 0
     * when it is not concluded or the item is not found. Returns 2 on any exception, which is
     * caught and not rethrown.
     */
    public int verificarPromocaoConcluida(int idItemVenda) {

        int retorno = 0;
        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = true;
        try{
            _params = new ArrayList();
            _params.add(idItemVenda);

            _sql = " SELECT * FROM TOTAL_ITENS_VENDA WHERE ISNULL(promocaoConcluida, 0) = 1 AND idItemVenda = ? ";

            conectar();
            executarSQL(_sql, _params);

            if(_resultset.next()) retorno = 1;

        }catch (Exception ex){

            retorno = 2;
        }finally {
            desconectar();
        }

        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = false;

        return retorno;
    }

    public String[] verificarProblemasInserirJson(String numeroComanda) {

        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = true;

        // Index 0 holds the status: "0" means no errors, and index 1 then stays null. "1" means
        // index 1 lists the errors, and "2" means index 1 holds the exception message.
        String[] retorno = new String[2];

        retorno[0] = "0";
        try{
            _params = new ArrayList();
            _params.add(numeroComanda);

            // GROUP BY reports each distinct error once per sale and comanda, even when many queue
            // rows carry it.
            _sql = " SELECT JSON.erro, JSON.idVenda, V.numComanda "
                    + " FROM [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] AS JSON "
                    + " INNER JOIN TOTAL_VENDA AS V ON (JSON.idVenda = V.idVenda) "
                    + " WHERE ISNULL(JSON.erro, '') <> '' AND V.numComanda = ?  "
                    + " GROUP BY JSON.erro, JSON.idVenda, V.numComanda; ";

            isTransaciton = false;

            conectar();
            executarSQL(_sql, _params);

            String mensagem = "";
            // One line per group, for example "- Falha: 'msg' ao inserir produtos na Venda Cód: 10
            // Comanda: 5." followed by a newline.
            while(_resultset.next())
                mensagem += "- Falha: '" + _resultset.getString("erro") + "' ao inserir produtos na Venda Cód: " + _resultset.getString("idVenda") +" Comanda: "+_resultset.getString("numComanda")+".\n";

            if(!mensagem.isEmpty()) {
                retorno[0] = "1";
                retorno[1] = mensagem;
            }

        }catch (Exception ex){

            retorno[0] = "2";
            retorno[1] = ex.getMessage();

        }finally {
            desconectar();
        }

        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = false;

        return retorno;
    }

    // ----------------------------------------------------------------------------
    // FRAÇÃO
    // ----------------------------------------------------------------------------

    public double buscarQuantidadeFracoesInserida(int idTamanho, int idVenda) throws Exception {

        // Sums the quantity of local items not yet on the server (idItemVenda = 0) whose product
        // allows fractions and sums them. An idTamanho above 0 narrows this to that size,
        // otherwise any size counts. A SUM with no GROUP BY always yields one row, whose value is
        // NULL when nothing matches. The sale id is added after the size, matching the placeholder
        // order.
        _params = new ArrayList();
        if(idTamanho > 0){

            _sql = " SELECT SUM(quantidade) AS sumQuantidade "
                    + " FROM "+ android_table_name +" AS IV "
                    + " INNER JOIN produto AS P ON (IV.idProduto = P.idProduto) "
                    + " WHERE P.permiteFracionamento = 1 "
                    + " AND P.somafracoes = 1 "
                    + " AND IV.idItemVenda = 0 "
                    + " AND IV.idTamanho =  ? "
                    + " AND IV.idVenda = ? ";

            _params.add(idTamanho);

        }else{

            _sql = " SELECT SUM(quantidade) AS sumQuantidade "
                    + " FROM "+ android_table_name +" AS IV "
                    + " INNER JOIN produto AS P ON (IV.idProduto = P.idProduto) "
                    + " WHERE P.permiteFracionamento = 1 "
                    + " AND P.somafracoes = 1 "
                    + " AND IV.idItemVenda = 0 "
                    + " AND IV.idVenda = ? ";
        }

        _params.add(idVenda);

        con_android.search(_sql, _params);

        if(con_android._cursor.moveToNext())
            return con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("sumQuantidade"));
        else
            return 0.0;
    }

    /**
     * Same filters as buscarQuantidadeFracoesInserida, but COUNT(quantidade) counts matching rows
     * with a non-null quantity, giving 0 when none match. The alias sumQuantidade is kept from the
     * sum query.
     */
    public int buscarCountFracoesInserida(int idTamanho, int idVenda) throws Exception {

        _params = new ArrayList();
        if(idTamanho > 0){

            _sql = " SELECT COUNT(quantidade) AS sumQuantidade "
                    + " FROM "+ android_table_name +" AS IV "
                    + " INNER JOIN produto AS P ON (IV.idProduto = P.idProduto) "
                    + " WHERE P.permiteFracionamento = 1 "
                    + " AND P.somafracoes = 1 "
                    + " AND IV.idItemVenda = 0 "
                    + " AND IV.idTamanho =  ? "
                    + " AND IV.idVenda = ? ";

            _params.add(idTamanho);

        }else{

            _sql = " SELECT COUNT(quantidade) AS sumQuantidade "
                    + " FROM "+ android_table_name +" AS IV "
                    + " INNER JOIN produto AS P ON (IV.idProduto = P.idProduto) "
                    + " WHERE P.permiteFracionamento = 1 "
                    + " AND P.somafracoes = 1 "
                    + " AND IV.idItemVenda = 0 "
                    + " AND IV.idVenda = ?";
        }

        _params.add(idVenda);

        con_android.search(_sql, _params);

        if(con_android._cursor.moveToNext())
            return con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("sumQuantidade"));
        else
            return 0;
    }

    /**
     * Same filters again, returning the rows oldest dataCadastro first. Only the Android id,
     * quantity and unit value are filled in each bean.
     */
    public List<Venda_Item_BEAN> buscarItensFracoesInserida(int idTamanho, int idVenda) throws Exception {

        _params = new ArrayList();
        if(idTamanho > 0){

            _sql = " SELECT IV.idItemVendaAndroid, IV.quantidade, IV.valorUnitario "
                    + " FROM "+ android_table_name +" AS IV "
                    + " INNER JOIN produto AS P ON (IV.idProduto = P.idProduto) "
                    + " WHERE P.permiteFracionamento = 1 "
                    + " AND P.somafracoes = 1 "
                    + " AND IV.idItemVenda = 0 "
                    + " AND IV.idTamanho =  ? "
                    + " AND IV.idVenda = ? "
                    + " ORDER BY IV.dataCadastro ASC ";

            _params.add(idTamanho);

        }else{

            _sql = " SELECT IV.idItemVendaAndroid, IV.quantidade, IV.valorUnitario "
                    + " FROM "+ android_table_name +" AS IV "
                    + " INNER JOIN produto AS P ON (IV.idProduto = P.idProduto) "
                    + " WHERE P.permiteFracionamento = 1 "
                    + " AND P.somafracoes = 1 "
                    + " AND IV.idItemVenda = 0 "
                    + " AND IV.idVenda = ? "
                    + " ORDER BY IV.dataCadastro ASC ";
        }

        _params.add(idVenda);

        con_android.search(_sql, _params);

        List<Venda_Item_BEAN> _list = new ArrayList();
        Venda_Item_BEAN venda_item;
        while (con_android._cursor.moveToNext()) {

            venda_item = new Venda_Item_BEAN();
            venda_item.setIdItemVendaAndroid(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")));
            venda_item.setQuantidade(con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));
            venda_item.setValorUnitario(con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorUnitario")));

            _list.add(venda_item);
        }
        return _list;
    }

    /**
     * True only when the server row exists and has enviado = 1, which is the flag
     * updateItensImpresso sets. The finally closes the connection after the result has been read.
     */
    public boolean verificarImpressao(long idItemVenda) throws Exception {

        try{
            conectar();

            _sql = "SELECT idItemVenda FROM TOTAL_ITENS_VENDA WHERE enviado = 1 AND idItemVenda = ?";
            _params = new ArrayList<>();
            _params.add(idItemVenda);

            executarSQL(_sql, _params);

            return _resultset.next();

        }finally {
            desconectar();
        }
    }

    /**
     * Deletes every local item row of the sale but leaves its json_item_venda links, unlike
     * cancelarItensNovos.
     */
    public void excluirItensVendaLocal(long idVenda) throws Exception {

        con_android.delete(android_table_name, "idVenda = ? ",
                String.valueOf(idVenda));
    }

}
