/*
 * Records one removal against an item, keyed by the ids of the removal itself, the sale item, the
 * product, the size and the user, plus the moment of removal, a text note and a quantity. All
 * state is plain fields with getters and setters, and nothing is validated or derived. The ids
 * with and without the Android suffix are stored separately, so setting one never updates its
 * pair.
 */
package it.mobile.food.BEAN;

import j$.time.Instant;

public class ItemRemovidoFicha_BEAN {

    private int idItemRemovidoFichaTecnica;
    private int idItemRemovidoFichaTecnicaAndroid;
    private int idItemVenda;
    private int idItemVendaAndroid;
    private int idProduto;
    private int idTamanho;
    private int idUsuario;
    /**
     * Null until set, and the no-argument constructor leaves it null, so callers reading it must
     * handle that case.
     */
    private Instant dataRemocao;
    private String observacaoGerada;
    /**
     * A primitive double, so it can never be null and defaults to 0.0.
     */
    private double quantidade;

    /**
     * Leaves every int id at 0, quantidade at 0.0, and both dataRemocao and observacaoGerada null;
     * the values are then filled in through the setters.
     */
    public ItemRemovidoFicha_BEAN() {
    }

    /**
     * Takes all ten fields by position. Seven of them are int, so a swapped id argument compiles
     * without error and is stored under the wrong field.
     */
    public ItemRemovidoFicha_BEAN(int idItemRemovidoFichaTecnica, int idItemRemovidoFichaTecnicaAndroid, int idItemVenda, int idItemVendaAndroid, int idProduto, int idTamanho, int idUsuario, Instant dataRemocao, String observacaoGerada, double quantidade) {
        this.idItemRemovidoFichaTecnica = idItemRemovidoFichaTecnica;
        this.idItemRemovidoFichaTecnicaAndroid = idItemRemovidoFichaTecnicaAndroid;
        this.idItemVenda = idItemVenda;
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idProduto = idProduto;
        this.idTamanho = idTamanho;
        this.idUsuario = idUsuario;
        this.dataRemocao = dataRemocao;
        this.observacaoGerada = observacaoGerada;
        this.quantidade = quantidade;
    }

    public int getIdItemRemovidoFichaTecnica() {
        return idItemRemovidoFichaTecnica;
    }

    public void setIdItemRemovidoFichaTecnica(int idItemRemovidoFichaTecnica) {
        this.idItemRemovidoFichaTecnica = idItemRemovidoFichaTecnica;
    }

    public int getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(int idProduto) {
        this.idProduto = idProduto;
    }

    public int getIdTamanho() {
        return idTamanho;
    }

    public void setIdTamanho(int idTamanho) {
        this.idTamanho = idTamanho;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Instant getDataRemocao() {
        return dataRemocao;
    }

    public void setDataRemocao(Instant dataRemocao) {
        this.dataRemocao = dataRemocao;
    }

    public String getObservacaoGerada() {
        return observacaoGerada;
    }

    public void setObservacaoGerada(String observacaoGerada) {
        this.observacaoGerada = observacaoGerada;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public int getIdItemRemovidoFichaTecnicaAndroid() {
        return idItemRemovidoFichaTecnicaAndroid;
    }

    public void setIdItemRemovidoFichaTecnicaAndroid(int idItemRemovidoFichaTecnicaAndroid) {
        this.idItemRemovidoFichaTecnicaAndroid = idItemRemovidoFichaTecnicaAndroid;
    }

    public int getIdItemVenda() {
        return idItemVenda;
    }

    public void setIdItemVenda(int idItemVenda) {
        this.idItemVenda = idItemVenda;
    }

    public int getIdItemVendaAndroid() {
        return idItemVendaAndroid;
    }

    public void setIdItemVendaAndroid(int idItemVendaAndroid) {
        this.idItemVendaAndroid = idItemVendaAndroid;
    }
}
