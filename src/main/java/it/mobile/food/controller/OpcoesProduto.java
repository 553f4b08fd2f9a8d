/*
 * Downloads product options and lists those for a product id through an OpcoesProduto model built
 * from the Context, with or without a log. The no-argument constructor leaves the model unset, so
 * both methods need one of the other constructors.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.OpcoesProduto_BEAN;
import it.mobile.food.model.OpcoesProduto_model;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class OpcoesProduto {

    private Context cx;
    private OpcoesProduto_model _opcoesProduto;

    public OpcoesProduto(){

    }

    public OpcoesProduto(Context _context, AssyncLog _log){
        this.cx = _context;
        _opcoesProduto = new OpcoesProduto_model(this.cx, _log);
    }

    public OpcoesProduto(Context _context){
        this.cx = _context;
        _opcoesProduto = new OpcoesProduto_model(this.cx);
    }

    public void baixarDadosFood() throws Exception {
         this._opcoesProduto.baixarDadosFood();
    }

    public ArrayList<OpcoesProduto_BEAN> searchAndroid( int idProduto ) throws Exception {
        return _opcoesProduto.searchAndroid( idProduto );
    }

}
