/*
 * Links sales to JSON item ids. The local json_item_venda table maps idVenda to idJsonItemVenda
 * and a local item id. getIdsPorVenda turns one sale's nonzero ids into a comma-separated string.
 * The three Verificar methods splice that string into remote IN clauses: one counts ids already
 * present as sale items, one counts those already sent, and one collects error texts and deletes
 * the rows that carry them. The Verificar methods expect a non-empty list such as getIdsPorVenda
 * returns when the sale has ids.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

public class JsonItemVenda_model extends Base_model {

    public JsonItemVenda_model(Context applicationCt) {
        super(applicationCt);
        android_table_name = "json_item_venda";
    }

    /**
     * Adds one mapping row per call without checking for an existing one.
     */
    public void addOnAndroid(long idVenda, long idJsonItemVenda, long idItemVendaLocal) throws Exception {
        this.content_values = new ContentValues();

        this.content_values.put("idVenda", idVenda);
        this.content_values.put("idJsonItemVenda", idJsonItemVenda);
        this.content_values.put("idItemVendaLocal", idItemVendaLocal);

        con_android.insert(this.android_table_name, this.content_values);

    }

    /**
     * Removes every mapping row of the sale.
     */
    public void removeOnAndroid(long idVenda) throws Exception {
        con_android.delete(this.android_table_name, "idVenda = ? ", String.valueOf(idVenda));
    }

    /**
     * Ids equal to 0 are skipped. Ids 4 and 7 yield "4,7", and a sale with no rows yields an empty
     * string. The cursor is closed before returning.
     */
    public String getIdsPorVenda(int idVenda) throws Exception {

        String idsJsonItemVenda = "";

        this._params = new ArrayList();
        this._params.add(idVenda);

        con_android.search("SELECT idJsonItemVenda FROM json_item_venda WHERE idJsonItemVenda <> 0 AND idVenda = ?", this._params);

        while (this.con_android._cursor.moveToNext()) {

            idsJsonItemVenda += this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idJsonItemVenda")) + ",";

        }

        if (!idsJsonItemVenda.isEmpty()) {
            // Drops the trailing comma left by the loop.
            idsJsonItemVenda = idsJsonItemVenda.substring(0, (idsJsonItemVenda.length() - 1));
        }

        this.con_android._cursor.close();

        return idsJsonItemVenda;

    }

    /**
     * Counts distinct ids found in TOTAL_ITENS_VENDA, because GROUP BY turns several item rows
     * with one id into one row. For "4,7", where 4 has two rows and 7 has none, the result is 1.
     */
    public int VerificarInseridosComoItemVenda(String idsJsonItemVenda) throws Exception {
        int ContItensInseridos = 0;

        this._sql = "SELECT idJsonItemVenda FROM TOTAL_ITENS_VENDA WHERE idJsonItemVenda IN (" + idsJsonItemVenda + ") GROUP BY idJsonItemVenda; ";

        try {

            this.conectar();
            this.executarSQL(this._sql, new ArrayList<Object>());

            while (this._resultset.next()) {
                ContItensInseridos++;
            }

        } finally {
            this.desconectar();
        }

        return ContItensInseridos;
    }
    
    /**
     * Joins the error texts one per line and, only if any exist, deletes those error rows on the
     * same connection. A second call therefore returns an empty string unless new errors have
     * appeared.
     */
    public String VerificarErros(String idsJsonItemVenda) throws Exception {

        this._sql = "SELECT idJsonItemVenda, erro FROM [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] "
                + "WHERE erro IS NOT NULL AND idJsonItemVenda IN (" + idsJsonItemVenda + "); ";

        StringBuilder erro = new StringBuilder();

        try {

            this.conectar();
            this.executarSQL(this._sql, new ArrayList<Object>());

            while (this._resultset.next()) {
                erro.append(this._resultset.getString("erro") + "\n");
            }
            
            if (!erro.toString().isEmpty()) {
                this.executarUPDATE("DELETE FROM [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] "
                + "WHERE erro IS NOT NULL AND idJsonItemVenda IN (" + idsJsonItemVenda + ")", new ArrayList<Object>());
                
            }

        } finally {
            this.desconectar();
        }
        
        return erro.toString();
    }

    /**
     * Works like VerificarInseridosComoItemVenda but counts only ids that have an item with
     * enviado = 1.
     */
    public int VerificarImpressosComoItemVenda(String idsJsonItemVenda) throws Exception {

        int ContItensImpressos = 0;

        this._sql = "SELECT idJsonItemVenda FROM TOTAL_ITENS_VENDA "
                + "WHERE enviado = 1 AND idJsonItemVenda IN (" + idsJsonItemVenda + ") GROUP BY idJsonItemVenda; ";

        try {

            this.conectar();
            this.executarSQL(this._sql, new ArrayList<Object>());

            while (this._resultset.next()) {
                ContItensImpressos++;
            }

        } finally {
            this.desconectar();
        }

        return ContItensImpressos;
    }


}
