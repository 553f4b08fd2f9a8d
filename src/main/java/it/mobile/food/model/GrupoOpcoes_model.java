/*
 * Rebuilds the local grupo_opcoes table from the server's option groups and their product links,
 * then lists one product's groups from that local copy. baixarDadosFood runs the server query
 * first, then wipes the local table and inserts one row per group-product pair. searchAndroid
 * reads the local table through con_android and stores its result in the public _list_tmp field.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.GrupoOpcoes_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class GrupoOpcoes_model extends Base_model {

    /**
     * Each searchAndroid call replaces this field and also returns it, so a caller holding the
     * returned list holds the same object as this field.
     */
    public ArrayList<GrupoOpcoes_BEAN> _list_tmp;

    public GrupoOpcoes_model (Context context, AssyncLog assyncLog){
        super (context);
        this.android_table_name = "grupo_opcoes";
    }

    public GrupoOpcoes_model (Context context){
        super (context);
        this.android_table_name = "grupo_opcoes";
    }

    public void baixarDadosFood() throws Exception {
        this._sql = "SELECT * FROM TOTAL_GRUPO_OPCOES AS G INNER JOIN TOTAL_GRUPO_OPCOES_PRODUTO AS P ON(P.idGrupoOpcoes = G.idGrupoOpcoes) WHERE ISNULL(G.status, 1) = 1";
        try {
            conectar();

            // The server query runs before the local delete, so if the query throws, the local
            // groups are never deleted.
            executarSQL(_sql, new ArrayList<>());

            // Faz uma completa atualização
            _sql = "DELETE FROM grupo_opcoes";
            con_android.executeSQL(_sql);

            ArrayList<Integer> listaIdGrupoOpcoes = new ArrayList<>();

            // A group linked to three products gives three rows, each stored with its own
            // idProduto. idGrupoOpcoes exists in both joined tables but holds the same value by
            // the join condition.
            while (_resultset.next()) {

                listaIdGrupoOpcoes.add(_resultset.getInt("idGrupoOpcoes"));

                content_values = new ContentValues();
                content_values.put("idGrupoOpcoes", _resultset.getInt("idGrupoOpcoes"));
                content_values.put("descricao", _resultset.getString("descricao"));
                content_values.put("qtdeMaxOpcoes", _resultset.getDouble("qtdeMaxOpcoes"));
                content_values.put("qtdeMinOpcoes", _resultset.getDouble("qtdeMinOpcoes"));
                // Status is written as 1 because the server query kept only groups whose status is
                // null or 1, which lets the status = 1 filter in searchAndroid match every stored
                // row.
                content_values.put("status", 1);
                content_values.put("obrigatorio", _resultset.getInt("obrigatorio"));
                content_values.put("ordem", _resultset.getInt("ordem"));
                content_values.put("idProduto", _resultset.getInt("idProduto"));

                con_android.insert(this.android_table_name, content_values);
            }

        } finally {
            desconectar();
        }

    }
    public ArrayList<GrupoOpcoes_BEAN> searchAndroid(int idProduto) throws Exception {
        this._sql = "SELECT * FROM grupo_opcoes WHERE status = 1 AND idProduto = ? ORDER BY ordem, descricao";
        this._params = new ArrayList<>();
        this._params.add(idProduto);

        con_android.search(_sql, _params);

        this._list_tmp = new ArrayList<>();

        while (con_android._cursor.moveToNext()){
            this._list_tmp.add(
                    new GrupoOpcoes_BEAN(
                            con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idGrupoOpcoes")),
                            con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("descricao")),
                            con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("qtdeMaxOpcoes")),
                            con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("qtdeMinOpcoes")),
                            1,
                            con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("obrigatorio")),
                            con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("ordem")),
                            con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto"))
                    )
            );
        }

        return this._list_tmp;
    }

}
