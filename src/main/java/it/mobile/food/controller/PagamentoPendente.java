/*
 * Lists, creates, polls and cancels pending payments of a sale through a model created once per
 * instance, with no Context. inserir returns the new pending id, which getStatus and cancelar then
 * take.
 */
package it.mobile.food.controller;

import it.mobile.food.BEAN.PagamentoPendente_BEAN;
import it.mobile.food.model.PagamentoPendente_model;

import java.util.List;

public class PagamentoPendente {

    private final PagamentoPendente_model model = new PagamentoPendente_model();

    public List<PagamentoPendente_BEAN> listarPorVenda(int idVenda) throws Exception {
        return model.listarPorVenda(idVenda);
    }

    /**
     * Registers a payment made on this device on the server, as pending; returns its id.
     */
    public int inserir(int idVenda, int idFormaPagamento, double valorFinal, double valorPago, double troco,
                       String nsu, String transacaoExternaId, int idUsuarioGarcom, String observacao) throws Exception {
        return model.inserir(idVenda, idFormaPagamento, valorFinal, valorPago, troco, nsu, transacaoExternaId,
                idUsuarioGarcom, observacao);
    }

    /**
     * Returns the status code the model reports for the pending payment; its values are defined by
     * the model.
     */
    public int getStatus(int idPagamentoPendente) throws Exception {
        return model.getStatus(idPagamentoPendente);
    }

    public void cancelar(int idPagamentoPendente) throws Exception {
        model.cancelar(idPagamentoPendente);
    }
}
