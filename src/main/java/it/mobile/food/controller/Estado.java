/*
 * Lists states and loads one by UF through a state model built from the Context, with or without a
 * log. The no-argument constructor leaves the model unset.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Estado_BEAN;
import it.mobile.food.model.Estado_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class Estado {

    private Context cx;
    private Estado_model estado_model;

    public Estado(){

    }

    public Estado(Context context){
        this.cx = context;
        this.estado_model = new Estado_model(this.cx);
    }

    public Estado(Context _context, AssyncLog _log){
        this.cx = _context;
        estado_model = new Estado_model(this.cx, _log);
    }

    public List<Estado_BEAN> searchAsList() throws Exception {

        List<Estado_BEAN> resRetorno = estado_model.searchFood();

        return resRetorno;
    }

    public Estado_BEAN loadByUf(String uf) throws Exception {

        Estado_BEAN estadoBEAN = new Estado_BEAN();
        // Returned unchanged when no state matches the given UF, so a miss yields a bean with UF
        // "SP" rather than an error.
        estadoBEAN.setUf("SP");

        List<Estado_BEAN> lista = estado_model.searchFoodByUf(uf);
        // Only the first matching row is used.
        for (Estado_BEAN estado_bean : lista) {
            estadoBEAN = estado_bean;
            break;
        }

        return estadoBEAN;

    }

}
