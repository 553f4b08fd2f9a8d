/*
 * Inserts one row per call into the remote TOTAL_IMPRESSAO_VIDEO table, using the fields of the
 * given bean; nothing is kept locally.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Impressao_video_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Impressao_video_model extends Base_model {

    public Impressao_video_model(Context applicationContext, AssyncLog alog_data) {
        super(applicationContext);
        android_table_name = "";
    }

    /**
     * The six values follow the column list in order, so getQtd binds to qtde and getStatus to
     * status. The connection is closed in finally even when the insert fails.
     */
    public void gravar(Impressao_video_BEAN bean) throws Exception {
         
        this._sql = "INSERT INTO TOTAL_IMPRESSAO_VIDEO " +
                    "(idVenda,idItemVenda, qtde, dataInsercao, idSetor, status ) " +
                    "VALUES (?,?,?,?,?,?)";
        
        this._params = new ArrayList<Object>();
        _params.add(bean.getIdVenda());
        _params.add(bean.getIdItemVenda());
        _params.add(bean.getQtd());
        _params.add(bean.getDataInsercao());
        _params.add(bean.getIdSetor());
        _params.add(bean.getStatus());

        try {
            this.conectar();
            this.executarUPDATE(this._sql, this._params);
        } finally {
            this.desconectar();
        }
    }

}
