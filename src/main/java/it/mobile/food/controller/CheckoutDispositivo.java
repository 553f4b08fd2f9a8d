/*
 * Passes requests for active checkout devices straight to a model created once per instance, with
 * no Context involved.
 */
package it.mobile.food.controller;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;
import it.mobile.food.model.CheckoutDispositivo_model;

import java.util.List;

public class CheckoutDispositivo {

    private final CheckoutDispositivo_model model = new CheckoutDispositivo_model();

    // Lista dispositivos ativos
    public List<CheckoutDispositivo_BEAN> listarAtivos() throws Exception {
        return model.listarAtivos();
    }
}
