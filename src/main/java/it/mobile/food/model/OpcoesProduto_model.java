/*
 * Replaces the local opcoes_produto table with the active product options from the server, keeping
 * only options whose product's subgroup is visible or that have no subgroup. Missing product and
 * size ids are stored as 0, and a missing description is built from the product and size names.
 * searchAndroid reads back the options of one option group in display order. Each search replaces
 * _list_tmp with a new list and returns it.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.OpcoesProduto_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class OpcoesProduto_model extends Base_model {

    public ArrayList<OpcoesProduto_BEAN> _list_tmp;

    public OpcoesProduto_model(Context applicationContext, AssyncLog alog_data) {
        super(applicationContext);
        android_table_name = "opcoes_produto";
    }
    
    public OpcoesProduto_model(Context applicationContext) {
        super(applicationContext);
        android_table_name = "opcoes_produto";
    }

    /**
     * Runs the remote query, clears the local table, then converts and inserts each remote row.
     */
    public void baixarDadosFood() throws Exception {

        // The LEFT JOINs keep options that have no product or subgroup. ISNULL maps a missing
        // subgroup to 0, so such options pass the second branch, while options with a subgroup
        // pass only if that subgroup has mostraTablet = 1.
        this._sql = "SELECT O.*, P.descricao AS produto, T.descricao AS tamanho FROM TOTAL_OPCOES_PRODUTO  AS O "
                + "LEFT JOIN TOTAL_PRODUTO AS P ON (O.idProduto = P.idProduto) "
                + "LEFT JOIN TOTAL_TAMANHO AS T ON (O.idTamanho = T.idTamanho) "
                + "LEFT JOIN TOTAL_SUBGRUPO AS S ON (S.idSubgrupo = P.idSubgrupo) "
                + "WHERE O.status = 1 and "
                + "((ISNULL(S.idSubgrupo,0) > 0 AND ISNULL(S.mostraTablet,0) = 1) OR ISNULL(S.idSubgrupo,0) = 0) ";

        try {

            this.conectar();
            this.executarSQL(this._sql, new ArrayList<Object>());

            this._sql = "DELETE FROM opcoes_produto";
            // The local rows are cleared only after the remote query has succeeded.
            con_android.executeSQL(_sql);

            ArrayList<Integer> idTodosOpcaoProduto = new ArrayList();

            while (this._resultset.next()) {

                idTodosOpcaoProduto.add(_resultset.getInt("idOpcaoProduto"));

                // criar regsitro
                this.content_values = new ContentValues();
                content_values.put("idOpcaoProduto", this._resultset.getInt("idOpcaoProduto"));
                content_values.put("idGrupoOpcoes", this._resultset.getInt("idGrupoOpcoes"));
                content_values.put("qtdeMaxima", this._resultset.getDouble("qtdeMaxima"));
                content_values.put("valor", this._resultset.getDouble("valor"));
                content_values.put("ordem", this._resultset.getInt("ordem"));
                // getString tells a SQL NULL apart from 0, which getInt cannot do. When idProduto
                // is null, both idProduto and idTamanho are stored as 0, whatever the size column
                // holds.
                if (this._resultset.getString("idProduto") != null) {
                    content_values.put("idProduto", this._resultset.getInt("idProduto"));
                    content_values.put("idTamanho", this._resultset.getInt("idTamanho"));
                } else {
                    content_values.put("idProduto", 0);
                    content_values.put("idTamanho", 0);
                }

                // The option's own description wins. Otherwise, product "X" and size "Y" give "X
                // (Y)", and if either name is missing an empty string is stored, so the column is
                // never null.
                if (this._resultset.getString("descricao") != null) {
                    content_values.put("descricao", this._resultset.getString("descricao"));
                } else {
                    // se a descrição não estiver preenchida trazer do próprio produto e tamanho
                    String produto = this._resultset.getString("produto");
                    String tamanho = this._resultset.getString("tamanho");

                    if (produto != null && tamanho != null) {
                        content_values.put("descricao", produto + " (" + tamanho + ")");
                    } else {
                        content_values.put("descricao", "");    
                    }
                    
                }

                con_android.insert(this.android_table_name, content_values);

            }

        } finally {
            // Releases the remote connection even if an insert fails partway.
            this.desconectar();
        }

    }

    /**
     * Sorts by ordem, then alphabetically by descricao within equal ordem. Options (1, "B"), (1,
     * "A") and (0, "C") come back as C, A, B.
     */
    public ArrayList<OpcoesProduto_BEAN> searchAndroid(int idGrupoOpcoes) throws Exception {

        this._sql = "SELECT * FROM opcoes_produto WHERE idGrupoOpcoes = ? ORDER BY ordem, descricao";
        this._params = new ArrayList();
        this._params.add(idGrupoOpcoes);

        con_android.search(_sql, this._params);

        _list_tmp = new ArrayList<OpcoesProduto_BEAN>();

        while (con_android._cursor.moveToNext()) {

            this._list_tmp.add(new OpcoesProduto_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idOpcaoProduto")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("descricao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("valor")),
                    con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("qtdeMaxima")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("ordem")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idGrupoOpcoes"))
            ));
        }

        return _list_tmp;

    }

}
