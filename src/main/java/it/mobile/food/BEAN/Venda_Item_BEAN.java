/*
 * Holds the data of one item row as a mutable object: ids for the sale, product, size and user,
 * quantity, prices and costs, int flags, two timestamps, display descriptions and an add-on
 * category. Four constructors each fill a different subset of the fields. Some fields are set only
 * through setters: the two sector ints, the sector selection and both add-on category fields.
 * Beyond plain accessors, only two getters derive a value. getValorTotalTaxas zeroes the total for
 * one flag value, and getCategoriaAdicional puts a default label in place of a blank category.
 */
package it.mobile.food.BEAN;

import j$.time.Instant;

public class Venda_Item_BEAN {
    /**
     * These ints hold ids and flags and read 0 when a constructor skips them. Nothing here checks
     * their ranges, so values such as enviado or fracaoConcluida mean whatever callers store.
     */
    private int idItemVenda, idVenda, idProduto, idTamanho, idUsuario, enviado, fracaoConcluida, enviadoFOOD;
    /**
     * The three descriptions are filled only by the longer constructors or by setters, and stay
     * null otherwise. categoriaAdicional is never set by any constructor.
     */
    private String observacoes, comanda, produto_descricao, tamanho_descricao, unidade_descricao, categoriaAdicional;
    private int categoriaAdicionalId;
    /**
     * These are boxed Doubles, so a value a constructor skips stays null rather than 0.0. For
     * example, the second constructor leaves custoUnitario and custoTotal null.
     */
    private Double quantidade, valorUnitario, valorTotal, valorObservacoes, custoUnitario, custoTotal;
    private Instant dataLancamento, dataCadastro;
    /**
     * naoContemTaxa is the only field the class reads itself, in getValorTotalTaxas, where only
     * the value 1 matters. produto_setor and subgrupo_setor are set only through setters.
     */
    private int numFracao, idItemVendaAndroid, rodizio, idItemVendaAndroidOrigem, naoContemTaxa, produto_setor, subgrupo_setor;
    /**
     * Set only through setSetorSelecao and null until then.
     */
    private Setor_BEAN setorSelecao;
    /**
     * Kept as a long, unlike the int ids. Only the fourth constructor or the setter assigns it;
     * otherwise it stays 0.
     */
    private long idJsonItemVenda;



    /**
     * Takes idItemVendaAndroid before idItemVenda, the reverse of the other constructors, so
     * swapped arguments would silently land in the wrong fields. It fills rodizio, both costs and
     * dataCadastro but no descriptions. That leaves the three descriptions null and
     * idItemVendaAndroidOrigem and idJsonItemVenda at 0.
     */
    public Venda_Item_BEAN(int idItemVendaAndroid, int idItemVenda, int idVenda, int idProduto, int idTamanho, int idUsuario, String observacoes, Double quantidade, Double valorUnitario, Double valorTotal, int enviado, Instant dataLancamento, String comanda, Double valorObservacoes, int numFracao, int fracaoConcluida, int enviadoFOOD, int rodizio, Double custoUnitario, Double custoTotal, Instant dataCadastro, int naoContemTaxa) {
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idItemVenda = idItemVenda;
        this.idVenda = idVenda;
        this.idProduto = idProduto;
        this.idTamanho = idTamanho;
        this.idUsuario = idUsuario;
        this.observacoes = observacoes;
        this.quantidade = quantidade;
        this.valorUnitario = valorUnitario;
        this.valorTotal = valorTotal;
        this.enviado = enviado;
        this.dataLancamento = dataLancamento;
        this.comanda = comanda;
        this.valorObservacoes = valorObservacoes;
        this.numFracao = numFracao;
        this.fracaoConcluida = fracaoConcluida;
        this.enviadoFOOD = enviadoFOOD;
        this.rodizio = rodizio;
        this.custoUnitario = custoUnitario;
        this.custoTotal = custoTotal;
        this.dataCadastro = dataCadastro;
        this.naoContemTaxa = naoContemTaxa;
    }

    /**
     * Adds the three descriptions but not rodizio, the costs, dataCadastro or the origin id.
     * Objects built here return null from getCustoUnitario and getCustoTotal, and rodizio stays 0.
     */
    public Venda_Item_BEAN(int idItemVenda, int idItemVendaAndroid, int idVenda, int idProduto, int idTamanho, int idUsuario, String observacoes, Double quantidade, Double valorUnitario, Double valorTotal, int enviado, Instant dataLancamento, String comanda, Double valorObservacoes, int numFracao, int fracaoConcluida, int enviadoFOOD, String produto_descricao, String tamanho_descricao, String unidade_descricao, int naoContemTaxa) {
        this.idItemVenda = idItemVenda;
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idVenda = idVenda;
        this.idProduto = idProduto;
        this.idTamanho = idTamanho;
        this.idUsuario = idUsuario;
        this.observacoes = observacoes;
        this.quantidade = quantidade;
        this.valorUnitario = valorUnitario;
        this.valorTotal = valorTotal;
        this.enviado = enviado;
        this.dataLancamento = dataLancamento;
        this.comanda = comanda;
        this.valorObservacoes = valorObservacoes;
        this.numFracao = numFracao;
        this.fracaoConcluida = fracaoConcluida;
        this.enviadoFOOD = enviadoFOOD;
        this.produto_descricao = produto_descricao;
        this.tamanho_descricao = tamanho_descricao;
        this.unidade_descricao = unidade_descricao;
        this.naoContemTaxa = naoContemTaxa;
    }


    /**
     * Takes the previous constructor's arguments plus rodizio, both costs, dataCadastro and
     * idItemVendaAndroidOrigem, with naoContemTaxa still last.
     */
    public Venda_Item_BEAN(int idItemVenda, int idItemVendaAndroid, int idVenda, int idProduto, int idTamanho, int idUsuario, String observacoes, Double quantidade, Double valorUnitario, Double valorTotal, int enviado, Instant dataLancamento, String comanda, Double valorObservacoes, int numFracao, int fracaoConcluida, int enviadoFOOD, String produto_descricao, String tamanho_descricao, String unidade_descricao, int rodizio, Double custoUnitario, Double custoTotal, Instant dataCadastro, int idItemVendaAndroidOrigem, int naoContemTaxa) {
        this.idItemVenda = idItemVenda;
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idVenda = idVenda;
        this.idProduto = idProduto;
        this.idTamanho = idTamanho;
        this.idUsuario = idUsuario;
        this.observacoes = observacoes;
        this.quantidade = quantidade;
        this.valorUnitario = valorUnitario;
        this.valorTotal = valorTotal;
        this.enviado = enviado;
        this.dataLancamento = dataLancamento;
        this.comanda = comanda;
        this.valorObservacoes = valorObservacoes;
        this.numFracao = numFracao;
        this.fracaoConcluida = fracaoConcluida;
        this.enviadoFOOD = enviadoFOOD;
        this.produto_descricao = produto_descricao;
        this.tamanho_descricao = tamanho_descricao;
        this.unidade_descricao = unidade_descricao;
        this.naoContemTaxa = naoContemTaxa;
        this.rodizio = rodizio;
        this.custoUnitario = custoUnitario;
        this.custoTotal = custoTotal;
        this.dataCadastro = dataCadastro;
        this.idItemVendaAndroidOrigem = idItemVendaAndroidOrigem;
    }

    /**
     * Takes the previous constructor's arguments with idJsonItemVenda inserted before
     * naoContemTaxa. The four constructors take 22, 21, 26 and 27 arguments, and that count is
     * what separates the overloads.
     */
    public Venda_Item_BEAN(int idItemVenda, int idItemVendaAndroid, int idVenda, int idProduto, int idTamanho, int idUsuario, String observacoes, Double quantidade, Double valorUnitario, Double valorTotal, int enviado, Instant dataLancamento, String comanda, Double valorObservacoes, int numFracao, int fracaoConcluida, int enviadoFOOD, String produto_descricao, String tamanho_descricao, String unidade_descricao, int rodizio, Double custoUnitario, Double custoTotal, Instant dataCadastro, int idItemVendaAndroidOrigem, long idJsonItemVenda, int naoContemTaxa) {
        this.idItemVenda = idItemVenda;
        this.idItemVendaAndroid = idItemVendaAndroid;
        this.idVenda = idVenda;
        this.idProduto = idProduto;
        this.idTamanho = idTamanho;
        this.idUsuario = idUsuario;
        this.observacoes = observacoes;
        this.quantidade = quantidade;
        this.valorUnitario = valorUnitario;
        this.valorTotal = valorTotal;
        this.enviado = enviado;
        this.dataLancamento = dataLancamento;
        this.comanda = comanda;
        this.valorObservacoes = valorObservacoes;
        this.numFracao = numFracao;
        this.fracaoConcluida = fracaoConcluida;
        this.enviadoFOOD = enviadoFOOD;
        this.produto_descricao = produto_descricao;
        this.tamanho_descricao = tamanho_descricao;
        this.unidade_descricao = unidade_descricao;
        this.naoContemTaxa = naoContemTaxa;
        this.rodizio = rodizio;
        this.custoUnitario = custoUnitario;
        this.custoTotal = custoTotal;
        this.dataCadastro = dataCadastro;
        this.idItemVendaAndroidOrigem = idItemVendaAndroidOrigem;
        this.idJsonItemVenda = idJsonItemVenda;
    }

    /**
     * Leaves every int and the long at 0 and every object field, the Doubles included, null, so
     * callers fill the object through setters.
     */
    public Venda_Item_BEAN() {    }

    public int getIdItemVenda() {
        return idItemVenda;
    }

    public void setIdItemVenda(int idItemVenda) {
        this.idItemVenda = idItemVenda;
    }

    public int getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(int idVenda) {
        this.idVenda = idVenda;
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

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    /**
     * Returns a primitive double by unboxing quantidade, so it throws NullPointerException while
     * quantidade is null, as right after the no-argument constructor. The setter still accepts
     * null.
     */
    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    /**
     * Returns 0.0 when naoContemTaxa is exactly 1; otherwise it returns valorTotal unchanged,
     * which may be null. With valorTotal 25.0, naoContemTaxa 1 gives 0.0, while 0 or any other
     * value such as 2 gives 25.0.
     */
    public Double getValorTotalTaxas() {
        if (naoContemTaxa == 1){
            return 0.0;
        } else {
            return valorTotal;
        }
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public int getEnviado() {
        return enviado;
    }

    public void setEnviado(int enviado) {
        this.enviado = enviado;
    }

    public Instant getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Instant dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    public String getComanda() {
        return comanda;
    }

    public void setComanda(String comanda) {
        this.comanda = comanda;
    }

    public Double getValorObservacoes() {
        return valorObservacoes;
    }

    public void setValorObservacoes(Double valorObservacoes) {
        this.valorObservacoes = valorObservacoes;
    }

    public int getNumFracao() {
        return numFracao;
    }

    public void setNumFracao(int numFracao) {
        this.numFracao = numFracao;
    }

    public int getFracaoConcluida() {
        return fracaoConcluida;
    }

    public void setFracaoConcluida(int fracaoConcluida) {
        this.fracaoConcluida = fracaoConcluida;
    }

    public int getEnviadoFOOD() {
        return enviadoFOOD;
    }

    public void setEnviadoFOOD(int enviadoFOOD) {
        this.enviadoFOOD = enviadoFOOD;
    }

    public int getIdItemVendaAndroid() {
        return idItemVendaAndroid;
    }

    public void setIdItemVendaAndroid(int idItemVendaAndroid) {
        this.idItemVendaAndroid = idItemVendaAndroid;
    }

    public int getRodizio() {
        return rodizio;
    }

    public void setRodizio(int rodizio) {
        this.rodizio = rodizio;
    }

    public Double getCustoUnitario() {
        return custoUnitario;
    }

    public void setCustoUnitario(Double custoUnitario) {
        this.custoUnitario = custoUnitario;
    }

    public Double getCustoTotal() {
        return custoTotal;
    }

    public void setCustoTotal(Double custoTotal) {
        this.custoTotal = custoTotal;
    }

    public Instant getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Instant dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getProduto_descricao() {
        return produto_descricao;
    }

    public void setProduto_descricao(String produto_descricao) {
        this.produto_descricao = produto_descricao;
    }

    public String getTamanho_descricao() {
        return tamanho_descricao;
    }

    public void setTamanho_descricao(String tamanho_descricao) {
        this.tamanho_descricao = tamanho_descricao;
    }

    public String getUnidade_descricao() {
        return unidade_descricao;
    }

    public void setUnidade_descricao(String unidade_descricao) {
        this.unidade_descricao = unidade_descricao;
    }

    /**
     * The sector ints are never set by a constructor, so they read 0 unless their setters ran.
     */
    public int getProduto_setor() {
        return produto_setor;
    }

    public void setProduto_setor(int produto_setor) {
        this.produto_setor = produto_setor;
    }

    public int getSubgrupo_setor() {
        return subgrupo_setor;
    }

    public void setSubgrupo_setor(int subgrupo_setor) {
        this.subgrupo_setor = subgrupo_setor;
    }

    public int getIdItemVendaAndroidOrigem() {
        return idItemVendaAndroidOrigem;
    }

    public void setIdItemVendaAndroidOrigem(int idItemVendaAndroidOrigem) {
        this.idItemVendaAndroidOrigem = idItemVendaAndroidOrigem;
    }

    public Setor_BEAN getSetorSelecao() {
        return setorSelecao;
    }

    public void setSetorSelecao(Setor_BEAN setorSelecao) {
        this.setorSelecao = setorSelecao;
    }

    public long getIdJsonItemVenda() {
        return idJsonItemVenda;
    }

    public void setIdJsonItemVenda(long idJsonItemVenda) {
        this.idJsonItemVenda = idJsonItemVenda;
    }

    /**
     * Stored separately from categoriaAdicional, and nothing here keeps the id and the name in
     * step.
     */
    public int getCategoriaAdicionalId() {
        return categoriaAdicionalId;
    }

    public void setCategoriaAdicionalId(int categoriaAdicionalId) {
        this.categoriaAdicionalId = categoriaAdicionalId;
    }

    /**
     * Returns the label "Adicionais" when the stored name is null, empty or only whitespace, so it
     * never returns null or blank. A non-blank name comes back untrimmed: " Extras " is returned
     * as is, while "   " yields "Adicionais".
     */
    public String getCategoriaAdicional() {
        if (categoriaAdicional == null || categoriaAdicional.trim().isEmpty()) {
            return "Adicionais";
        }
        return categoriaAdicional;
    }

    /**
     * Stores the raw value, so a blank string is kept in the field and only replaced on read by
     * getCategoriaAdicional.
     */
    public void setCategoriaAdicional(String categoriaAdicional) {
        this.categoriaAdicional = categoriaAdicional;
    }
}
