/*
 * Triggers the Ficha_Tecnica_Item model's data download. The model comes from the Context, with or
 * without a log; the no-argument constructor leaves it unset, so baixarDados needs a Context
 * constructor.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.model.Ficha_Tecnica_Item_model;
import it.mobile.food.util.AssyncLog;

public class Ficha_Tecnica_Item {

    private Context cx;
    private Ficha_Tecnica_Item_model ficha_tecnica_item;

    public Ficha_Tecnica_Item(){

    }

    public Ficha_Tecnica_Item(Context _context, AssyncLog _log){
        this.cx = _context;
        ficha_tecnica_item = new Ficha_Tecnica_Item_model(this.cx, _log);
    }

    public Ficha_Tecnica_Item(Context _context){
        this.cx = _context;
        ficha_tecnica_item = new Ficha_Tecnica_Item_model(this.cx);
    }

    public void baixarDados() throws Exception {
         this.ficha_tecnica_item.baixarDadosFood();
    }

}
