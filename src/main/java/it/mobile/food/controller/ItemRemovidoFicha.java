/*
 * Adds and removes ItemRemovidoFicha records locally, searches them by launch id and product id,
 * and fetches them from FOOD by a list of ids. Every call goes to a model built from the Context;
 * the no-argument constructor leaves the model unset, so every method needs the Context
 * constructor.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.model.ItemRemovidoFicha_model;

import java.util.List;

public class ItemRemovidoFicha {

    private Context cx;
    private ItemRemovidoFicha_model itemRemovidoFicha;

    public ItemRemovidoFicha(){

    }

    public ItemRemovidoFicha(Context _context){
        this.cx = _context;
        itemRemovidoFicha = new ItemRemovidoFicha_model(this.cx);
    }

    public void addOnAndroid( ItemRemovidoFicha_BEAN itemRemovidoFichaBEAN ) throws Exception {
        this.itemRemovidoFicha.addOnAndroid( itemRemovidoFichaBEAN );
    }

    public void removeOnAndroid( int id ) throws Exception {
        this.itemRemovidoFicha.removeOnAndroid( id );
    }

    public List<ItemRemovidoFicha_BEAN> searchAndroid( int idLancamento, int idProduto ) throws Exception {
        return this.itemRemovidoFicha.searchAndroid( idLancamento, idProduto );
    }

    public List<ItemRemovidoFicha_BEAN> searchFOOD( List<Integer> _idItensRemovidos ) throws Exception {
        return this.itemRemovidoFicha.searchFOOD( _idItensRemovidos );
    }

}
