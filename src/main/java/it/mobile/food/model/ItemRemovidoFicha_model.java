/*
 * Keeps records of removed items, keyed by sale item. addOnAndroid and removeOnAndroid write to
 * the local item_ficha_removido_local table, and searchAndroid reads it back by either the local
 * or the remote sale-item id. searchFOOD loads matching rows from the remote
 * TOTAL_ITEM_REMOVIDO_FICHA_TECNICA table for a list of sale-item ids. Those remote rows carry 0
 * in both Android id fields, because they have no local counterpart yet. Removal dates are stored
 * locally as epoch milliseconds and turned back into Instant values when read.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.util.CursorSafeInstantHelper;
import it.mobile.food.util.SqlServerDateUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemRemovidoFicha_model extends Base_model {
    public ItemRemovidoFicha_model(Context applicationCt) {
        super(applicationCt);
        android_table_name = "item_ficha_removido_local";
    }

    /**
     * Stores one bean as one local row, mapping each bean field to the column of the same meaning.
     */
    public void addOnAndroid(ItemRemovidoFicha_BEAN bean) throws Exception {
        this.content_values = new ContentValues();

        this.content_values.put("idItemFichaRemovidoAndroid", bean.getIdItemRemovidoFichaTecnicaAndroid());
        this.content_values.put("idItemFichaRemovido", bean.getIdItemRemovidoFichaTecnica());
        this.content_values.put("idItemVendaAndroid", bean.getIdItemVendaAndroid());
        this.content_values.put("idItemVenda", bean.getIdItemVenda());
        this.content_values.put("idProduto", bean.getIdProduto());
        this.content_values.put("idTamanho", bean.getIdTamanho());
        this.content_values.put("quantidade", bean.getQuantidade());
        this.content_values.put("idUsuario", bean.getIdUsuario());
        // The Instant becomes epoch milliseconds, so one second after the epoch is stored as 1000,
        // and a missing date becomes a null column.
        this.content_values.put("dataRemocao", bean.getDataRemocao() != null ? bean.getDataRemocao().toEpochMilli() : null);
        this.content_values.put("observacaoGerada", bean.getObservacaoGerada());

        con_android.insert(this.android_table_name, this.content_values);

    }

    /**
     * Deletes every row whose idItemFichaRemovidoAndroid column equals the argument, which is
     * passed as a string bind value.
     */
    public void removeOnAndroid(int idItemVendaAndroid) throws Exception {
        con_android.delete(this.android_table_name, "idItemFichaRemovidoAndroid = ? ", String.valueOf(idItemVendaAndroid));
    }

    /**
     * The local id takes priority. A nonzero idItemVendaAndroid filters on that column and ignores
     * idItemVenda, while 0 falls back to idItemVenda. So (15, 3) matches idItemVendaAndroid = 3
     * and (15, 0) matches idItemVenda = 15. Because dates are stored as millisecond numbers,
     * ordering by dataRemocao returns the rows in time order.
     */
    public List<ItemRemovidoFicha_BEAN> searchAndroid(int idItemVenda, int idItemVendaAndroid) throws Exception {

        _params = new ArrayList();
        if (idItemVendaAndroid != 0) {
            _sql = "SELECT * "
                    + " FROM item_ficha_removido_local WHERE idItemVendaAndroid = ? "
                    + " ORDER BY dataRemocao ";
            _params.add(idItemVendaAndroid);
        } else {
            _sql = "SELECT * "
                    + " FROM item_ficha_removido_local WHERE idItemVenda = ? "
                    + " ORDER BY dataRemocao ";
            _params.add(idItemVenda);
        }

        con_android.search(_sql, _params);

        List<ItemRemovidoFicha_BEAN> itensRemovidos = new ArrayList<>();

        while (con_android._cursor.moveToNext()) {
            ItemRemovidoFicha_BEAN bean = new ItemRemovidoFicha_BEAN();
            bean.setIdItemRemovidoFichaTecnica(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemFichaRemovido")));
            bean.setIdItemRemovidoFichaTecnicaAndroid(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemFichaRemovidoAndroid")));
            bean.setIdItemVendaAndroid(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaAndroid")));
            bean.setIdItemVenda(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVenda")));
            // Reads dataRemocao, which addOnAndroid wrote as epoch milliseconds, back into the
            // bean's Instant field.
            bean.setDataRemocao(CursorSafeInstantHelper.getInstant(con_android._cursor, "dataRemocao"));
            bean.setQuantidade(con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("quantidade")));
            bean.setObservacaoGerada(con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("observacaoGerada")));
            bean.setIdTamanho(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")));
            bean.setIdProduto(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")));
            bean.setIdUsuario(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idUsuario")));

            itensRemovidos.add(bean);
        }

        return itensRemovidos;

    }

    /**
     * Builds the IN list by concatenating the ids after a seed value of -1, so an empty list still
     * yields valid SQL. An empty list gives IN(-1 ) and [5, 9] gives IN(-1 , 5, 9).
     */
    public List<ItemRemovidoFicha_BEAN> searchFOOD(List<Integer> idItensVenda) throws Exception {

        this._sql = "SELECT * FROM TOTAL_ITEM_REMOVIDO_FICHA_TECNICA WHERE idItemVenda IN(-1 ";
        for (Integer i : idItensVenda) {
            this._sql += ", " + i;
        }
        this._sql += ") ";
        List<ItemRemovidoFicha_BEAN> itensRemovidos = new ArrayList<>();
        try {
            this.conectar();
            this.executarSQL(this._sql, new ArrayList<Object>());

            while (this._resultset.next()) {
                // The constructor is positional, so argument order must match it. The two Android
                // id slots are 0, and the removal date is converted by SqlServerDateUtil.
                itensRemovidos.add(
                        new ItemRemovidoFicha_BEAN(
                                this._resultset.getInt("idItemRemovidoFichaTecnica"),
                                0, // idItemRemovidoFichaTecnicaAndroid
                                this._resultset.getInt("idItemVenda"),
                                0, // idItemVendaAndroid
                                this._resultset.getInt("idProduto"),
                                this._resultset.getInt("idTamanho"),
                                this._resultset.getInt("idUsuario"),
                                SqlServerDateUtil.getInstant(this._resultset, "dataRemocao"),
                                this._resultset.getString("observacaoGerada"),
                                this._resultset.getInt("quantidade")
                        )
                );
            }

        } finally {
            // Releases the remote connection whether or not the read succeeded.
            this.desconectar();
        }

        return itensRemovidos;

    }
}
