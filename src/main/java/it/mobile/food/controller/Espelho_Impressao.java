/*
 * Triggers the Espelho_Impressao model's data download. The model is built from the Context, with
 * or without a log; the no-argument constructor leaves it unset, so baixarDados needs one of the
 * other constructors.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.model.Espelho_Impressao_model;
import it.mobile.food.util.AssyncLog;

public class Espelho_Impressao {

    private Context cx;
    private Espelho_Impressao_model model;

    public Espelho_Impressao(){

    }

    public Espelho_Impressao(Context _context, AssyncLog _log){
        this.cx = _context;
        model = new Espelho_Impressao_model(cx, _log);
    }

    public Espelho_Impressao(Context _context){
        this.cx = _context;
        model = new Espelho_Impressao_model(cx);
    }

    public void baixarDados() throws Exception {
         this.model.baixarDadosFood();
    }

}
