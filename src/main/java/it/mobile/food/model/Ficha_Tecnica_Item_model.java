/*
 * Mirrors the server's technical-sheet items into the local ficha_tecnica_item table and reads one
 * sheet's items back, each with flags from its matching local product. baixarDadosFood opens the
 * server connection, replaces each downloaded row locally by id, then prunes local rows whose ids
 * did not arrive, and closes the connection in its finally block. searchAndroidFichaTecnica
 * queries only the local database through con_android and reads its rows from the shared cursor.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;
import java.util.List;

public class Ficha_Tecnica_Item_model extends Base_model {

    public Ficha_Tecnica_Item_model(Context context, AssyncLog assyncLog) {
        super(context);
        // Sets the table name that the local delete and insert calls in baixarDadosFood target.
        this.android_table_name = "ficha_tecnica_item";
    }

    public Ficha_Tecnica_Item_model(Context context) {
        super(context);
        this.android_table_name = "ficha_tecnica_item";
    }

    public void baixarDadosFood() throws Exception {
        this._sql = "SELECT * FROM TOTAL_FICHA_TECNICA_ITEM";
        try {
            conectar();
            executarSQL(_sql, new ArrayList<>());

            List<Integer> listIds = new ArrayList<>();

            while (_resultset.next()) {
                content_values = new ContentValues();
                content_values.put("idFichaTecnicaItem", _resultset.getInt("idFichaTecnicaItem"));
                content_values.put("idFichaTecnica", _resultset.getInt("idFichaTecnica"));
                content_values.put("idProduto", _resultset.getInt("idProduto"));
                content_values.put("idTamanho", _resultset.getInt("idTamanho"));
                content_values.put("quantidade", _resultset.getDouble("quantidade"));

                // Deleting by id before inserting makes each row an upsert, so if the server
                // returns the same id twice, only the last row read remains locally.
                con_android.delete(this.android_table_name,
                        "idFichaTecnicaItem = ?", new String[] { String.valueOf(_resultset.getInt("idFichaTecnicaItem")) });
                con_android.insert(this.android_table_name, content_values);

                listIds.add(_resultset.getInt("idFichaTecnicaItem"));
            }

            // The -999999 seed keeps the IN list valid when nothing was downloaded. Ids 4 and 7
            // build "NOT IN( -999999, 4, 7 ) ", which removes every local item the server no
            // longer returns. An empty download leaves "NOT IN( -999999 ) ", which removes every
            // id other than that seed.
            this._sql = "DELETE FROM ficha_tecnica_item WHERE idFichaTecnicaItem NOT IN( -999999";
            for (int id : listIds) {
                _sql += ", " + id;
            }
            _sql += " ) ";

            con_android.executeSQL(_sql);
        } finally {
            desconectar();
        }
    }

    public List<Ficha_Tecnica_Item_BEAN> searchAndroidFichaTecnica(int idFichaTecnica) throws Exception {
        // The inner join drops items whose idProduto has no row in the local produto table, so
        // such items are not returned.
        this._sql = "select item.*, p.fichaTecnica, p.baixaEstoqueVenda, p.baixaEstoqueProducao, p.estoqueNegativo  from ficha_tecnica_item as item " +
                " inner join produto as p on (item.idProduto = p.idProduto) " +
                " where item.idFichaTecnica = ?";
        this._params = new ArrayList<>();
        this._params.add(idFichaTecnica);

        con_android.search(_sql, _params);

        List<Ficha_Tecnica_Item_BEAN> list = new ArrayList<>();
        while (con_android._cursor.moveToNext()) {
            Ficha_Tecnica_Item_BEAN fichaTecnicaItem = new Ficha_Tecnica_Item_BEAN();
            fichaTecnicaItem.setIdFichaTecnicaItem(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnicaItem")));
            fichaTecnicaItem.setIdFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")));
            fichaTecnicaItem.setIdProduto(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
            fichaTecnicaItem.setIdTamanho(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
            fichaTecnicaItem.setQuantidade(con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));

            // The attached product bean carries only the id and the four sheet and stock flags
            // read through the join, not the rest of the product.
            Produto_BEAN produtoBean = new Produto_BEAN();
            produtoBean.setIdProduto(fichaTecnicaItem.getIdProduto());
            produtoBean.setFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("fichaTecnica")));
            produtoBean.setBaixaEstoqueVenda(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("baixaEstoqueVenda")));
            produtoBean.setBaixaEstoqueProducao(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("baixaEstoqueProducao")));
            produtoBean.setEstoqueNegativo(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("estoqueNegativo")));

            fichaTecnicaItem.setProdutoBean(produtoBean);
            list.add(fichaTecnicaItem);
        }

        // An unknown idFichaTecnica, or one whose items all lack a local product, yields an empty
        // list rather than null.
        return list;
    }

}
