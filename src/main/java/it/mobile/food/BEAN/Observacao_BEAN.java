/*
 * Describes one observation linked to a sub group and a product, with a description, an optional
 * value and two int flags, ativo and flagContem. The fields are plain state behind getters and
 * setters. The two full constructors differ only in whether flagContem is supplied.
 */
package it.mobile.food.BEAN;

public class Observacao_BEAN {

    private int idObservacao;
    private String descricao;
    private int idSubGrupo;
    /**
     * Stored as an int rather than a boolean; no accessor here interprets it, so which numbers
     * mean active is left to callers.
     */
    private int ativo;
    /**
     * Boxed Double, so it may be null; unboxing it without a check throws NullPointerException.
     */
    private Double valor;
    private int idObservacaoAndroid;
    private int idProduto;
    /**
     * Stays 0 when the seven-argument or the no-argument constructor is used.
     */
    private int flagContem;

    /**
     * Leaves the ints at 0 and descricao and valor null.
     */
    public Observacao_BEAN() {
    }

    public Observacao_BEAN(int idObservacao, String descricao, int idSubGrupo, int ativo, Double valor, int idObservacaoAndroid, int idProduto) {
        this.idObservacao = idObservacao;
        this.descricao = descricao;
        this.idSubGrupo = idSubGrupo;
        this.ativo = ativo;
        this.valor = valor;
        this.idObservacaoAndroid = idObservacaoAndroid;
        this.idProduto = idProduto;
    }

    /**
     * Repeats the seven-argument assignments and then sets flagContem.
     */
    public Observacao_BEAN(int idObservacao, String descricao, int idSubGrupo, int ativo, Double valor, int idObservacaoAndroid, int idProduto, int flagContem) {
        this.idObservacao = idObservacao;
        this.descricao = descricao;
        this.idSubGrupo = idSubGrupo;
        this.ativo = ativo;
        this.valor = valor;
        this.idObservacaoAndroid = idObservacaoAndroid;
        this.idProduto = idProduto;
        this.flagContem = flagContem;
    }

    public int getIdObservacao() {
        return idObservacao;
    }

    public void setIdObservacao(int idObservacao) {
        this.idObservacao = idObservacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getIdSubGrupo() {
        return idSubGrupo;
    }

    public void setIdSubGrupo(int idSubGrupo) {
        this.idSubGrupo = idSubGrupo;
    }

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public int getIdObservacaoAndroid() {
        return idObservacaoAndroid;
    }

    public void setIdObservacaoAndroid(int idObservacaoAndroid) {
        this.idObservacaoAndroid = idObservacaoAndroid;
    }

    public int getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(int idProduto) {
        this.idProduto = idProduto;
    }

    public int getFlagContem() {
        return flagContem;
    }

    public void setFlagContem(int flagContem) {
        this.flagContem = flagContem;
    }
}
