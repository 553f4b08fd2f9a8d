/*
 * Mutable holder of one client phone, filled by setters after the no-argument constructor.
 * idCliente stays 0 and the strings stay null until set. numero is a String, so leading zeros and
 * formatting survive.
 */
package it.mobile.food.BEAN;

/**
 * Phone of a client, one row of TOTAL_TELEFONES.
 */
public class Cliente_telefone_BEAN {

    private String descricao;
    private int idCliente;
    private String numero;
    private String tipo;

    public Cliente_telefone_BEAN() {
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
