/*
 * Keeps the local ficha_tecnica table in step with the server's sheet headers and answers local
 * lookups of a sheet by product and size. baixarDadosFood opens the server connection itself and
 * closes it in its finally block. The two search methods query only the local database through
 * con_android and read their rows from its shared cursor. searchAndroidProdutoTamanho returns the
 * header alone, while searchAndroidComItens joins items, products and sizes to return the header
 * with its item list.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Ficha_Tecnica_BEAN;
import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class Ficha_Tecnica_model extends Base_model {

    public Ficha_Tecnica_model(Context context, AssyncLog assyncLog) {
        super(context);
        this.android_table_name = "ficha_tecnica";
    }

    public Ficha_Tecnica_model(Context context) {
        super(context);
        this.android_table_name = "ficha_tecnica";
    }

    public void baixarDadosFood() throws Exception {
        this._sql = "SELECT * FROM TOTAL_FICHA_TECNICA";
        try {
            conectar();
            executarSQL(_sql, new ArrayList<>());

            List<Integer> listIds = new ArrayList<>();

            while (_resultset.next()) {
                content_values = new ContentValues();
                content_values.put("idFichaTecnica", _resultset.getInt("idFichaTecnica"));
                content_values.put("idProduto", _resultset.getInt("idProduto"));
                content_values.put("idTamanho", _resultset.getInt("idTamanho"));

                // Deleting then inserting by idFichaTecnica acts as an upsert, so a header id
                // repeated in the server result ends with the last row read.
                con_android.delete(this.android_table_name, "idFichaTecnica = ?", new String[] { String.valueOf(_resultset.getInt("idFichaTecnica")) });
                con_android.insert(this.android_table_name, content_values);

                listIds.add(_resultset.getInt("idFichaTecnica"));
            }

            // This is the same pruning as for the item table. Ids 3 and 5 give "NOT IN( -999999,
            // 3, 5 ) ", and the -999999 seed keeps the statement valid when the server returns no
            // headers.
            this._sql = "DELETE FROM ficha_tecnica WHERE idFichaTecnica NOT IN( -999999";
            for (int id : listIds) {
                _sql += ", " + id;
            }
            _sql += " ) ";

            con_android.executeSQL(_sql);
        } finally {
            desconectar();
        }
    }

    /**
     * The second argument is bound to idTamanho. Only the first matching row is read, and null is
     * returned when no header matches.
     */
    public Ficha_Tecnica_BEAN searchAndroidProdutoTamanho(int idProduto, int idTabelaPreco) throws Exception {
        Ficha_Tecnica_BEAN ficha_tecnica_bean = null;

        this._sql = "select * from ficha_tecnica where idProduto = ? and idTamanho = ?";
        this._params = new ArrayList<>();
        this._params.add(idProduto);
        this._params.add(idTabelaPreco);

        con_android.search(_sql, _params);

        if (con_android._cursor.moveToNext()) {
            ficha_tecnica_bean = new Ficha_Tecnica_BEAN();
            ficha_tecnica_bean.setIdFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")));
            ficha_tecnica_bean.setIdProduto(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
            ficha_tecnica_bean.setIdTamanho(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
        }

        return ficha_tecnica_bean;
    }

    public Ficha_Tecnica_BEAN searchAndroidComItens(int idProduto, int idTabelaPreco, String descricaoProduto) throws Exception {
        String descricao;
        String descricaoLike = null;
        // A purely numeric search text is matched exactly against p.idProduto by placing it in the
        // SQL text, so only two parameters are bound. Any other text, such as "pao", becomes the
        // bound pattern "%pao%" as a third parameter after idProduto and idTamanho.
        if (Tools.isInteger(descricaoProduto)) {
            descricao = " and p.idProduto = " + descricaoProduto;
        } else {
            descricao = " and p.descricao like ? ";
            descricaoLike = "%" + descricaoProduto + "%";
        }
        // Because p is joined on fi.idProduto, the text filter selects among the sheet's item
        // products, not the product that owns the sheet. The inner joins also drop items whose
        // product or size is missing locally.
        this._sql = "select fi.*, p.descricao AS produtoDescricao, t.descricao AS tamanhoDescricao  from ficha_tecnica as f " +
                " inner join ficha_tecnica_item as fi on (f.idFichaTecnica = fi.idFichaTecnica) " +
                " inner join produto as p on (fi.idProduto = p.idProduto) " +
                " inner join tamanho as t on (fi.idTamanho = t.idTamanho) " +
                " where f.idProduto = ? and f.idTamanho = ?  " + descricao;
        this._params = new ArrayList<>();
        this._params.add(idProduto);
        this._params.add(idTabelaPreco);
        if (descricaoLike != null) {
            this._params.add(descricaoLike);
        }

        con_android.search(_sql, _params);

        Ficha_Tecnica_BEAN ficha_tecnica_bean = null;

        // When no row matches, whether because no sheet exists or because the filter excludes
        // every item, the method returns null instead of a header with an empty list.
        if (con_android._cursor.moveToNext()) {

            ficha_tecnica_bean = new Ficha_Tecnica_BEAN();
            ficha_tecnica_bean.setIdFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")));
            // Product and size are copied from the arguments, which equal f.idProduto and
            // f.idTamanho by the where clause, while the header id comes from the first row.
            ficha_tecnica_bean.setIdProduto(idProduto);
            ficha_tecnica_bean.setIdTamanho(idTabelaPreco);

            List<Ficha_Tecnica_Item_BEAN> list = new ArrayList<>();
            // The moveToNext call above already consumed the first row, so it is read here and the
            // loop continues from the second row; removing this block would lose one item.
            Ficha_Tecnica_Item_BEAN fichaTecnicaItem = new Ficha_Tecnica_Item_BEAN();
            fichaTecnicaItem.setIdFichaTecnicaItem(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnicaItem")));
            fichaTecnicaItem.setIdFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")));
            fichaTecnicaItem.setIdProduto(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
            fichaTecnicaItem.setIdTamanho(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
            fichaTecnicaItem.setDescricaoProduto(con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("produtoDescricao")));
            fichaTecnicaItem.setQuantidade(con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));

            list.add(fichaTecnicaItem);
            while (con_android._cursor.moveToNext()) {
                Ficha_Tecnica_Item_BEAN presetFichaItem = new Ficha_Tecnica_Item_BEAN();
                presetFichaItem.setIdFichaTecnicaItem(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnicaItem")));
                presetFichaItem.setIdFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")));
                presetFichaItem.setIdProduto(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
                presetFichaItem.setIdTamanho(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
                presetFichaItem.setDescricaoProduto(con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("produtoDescricao")));
                presetFichaItem.setQuantidade(con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));

                list.add(presetFichaItem);
            }

            ficha_tecnica_bean.setItensFicha(list);

        }

        return ficha_tecnica_bean;
    }

}
