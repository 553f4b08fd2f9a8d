/*
 * Downloads and lists product groups through a group model built from the Context, with or without
 * a log. searchAsArrayList turns the model's rows into maps, while the other two searches return
 * the model's beans directly. The no-argument constructor leaves the model unset.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.model.Grupo_model;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Grupo {

    private Context cx;
    private Grupo_model grupo;

    public Grupo(){

    }

    public Grupo(Context _context){
        this.cx = _context;
        grupo = new Grupo_model(this.cx);
    }

    public Grupo(Context _context, AssyncLog _log){
        this.cx = _context;
        grupo = new Grupo_model(this.cx, _log);
    }

    public void baixarDados() throws Exception {
         this.grupo.baixarDadosFood();
    }

    public ArrayList<Map<String,Object>> searchAsArrayList() throws Exception {

        ArrayList<Map<String,Object>> resRetorno = new ArrayList<>();
        // The return value is ignored here. Rows are read afterwards from the model's _list_tmp,
        // and each becomes a map keyed "idGrupo" and "descricao", which readers of these maps must
        // use.
        grupo.searchAndroid();
        for (Grupo_BEAN grupo_bean : grupo._list_tmp) {
            Map<String, Object> meMap = new HashMap<String, Object>();
            meMap.put("idGrupo", grupo_bean.getIdGrupo());
            meMap.put("descricao", grupo_bean.getDescricao());
            resRetorno.add(meMap);
        }

        return resRetorno;

    }

    public List<Grupo_BEAN> searchAsList() throws Exception {
        return grupo.searchAndroid();
    }

    public List<Grupo_BEAN> searchAndroidAgrupado() throws Exception {
        return grupo.searchAndroidAgrupado();
    }

}
