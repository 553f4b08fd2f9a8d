/*
 * Copies the remote groups that have at least one subgroup flagged mostraTablet = 1 into the local
 * grupo table, then reads that table back for display. baixarDadosFood wipes and refills the local
 * table from the server. searchAndroid and searchAndroidAgrupado only read local tables, and both
 * join against subgrupo, so those tables must already hold data or nothing comes back. Each search
 * replaces _list_tmp with a new list and returns it.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Grupo_model extends Base_model {

    /**
     * Holds the result of the latest search call; each call builds a new list, so a list returned
     * earlier is left as it was.
     */
    public ArrayList<Grupo_BEAN> _list_tmp;

    public Grupo_model(Context applicationContext, AssyncLog alog_data) {
        super(applicationContext);
        android_table_name = "grupo";
    }
    
    public Grupo_model(Context applicationContext) {
        super(applicationContext);
        android_table_name = "grupo";
    }

    /**
     * Runs the remote query first, then clears the local table and inserts one local row per
     * remote row.
     */
    public void baixarDadosFood() throws Exception {
        
        // The inner join yields one row per matching subgroup, and GROUP BY collapses them; a
        // group with three visible subgroups comes back once, not three times.
        this._sql = "SELECT G.idGrupo, G.descricao, G.status FROM TOTAL_GRUPO AS G " +
                    "INNER JOIN TOTAL_SUBGRUPO AS SG ON (G.idGrupo = SG.idGrupo) " +
                    "WHERE SG.mostraTablet = 1 " +
                    "GROUP BY G.idGrupo, G.descricao, G.status ";
        
        try {
            
            this.conectar();
            this.executarSQL(this._sql, new ArrayList<Object>());

            // The delete comes after the remote query has succeeded, so a failed connection or
            // query leaves the previous local rows in place.
            this._sql = "DELETE FROM grupo";
            con_android.executeSQL(_sql);

            ArrayList<Integer> _idGrupos = new ArrayList();

            // Each remote row is copied column for column into a fresh ContentValues for the local
            // insert.
            while (this._resultset.next()) {
                
                _idGrupos.add(_resultset.getInt("idGrupo"));
                                
                // criar regsitro
                this.content_values = new ContentValues();
                content_values.put("idGrupo", this._resultset.getInt("idGrupo"));
                content_values.put("descricao", this._resultset.getString("descricao"));
                content_values.put("status", this._resultset.getInt("status"));

                con_android.insert(this.android_table_name, content_values);

            }

        } finally {
            // Runs even when an insert throws, so the remote connection is released on every path.
            this.desconectar();
        }

    }

    /**
     * Returns active groups that have at least one local subgroup, sorted by description. EXISTS
     * tests for a subgroup without multiplying rows, so each group appears once.
     */
    public ArrayList<Grupo_BEAN> searchAndroid() throws Exception {

        _sql = "SELECT g.* FROM grupo AS g "
                + "WHERE g.status = 1 and EXISTS(select 1 from subgrupo "
                + "as sg where sg.idGrupo = g.idGrupo) "
                + "ORDER BY g.descricao";
        
        con_android.search(_sql, new ArrayList<Object>());

        
        _list_tmp = new ArrayList<Grupo_BEAN>();

        // Columns are looked up by name; getColumnIndexOrThrow throws if the query result lacks
        // one.
        while (con_android._cursor.moveToNext()) {

            _list_tmp.add(new Grupo_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idGrupo")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("descricao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("status"))
            ));

        }

        return _list_tmp;

    }
    
    
    /**
     * Returns active groups that have at least one active subgroup with an active product whose
     * finalidade is 1, along with counts of those subgroups and products.
     */
    public ArrayList<Grupo_BEAN> searchAndroidAgrupado() throws Exception {

        // The joins produce one row per product, so the counts use DISTINCT. A group with two
        // subgroups holding 3 and 4 products gives 7 joined rows, so qtdeSubgrupos = 2 and
        // qtdeProdutos = 7.
        _sql = 
            "SELECT g.idGrupo, "
                + "g.descricao, "
                + "g.status, "
                + "COUNT(distinct sg.idSubgrupo) as qtdeSubgrupos, "
                + "COUNT(distinct p.idProduto) as qtdeProdutos "
                + " FROM grupo AS g "
                + " INNER JOIN subgrupo as sg ON (sg.idGrupo = g.idGrupo) "
                + " INNER JOIN produto as p ON (sg.idSubGrupo = p.idSubGrupo) "
                + " WHERE g.status = 1 AND sg.status = 1 AND p.status = 1 AND p.finalidade = 1 "
                + " GROUP BY g.idGrupo, g.descricao, g.status "
                + " ORDER BY g.descricao";
        
        con_android.search(_sql, new ArrayList<Object>());

        
        _list_tmp = new ArrayList<Grupo_BEAN>();

        while (con_android._cursor.moveToNext()) {

            _list_tmp.add(new Grupo_BEAN(
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idGrupo")),
                    con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("descricao")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("status")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("qtdeSubgrupos")),
                    con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("qtdeProdutos"))
            ));

        }

        return _list_tmp;

    }


}
