/*
 * Thin controller that builds a Setor_model from a Context, optionally with an AssyncLog. It
 * forwards three sector list lookups unchanged, each to its own model query: searchFOOD,
 * searchFOODCaixa and searchParaSelecaoProdutoFOOD.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.model.Setor_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class Setor {

    private Context cx;
    private Setor_model model;

    /**
     * Both constructors of this class set model, so there is no instance whose lookups hit a null
     * model.
     */
    public Setor(Context cx) {
        this.cx = cx;
        model = new Setor_model(this.cx);
    }

    public Setor(Context cx, AssyncLog _assync_log) {
        this.cx = cx;
        model = new Setor_model(this.cx, _assync_log);
    }

    public List<Setor_BEAN> searchAsList() throws Exception {
        return model.searchFOOD();
    }

    public List<Setor_BEAN> searchAsListCaixa() throws Exception {
        return model.searchFOODCaixa();
    }

    public List<Setor_BEAN> searchParaSelecaoProdutoFOOD() throws Exception {
        return model.searchParaSelecaoProdutoFOOD();
    }

}
