/*
 * Thin controller that builds a Tamanho_model from a Context, optionally with an AssyncLog. Its
 * only operation forwards the data download to the model's baixarDadosFood.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.model.Tamanho_model;
import it.mobile.food.util.AssyncLog;

public class Tamanho {

    private Context cx;
    private Tamanho_model model;

    /**
     * Leaves model null, so baixarDados on such an instance throws NullPointerException.
     */
    public Tamanho() {

    }

    public Tamanho(Context cx, AssyncLog _assync_log) {
        this.cx = cx;
        model = new Tamanho_model(this.cx, _assync_log);
    }

    public Tamanho(Context cx) {
        this.cx = cx;
        model = new Tamanho_model(this.cx);
    }

    public void baixarDados() throws Exception {
        model.baixarDadosFood();
    }

}
