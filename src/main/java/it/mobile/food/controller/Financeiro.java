/*
 * Lists Financeiro records for a sale by passing the sale id to a model created once per instance.
 */
package it.mobile.food.controller;

import it.mobile.food.BEAN.Financeiro_BEAN;
import it.mobile.food.model.Financeiro_model;

import java.util.List;

public class Financeiro {

    private final Financeiro_model model = new Financeiro_model();

    public List<Financeiro_BEAN> listarPorVenda(int idVenda) throws Exception {
        return model.listarPorVenda(idVenda);
    }
}
