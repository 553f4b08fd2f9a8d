/*
 * Downloads option groups and lists those of a group id through a GrupoOpcoes model built from the
 * Context, with or without a log. The no-argument constructor leaves the model unset, so both
 * methods need one of the other constructors.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.GrupoOpcoes_BEAN;
import it.mobile.food.model.GrupoOpcoes_model;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class GrupoOpcoes {

    private Context cx;
    private GrupoOpcoes_model _grupoOpcoes;

    public GrupoOpcoes(){

    }

    public GrupoOpcoes(Context _context, AssyncLog _log){
        this.cx = _context;
        _grupoOpcoes = new GrupoOpcoes_model(this.cx, _log);
    }

    public GrupoOpcoes(Context _context){
        this.cx = _context;
        _grupoOpcoes = new GrupoOpcoes_model(this.cx);
    }

    public void baixarDadosFood() throws Exception {
         this._grupoOpcoes.baixarDadosFood();
    }

    public ArrayList<GrupoOpcoes_BEAN> searchAndroid( int idGrupo ) throws Exception {
        return _grupoOpcoes.searchAndroid( idGrupo );
    }

}
