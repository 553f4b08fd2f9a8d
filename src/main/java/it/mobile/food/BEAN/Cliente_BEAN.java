/*
 * Mutable holder of a client's fields, built with the no-argument constructor and filled through
 * setters. It does no validation or conversion, so every field keeps its Java default (null, 0 or
 * 0.0) until it is set, and each getter returns exactly what was last stored. Dates are
 * j$.time.Instant values, a different type from java.time.Instant, so callers must pass and expect
 * that type.
 */
package it.mobile.food.BEAN;

import j$.time.Instant;

/**
 * Client record written to TOTAL_CLIENTE by the registration screen.
 */
public class Cliente_BEAN {

    private String nomeCompleto;
    private String endereco;
    private String bairro;
    private String complemento;
    /**
     * The postal code is a String, so leading zeros and any formatting are kept as given.
     */
    private String cep;
    private int idCidade;
    /**
     * status, rating, boletoEmail and bloquearVendaPrazo are plain ints with no range enforced
     * here.
     */
    private int status;
    /**
     * limite and pontosAcumulados are doubles, so amounts carry binary rounding; for example, 0.1
     * + 0.2 is not exactly 0.3.
     */
    private double limite;
    private int rating;
    private int boletoEmail;
    /**
     * Both dates stay null until set, so readers must check for null before using them.
     */
    private Instant dataCadastro;
    private Instant dataNascimento;
    private double pontosAcumulados;
    private int bloquearVendaPrazo;
    private String contatoCobranca;
    private String emailCobranca;
    /**
     * cpf and cnpj are independent fields; nothing here requires exactly one of them to be set.
     */
    private String cpf;
    private String cnpj;

    public Cliente_BEAN() {
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public int getIdCidade() {
        return idCidade;
    }

    public void setIdCidade(int idCidade) {
        this.idCidade = idCidade;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLimite() {
        return limite;
    }

    public void setLimite(double limite) {
        this.limite = limite;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getBoletoEmail() {
        return boletoEmail;
    }

    public void setBoletoEmail(int boletoEmail) {
        this.boletoEmail = boletoEmail;
    }

    public Instant getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Instant dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Instant getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Instant dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public double getPontosAcumulados() {
        return pontosAcumulados;
    }

    public void setPontosAcumulados(double pontosAcumulados) {
        this.pontosAcumulados = pontosAcumulados;
    }

    public int getBloquearVendaPrazo() {
        return bloquearVendaPrazo;
    }

    public void setBloquearVendaPrazo(int bloquearVendaPrazo) {
        this.bloquearVendaPrazo = bloquearVendaPrazo;
    }

    public String getContatoCobranca() {
        return contatoCobranca;
    }

    public void setContatoCobranca(String contatoCobranca) {
        this.contatoCobranca = contatoCobranca;
    }

    public String getEmailCobranca() {
        return emailCobranca;
    }

    public void setEmailCobranca(String emailCobranca) {
        this.emailCobranca = emailCobranca;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }
}
