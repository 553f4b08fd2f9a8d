/*
 * Writes one print record per call to the remote TOTAL_IMPRESSOES table. The text and date come
 * from the bean, and the sector and report are passed in separately. Nothing is stored locally, so
 * no local table name is set.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Impressao_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Impressao_model extends Base_model {

    public ArrayList<Impressao_BEAN> _list_tmp;

    public Impressao_model(Context applicationContext, AssyncLog alog_data) {
        super(applicationContext);
        android_table_name = "";
    }

    public Impressao_model(Context applicationContext) {
        super(applicationContext);
        android_table_name = "";
    }

    /**
     * Values are added in the same order as the four placeholders. The connection is opened for
     * this single insert and closed in finally, even if the insert throws.
     */
    public void gravar(Impressao_BEAN bean, int idSetor, String relatorio) throws Exception {

        this._sql = "INSERT INTO [food-filas].[dbo].[TOTAL_IMPRESSOES] (texto,data,idSetor,relatorio) VALUES (?,?,?,?)";
        this._params = new ArrayList();
        _params.add(bean.getTexto());
        _params.add(bean.getData());
        _params.add(idSetor);
        _params.add(relatorio);
        try {
            this.conectar();
            this.executarUPDATE(this._sql, this._params);
        } finally {
            this.desconectar();
        }
    }

}
