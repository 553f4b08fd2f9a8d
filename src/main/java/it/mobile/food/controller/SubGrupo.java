/*
 * Thin controller that builds a SubGrupo_model from a Context, optionally with an AssyncLog. It
 * forwards a data download and two lookups by group id to the model without changes.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.model.SubGrupo_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class SubGrupo {

    private Context cx;
    private SubGrupo_model model;

    /**
     * Leaves model null, so every method on such an instance throws NullPointerException.
     */
    public SubGrupo() {

    }

    public SubGrupo(Context cx, AssyncLog _assync_log) {
        this.cx = cx;
        model = new SubGrupo_model(this.cx, _assync_log);
    }

    public SubGrupo(Context cx) {
        this.cx = cx;
        model = new SubGrupo_model(this.cx);
    }

    public void baixarDados() throws Exception {
        model.baixarDadosFood();
    }

    public List<SubGrupo_BEAN> searchAsList(int idGrupo) throws Exception {
        return model.searchAndroid(idGrupo);
    }

    /**
     * Takes the same group id as searchAsList but is answered by the model's grouped query
     * instead.
     */
    public List<SubGrupo_BEAN> searchAndroidAgrupado(int idGrupo) throws Exception {
        return model.searchAndroidAgrupado(idGrupo);
    }

}
