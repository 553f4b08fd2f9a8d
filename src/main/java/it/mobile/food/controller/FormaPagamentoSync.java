/*
 * Syncs payment methods for a company and maps a payment type to a payment method id. Both calls
 * go to a model built from the Context.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.model.FormaPagamentoSync_model;

public class FormaPagamentoSync {

    private final FormaPagamentoSync_model model;

    public FormaPagamentoSync(Context context) {
        this.model = new FormaPagamentoSync_model(context);
    }

    public void sincronizar(int idEmpresa) throws Exception {
        model.sincronizar(idEmpresa);
    }

    public int obterIdFormaPagamentoPorTipo(int tipo) throws Exception {
        return model.obterIdFormaPagamentoPorTipo(tipo);
    }
}
