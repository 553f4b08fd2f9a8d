/*
 * Stores and reads the observations attached to sale items in two places: a local table on the
 * device, reached through con_android, and the server tables named TOTAL_*, reached through
 * conectar, executarSQL and desconectar. Local reads fill each bean's description through an
 * Observacao_model lookup, while server reads take the description from a join or leave it out.
 * removeOnFood deletes the observation on the server in one transaction that also lowers the item
 * and sale totals, and only then drops the local row. Each search replaces the shared _list_tmp
 * field.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Venda_Item_observacao_model extends Base_model {

    /**
     * Each list search assigns a fresh list here, so this field always points at the latest
     * result, while callers still hold whatever list they were given earlier.
     */
    public ArrayList<Venda_Item_Observacao_BEAN> _list_tmp;
    /**
     * Used only by the local searches, to look up the description text for each row by its server
     * and local observation ids.
     */
    private final Observacao_model obs_model;

    /**
     * The two constructors differ only in whether the AssyncLog is passed on to the
     * Observacao_model.
     */
    public Venda_Item_observacao_model(Context context, AssyncLog assyncLog) {
        super(context);
        android_table_name = "itens_venda_observacao_local";
        obs_model = new Observacao_model(context, assyncLog);
    }

    public Venda_Item_observacao_model(Context context) {
        super(context);
        android_table_name = "itens_venda_observacao_local";
        obs_model = new Observacao_model(context);
    }

    /**
     * Writes every field of the bean as one new local row, with no checks. It keeps both the
     * server ids and the local ids, so either of them can be used to find the row later.
     */
    public void addOnAndroid(Venda_Item_Observacao_BEAN obs_item) throws Exception {

        content_values = new ContentValues();
        content_values.put("idItemVendaObservacao", obs_item.getIdItemVendaObservacao());
        content_values.put("idItemVendaObservacaoAndroid", obs_item.getIdItemVendaObservacaoAndroid());
        content_values.put("idItemVenda", obs_item.getIdItemVenda());
        content_values.put("idItemVendaAndroid", obs_item.getIdItemVendaAndroid());
        content_values.put("idObservacao", obs_item.getIdObservacao());
        content_values.put("idObservacaoAndroid", obs_item.getIdObservacaoAndroid());
        content_values.put("valorObs", obs_item.getValorObs());
        content_values.put("enviadoFOOD", obs_item.getEnviadoFOOD());
        content_values.put("idItemFichaRemovido", obs_item.getIdItemFichaRemovido());

        con_android.insert(android_table_name, content_values);
    }

    /**
     * enviadoFOOD chooses which id is used, and the other id is ignored. Any nonzero value takes
     * the server id branch, not only 1. For example, enviadoFOOD=1 with idItemVenda=42 returns the
     * rows whose idItemVenda is 42. Rows with a nonzero idItemFichaRemovido are always left out.
     */
    public ArrayList<Venda_Item_Observacao_BEAN> searchAndroid(int idItemVenda, int idItemVendaAndroid, int enviadoFOOD) throws Exception {

        _params = new ArrayList<>();

        // Items not yet sent are looked up by their local id, sent ones by the server id
        if (enviadoFOOD == 0) {
            _sql = "SELECT * FROM itens_venda_observacao_local "
                        + "WHERE idItemFichaRemovido = 0 "
                        + "AND idItemVendaAndroid = ?";

            _params.add(idItemVendaAndroid);
        } else {
            _sql = "SELECT * FROM itens_venda_observacao_local "
                        + "WHERE idItemFichaRemovido = 0 "
                        + "AND idItemVenda = ?";

            _params.add(idItemVenda);
        }

        con_android.search(_sql, _params);
        _list_tmp = new ArrayList<>();

        // The rows come from the shared con_android._cursor that search filled. For each row there
        // is one description lookup in obs_model.
        while (con_android._cursor.moveToNext()) {
            _list_tmp.add(new Venda_Item_Observacao_BEAN(
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaObservacao")),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaObservacaoAndroid")),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacao")),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")),
                con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObs")),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviadoFOOD")),
                obs_model.getObsDescricaoAndroid(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacao")),
                        con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid"))),
                con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemFichaRemovido"))));

        }

        return _list_tmp;
    }

    /**
     * The IN list is built by joining the ids into the text. For [5, 9] the clause becomes "IN(-1
     * , 5, 9) ", and for an empty list it matches only an id of -1. Unlike searchAndroid, rows for
     * removed items are not filtered out here. ISNULL turns a missing idItemRemovidoFichaTecnica
     * into 0.
     */
    public ArrayList<Venda_Item_Observacao_BEAN> searchFOOD(ArrayList<Integer> idItemVenda) throws Exception {

        // -1 keeps the IN list valid when no ids are given
        _sql = "SELECT *, ISNULL(idItemRemovidoFichaTecnica, 0) AS idItemFichaRemovido "
                + "FROM TOTAL_ITENS_VENDA_OBSERVACAO "
                + "WHERE idItemVenda IN(-1 ";
        for(Integer idItem : idItemVenda) _sql+=", " + idItem;
        _sql+=") ";

        _list_tmp = new ArrayList<>();

        try {
            super.conectar();

            super.executarSQL(_sql, new ArrayList<>());

            while(_resultset.next())
            {
                // These rows come from the server, so the local ids are set to 0, enviadoFOOD is
                // set to 1 and no description is given.
                _list_tmp.add(new Venda_Item_Observacao_BEAN(
                        _resultset.getInt("idItemVendaObservacao"),
                        0,
                        _resultset.getInt("idItemVenda"),
                        0,
                        _resultset.getInt("idObservacao"),
                        0,
                        _resultset.getDouble("valorObs"),
                        1,
                        _resultset.getInt("idItemFichaRemovido")));
            }
        } finally {
            // Runs whether the query worked or threw, so the connection is closed on both paths.
            super.desconectar();
        }

        return _list_tmp;
    }

    /**
     * The inner join drops any observation that has no matching TOTAL_OBSERVACAO row. Removed
     * items are filtered out, and the id is passed as a bound parameter rather than placed in the
     * text.
     */
    public ArrayList<Venda_Item_Observacao_BEAN> searchFOODImpressao(int idItemVenda) throws Exception {

        _sql = "SELECT obsi.*, obs.descricao AS observacao_descricao, "
                + "ISNULL(obsi.idItemRemovidoFichaTecnica, 0) AS idItemFichaRemovido "
                + "FROM TOTAL_ITENS_VENDA_OBSERVACAO obsi, "
                + "TOTAL_OBSERVACAO obs "
                + "WHERE obs.idObservacao = obsi.idObservacao "
                + "AND ISNULL(obsi.idItemRemovidoFichaTecnica, 0) = 0 "
                + "AND obsi.idItemVenda= ?";

        _params = new ArrayList<>();
        _params.add(idItemVenda);

        _list_tmp = new ArrayList<>();

        try {
            super.conectar();

            super.executarSQL(_sql, _params);

            while(_resultset.next())
            {
                _list_tmp.add(new Venda_Item_Observacao_BEAN(
                        _resultset.getInt("idItemVendaObservacao"),
                        0,
                        _resultset.getInt("idItemVenda"),
                        0,
                        _resultset.getInt("idObservacao"),
                        0,
                        _resultset.getDouble("valorObs"),
                        1,
                        _resultset.getString("observacao_descricao"),
                        _resultset.getInt("idItemFichaRemovido")));
            }
        } finally {
            super.desconectar();
        }

        return _list_tmp;
    }

    /**
     * Deletes by local id, on the device only. The server is not touched.
     */
    public void removeOnAndroid(long idItemVendaObservacaoAndroid) throws Exception {
        con_android.delete(android_table_name, "idItemVendaObservacaoAndroid = ? ", String.valueOf(idItemVendaObservacaoAndroid));
    }

    /**
     * Rejects a null bean or a zero observation, item or sale id with an Exception before any SQL
     * runs. The batch deletes the observation and then subtracts its valorObs from both totals.
     * For example, with valorObs 2.50, valorObservacoes 5.00 becomes 2.50 and valorFinal 30.00
     * becomes 27.50. ISNULL makes a null total count as 0, so that total becomes -valorObs.
     */
    public void removeOnFood(Venda_Item_Observacao_BEAN obs, int idVenda) throws Exception {
        try {
            if (obs == null) {
                throw new Exception("Objeto da observação está nulo.");
            } else if (obs.getIdItemVendaObservacao() == 0) {
                throw new Exception("Código da observação não informado.");
            } else if (obs.getIdItemVenda() == 0) {
                throw new Exception("Código do item da venda não informado.");
            } else if (idVenda == 0) {
                throw new Exception("Código da venda não informado.");
            }

            _sql = "DELETE FROM TOTAL_ITENS_VENDA_OBSERVACAO WHERE idItemVendaObservacao = ? ;";

            _sql += "UPDATE TOTAL_ITENS_VENDA set valorObservacoes = ISNULL(valorObservacoes, 0) - ? WHERE idItemVenda = ?;";

            _sql += "UPDATE TOTAL_VENDA SET valorFinal = ISNULL(valorFinal, 0) - ? WHERE idVenda = ?;";

            // The order must match the placeholders: observation id, value, item id, value, sale
            // id.
            _params = new ArrayList<>();
            _params.add(obs.getIdItemVendaObservacao());
            _params.add(obs.getValorObs());
            _params.add(obs.getIdItemVenda());
            _params.add(obs.getValorObs());
            _params.add(idVenda);

            super.conectar();
            super.beginTrans();

            super.executarUPDATE(_sql, _params);

            super.commit();
            super.endTrans();

            // The local row goes only once the server has committed, so a failed delete keeps it.
            con_android.delete(android_table_name, "idItemVendaObservacao = ? ", String.valueOf(obs.getIdItemVendaObservacao()));
        }
        catch (Exception e)
        {
            // Any exception is rethrown unchanged after the rollback, and the finally block still
            // disconnects.
            super.rollback();
            throw e;
        }
        finally {
            super.desconectar();
        }
    }

    /**
     * Returns the first local row that matches both local ids, or null if there is none. Unlike
     * the list search, it does not skip removed items. It resets _list_tmp to an empty list and
     * never fills it.
     */
    public Venda_Item_Observacao_BEAN searchAndroid(int idItemVendaAndroid, int idObservacaoAndroid) throws Exception {

        _sql = "SELECT * FROM itens_venda_observacao_local "
                + " WHERE idItemVendaAndroid = ? AND idObservacaoAndroid = ?";

        _params = new ArrayList<>();

        _params.add(idItemVendaAndroid);
        _params.add(idObservacaoAndroid);

        con_android.search(_sql, _params);
        _list_tmp = new ArrayList<>();

        if (con_android._cursor.moveToNext()) {

            return new Venda_Item_Observacao_BEAN(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaObservacao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaObservacaoAndroid")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valorObs")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("enviadoFOOD")),
                    obs_model.getObsDescricaoAndroid(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacao")),
                            con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid"))),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemFichaRemovido")));
        }else{
            return null;
        }
    }

}
