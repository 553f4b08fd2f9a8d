package it.mobile.food.BEAN;

/**
 * Payment form configured for this device, one row of forma_pagamento_local.
 * idCheckoutDispositivo is 0 for a form not linked to the device.
 */
public class FormaPagamentoMobile_BEAN {

    private int idFormaPagamento;
    private String descricao;
    private int tipo;
    private int idCheckoutDispositivo;

    /**
     * All ints start at 0, so a new instance reads as not linked to the device until
     * setIdCheckoutDispositivo is called.
     */
    public FormaPagamentoMobile_BEAN() {
    }

    public int getIdFormaPagamento() {
        return idFormaPagamento;
    }

    public void setIdFormaPagamento(int idFormaPagamento) {
        this.idFormaPagamento = idFormaPagamento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getIdCheckoutDispositivo() {
        return idCheckoutDispositivo;
    }

    public void setIdCheckoutDispositivo(int idCheckoutDispositivo) {
        this.idCheckoutDispositivo = idCheckoutDispositivo;
    }
}
