/*
 * Lists cities by UF and loads one by its municipality code through a city model built from the
 * Context, with or without a log. The no-argument constructor leaves the model unset, so both
 * lookups need one of the other constructors.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Cidade_BEAN;
import it.mobile.food.model.Cidade_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class Cidade {

    private Context cx;
    private Cidade_model cidade_model;

    public Cidade(){

    }

    public Cidade(Context _context){
        this.cx = _context;
        cidade_model = new Cidade_model(this.cx);
    }

    public Cidade(Context _context, AssyncLog _log){
        this.cx = _context;
        cidade_model = new Cidade_model(this.cx, _log);
    }

    public List<Cidade_BEAN> searchAsListByUf(String uf) throws Exception {
        return cidade_model.searchFoodByUf(uf);
    }

    public Cidade_BEAN loadByCodigoMunicipio(int codigoMunicipio) throws Exception {

        Cidade_BEAN cidadeBEAN = new Cidade_BEAN();
        // This preset code is returned unchanged when the search finds no city, so a miss yields
        // this code instead of the requested one.
        cidadeBEAN.setCodigoMunicipio(3504008);

        List<Cidade_BEAN> lista = cidade_model.searchFoodByCodigoMunicipio(codigoMunicipio);
        // Only the first match is kept; any further rows are ignored.
        for (Cidade_BEAN cidade_bean : lista) {
            cidadeBEAN = cidade_bean;
            break;
        }

        return cidadeBEAN;

    }

}
