/*
 * Reads the active rodizio ids from the server table TOTAL_RODIZIO into a list of Rodizio_BEAN. It
 * opens the server connection for the query and closes it afterwards, and it never writes a local
 * table.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Rodizio_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Rodizio_model extends Base_model {

    /**
     * Replaced by each searchFOOD call and returned as the same object.
     */
    public ArrayList<Rodizio_BEAN> _list_tmp;

    public Rodizio_model(Context context) {
        super(context);
        this.android_table_name = "";
    }

    public Rodizio_model(Context context, AssyncLog log) {
        super(context);
        this.android_table_name = "";
    }

    /**
     * Each row becomes a bean built only from idRodizio. The connection is closed in finally even
     * when the query fails.
     */
    public ArrayList<Rodizio_BEAN> searchFOOD() throws Exception {
        this._sql = "SELECT * FROM TOTAL_RODIZIO WHERE status = 1";
        this._list_tmp = new ArrayList<Rodizio_BEAN>();
        try{

            this.conectar();
            this.executarSQL(this._sql, new ArrayList());
            while(this._resultset.next()){
                this._list_tmp.add(new Rodizio_BEAN(
                        this._resultset.getInt("idRodizio")
                ));

            }
        }
        finally {
            this.desconectar();
        }

        return this._list_tmp;
    }

}
