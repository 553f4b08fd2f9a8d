/*
 * Holds one observation entry tied to an item as a mutable object. It carries plain and
 * Android-suffixed ids for the entry, the item and the observation, plus a price, an int flag, a
 * description and idItemFichaRemovido. The two constructors differ only in whether the description
 * is supplied. Every field has a plain getter and setter, and the class computes nothing itself.
 */
package it.mobile.food.BEAN;

public class Venda_Item_Observacao_BEAN {
    /**
     * Each id comes paired with an Android counterpart stored beside it, and nothing here derives
     * one from the other or checks that they agree. Ints a constructor skips stay 0.
     */
    private int idItemVendaObservacao, idItemVendaObservacaoAndroid, idItemVenda, idItemVendaAndroid, idObservacao, idObservacaoAndroid, enviadoFOOD, idItemFichaRemovido;
    /**
     * Boxed, so it is null rather than 0.0 after the no-argument constructor or when a caller
     * passes null.
     */
    private Double valorObs;
    /**
     * Filled only by the second constructor or the setter, and null otherwise.
     */
    private String observacao_descricao;

    /**
     * Leaves observacao_descricao null, so callers that show the description need the other
     * constructor or setObservacao_descricao.
     */
    public Venda_Item_Observacao_BEAN(int idItemVendaObservacao, int idItemVendaObservacaoAndroid, int idItemVenda, int idItemVendaAndroid, int idObservacao, int idObservacaoAndroid, Double valorObs, int enviadoFOOD, int idItemFichaRemovido) {
        this.idItemVendaObservacao = idItemVendaObservacao;
        this.idItemVendaObservacaoAndroid = idItemVendaObservacaoAndroid;
        this.idItemVenda = idItemVenda;
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idObservacao = idObservacao;
        this.idObservacaoAndroid = idObservacaoAndroid;
        this.valorObs = valorObs;
        this.enviadoFOOD = enviadoFOOD;
        this.idItemFichaRemovido = idItemFichaRemovido;
    }

    /**
     * Takes the first constructor's arguments with observacao_descricao inserted before
     * idItemFichaRemovido. The argument counts, 9 and 10, keep the two overloads apart.
     */
    public Venda_Item_Observacao_BEAN(int idItemVendaObservacao, int idItemVendaObservacaoAndroid, int idItemVenda, int idItemVendaAndroid, int idObservacao, int idObservacaoAndroid, Double valorObs, int enviadoFOOD, String observacao_descricao, int idItemFichaRemovido) {
        this.idItemVendaObservacao = idItemVendaObservacao;
        this.idItemVendaObservacaoAndroid = idItemVendaObservacaoAndroid;
        this.idItemVenda = idItemVenda;
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idObservacao = idObservacao;
        this.idObservacaoAndroid = idObservacaoAndroid;
        this.valorObs = valorObs;
        this.enviadoFOOD = enviadoFOOD;
        this.observacao_descricao = observacao_descricao;
        this.idItemFichaRemovido = idItemFichaRemovido;
    }

    /**
     * Leaves all ints at 0 and valorObs and the description null until setters run.
     */
    public Venda_Item_Observacao_BEAN() {    }

    public int getIdItemVendaObservacao() {
        return idItemVendaObservacao;
    }

    public void setIdItemVendaObservacao(int idItemVendaObservacao) {
        this.idItemVendaObservacao = idItemVendaObservacao;
    }

    public int getIdItemVendaObservacaoAndroid() {
        return idItemVendaObservacaoAndroid;
    }

    public void setIdItemVendaObservacaoAndroid(int idItemVendaObservacaoAndroid) {
        this.idItemVendaObservacaoAndroid = idItemVendaObservacaoAndroid;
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

    public int getIdObservacao() {
        return idObservacao;
    }

    public void setIdObservacao(int idObservacao) {
        this.idObservacao = idObservacao;
    }

    public int getIdObservacaoAndroid() {
        return idObservacaoAndroid;
    }

    public void setIdObservacaoAndroid(int idObservacaoAndroid) {
        this.idObservacaoAndroid = idObservacaoAndroid;
    }

    public Double getValorObs() {
        return valorObs;
    }

    public void setValorObs(Double valorObs) {
        this.valorObs = valorObs;
    }

    public int getEnviadoFOOD() {
        return enviadoFOOD;
    }

    public void setEnviadoFOOD(int enviadoFOOD) {
        this.enviadoFOOD = enviadoFOOD;
    }

    public String getObservacao_descricao() {
        return observacao_descricao;
    }

    public void setObservacao_descricao(String observacao_descricao) {
        this.observacao_descricao = observacao_descricao;
    }

    public int getIdItemFichaRemovido() {
        return idItemFichaRemovido;
    }

    public void setIdItemFichaRemovido(int idItemFichaRemovido) {
        this.idItemFichaRemovido = idItemFichaRemovido;
    }
}
