/*
 * Thin controller that builds a Rodizio_model from a Context, optionally with an AssyncLog, and
 * forwards the rodizio list lookup to the model's searchFOOD.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Rodizio_BEAN;
import it.mobile.food.model.Rodizio_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class Rodizio {

    private Context cx;
    private Rodizio_model model;

    /**
     * Leaves model null, so searchAsListFood on such an instance throws NullPointerException.
     */
    public Rodizio() {

    }

    public Rodizio(Context cx) {
        this.cx = cx;
        model = new Rodizio_model(this.cx);
    }

    public Rodizio(Context cx, AssyncLog _assync_log) {
        this.cx = cx;
        model = new Rodizio_model(this.cx, _assync_log);
    }

    public List<Rodizio_BEAN> searchAsListFood() throws Exception {
        return model.searchFOOD();
    }

}
