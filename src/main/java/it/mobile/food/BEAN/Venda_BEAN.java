/*
 * Holds one sale record as plain mutable fields with getters and setters and no calculations.
 * Money amounts are boxed Double values that may be null. The comanda number and identificacao
 * getters return "" instead of null, while the other getters return fields as stored. The
 * no-argument constructor starts quantidadeEnviaConta at 1, whereas the full constructor takes it
 * from the caller. Two counters, minutosUltimoLancamento and quantidadeItens, can only be filled
 * through their setters.
 */
package it.mobile.food.BEAN;

public class Venda_BEAN {
    private int idVenda;
    private int idCaixaOrigem;
    private int idColaborador;
    /**
     * Kept as a string exactly as passed; this class neither parses nor checks its format.
     */
    private String dataAbertura;
    private int status;
    private int idUsuarioCadastrou;
    /**
     * These amounts are boxed Double fields, so they stay null unless set. Unboxing a null one
     * into a double throws NullPointerException, and neither the getters nor the full constructor
     * replace null with 0.
     */
    private Double descontoPorcentagem;
    private Double descontoValor;
    private Double acrescimoPorcentagem;
    private Double acrescimoValor;
    private Double valorItens;
    private Double valorFinal;
    private int preVenda;
    private int orcamento;
    private String numComanda;
    private String identificacao;
    private int statusMesaCartao;
    private int numeroPessoasConta;

    private Double valorCouver;
    private Double taxaGarcon;
    private Double taxaEntrega;
    /**
     * An int stored as passed, without range checks.
     */
    private int taxaOuCouverAlterado;
    private int quantidadeCouverCobrado;
    private int quantidadeEnviaConta;

    /**
     * These two fields are absent from the full constructor and stay 0 until their setters are
     * called, whichever constructor was used.
     */
    private int minutosUltimoLancamento;
    private int quantidadeItens;

    /**
     * quantidadeEnviaConta starts at 1 here, while every other int is 0 and every Double and
     * String is null.
     */
    public Venda_BEAN() {
        this.quantidadeEnviaConta = 1;
    }

    /**
     * Copies each argument unchanged, so a null Double or String argument stays null and
     * quantidadeEnviaConta can be 0 here, unlike with the no-argument constructor. It does not set
     * minutosUltimoLancamento or quantidadeItens.
     */
    public Venda_BEAN(int idVenda, int idCaixaOrigem, int idColaborador, String dataAbertura, int status,
                      int idUsuarioCadastrou, Double descontoPorcentagem, Double descontoValor,
                      Double acrescimoPorcentagem, Double acrescimoValor, Double valorItens, Double valorFinal,
                      int preVenda, int orcamento, String numComanda, String identificacao, int statusMesaCartao,
                      int numeroPessoasConta, Double valorCouver, Double taxaGarcon, Double taxaEntrega,
                      int taxaOuCouverAlterado, int quantidadeCouverCobrado, int quantidadeEnviaConta) {

        this.idVenda = idVenda;
        this.idCaixaOrigem = idCaixaOrigem;
        this.idColaborador = idColaborador;
        this.dataAbertura = dataAbertura;
        this.status = status;
        this.idUsuarioCadastrou = idUsuarioCadastrou;
        this.descontoPorcentagem = descontoPorcentagem;
        this.descontoValor = descontoValor;
        this.acrescimoPorcentagem = acrescimoPorcentagem;
        this.acrescimoValor = acrescimoValor;
        this.valorItens = valorItens;
        this.valorFinal = valorFinal;
        this.preVenda = preVenda;
        this.orcamento = orcamento;
        this.numComanda = numComanda;
        this.identificacao = identificacao;
        this.statusMesaCartao = statusMesaCartao;
        this.numeroPessoasConta = numeroPessoasConta;
        this.valorCouver = valorCouver;
        this.taxaGarcon = taxaGarcon;
        this.taxaEntrega = taxaEntrega;
        this.taxaOuCouverAlterado = taxaOuCouverAlterado;
        this.quantidadeCouverCobrado = quantidadeCouverCobrado;
        this.quantidadeEnviaConta = quantidadeEnviaConta;

    }

    public int getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(int idVenda) {
        this.idVenda = idVenda;
    }

    public int getIdCaixaOrigem() {
        return idCaixaOrigem;
    }

    public void setIdCaixaOrigem(int idCaixaOrigem) {
        this.idCaixaOrigem = idCaixaOrigem;
    }

    public int getIdColaborador() {
        return idColaborador;
    }

    public void setIdColaborador(int idColaborador) {
        this.idColaborador = idColaborador;
    }

    public String getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(String dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIdUsuarioCadastrou() {
        return idUsuarioCadastrou;
    }

    public void setIdUsuarioCadastrou(int idUsuarioCadastrou) {
        this.idUsuarioCadastrou = idUsuarioCadastrou;
    }

    public Double getDescontoPorcentagem() {
        return descontoPorcentagem;
    }

    public void setDescontoPorcentagem(Double descontoPorcentagem) {
        this.descontoPorcentagem = descontoPorcentagem;
    }

    public Double getDescontoValor() {
        return descontoValor;
    }

    public void setDescontoValor(Double descontoValor) {
        this.descontoValor = descontoValor;
    }

    public Double getAcrescimoPorcentagem() {
        return acrescimoPorcentagem;
    }

    public void setAcrescimoPorcentagem(Double acrescimoPorcentagem) {
        this.acrescimoPorcentagem = acrescimoPorcentagem;
    }

    public Double getAcrescimoValor() {
        return acrescimoValor;
    }

    public void setAcrescimoValor(Double acrescimoValor) {
        this.acrescimoValor = acrescimoValor;
    }

    public Double getValorItens() {
        return valorItens;
    }

    public void setValorItens(Double valorItens) {
        this.valorItens = valorItens;
    }

    public Double getValorFinal() {
        return valorFinal;
    }

    public void setValorFinal(Double valorFinal) {
        this.valorFinal = valorFinal;
    }

    public int getPreVenda() {
        return preVenda;
    }

    public void setPreVenda(int preVenda) {
        this.preVenda = preVenda;
    }

    public int getOrcamento() {
        return orcamento;
    }

    public void setOrcamento(int orcamento) {
        this.orcamento = orcamento;
    }

    public String getNumComanda() {
        // Returns "" for a null comanda number so callers can compare or display it without a null
        // check. The field itself keeps whatever the setter stored.
        if (numComanda == null){
            return "";
        } else {
            return numComanda;
        }
    }

    public void setNumComanda(String numComanda) {
        this.numComanda = numComanda;
    }

    public Double getValorCouver() {
        return valorCouver;
    }

    public void setValorCouver(Double valorCouver) {
        this.valorCouver = valorCouver;
    }

    public Double getTaxaGarcon() {
        return taxaGarcon;
    }

    public void setTaxaGarcon(Double taxaGarcon) {
        this.taxaGarcon = taxaGarcon;
    }

    public Double getTaxaEntrega() {
        return taxaEntrega;
    }

    public void setTaxaEntrega(Double taxaEntrega) {
        this.taxaEntrega = taxaEntrega;
    }

    public int getTaxaOuCouverAlterado() {
        return taxaOuCouverAlterado;
    }

    public void setTaxaOuCouverAlterado(int taxaOuCouverAlterado) {
        this.taxaOuCouverAlterado = taxaOuCouverAlterado;
    }

    public int getQuantidadeCouverCobrado() {
        return quantidadeCouverCobrado;
    }

    public void setQuantidadeCouverCobrado(int quantidadeCouverCobrado) {
        this.quantidadeCouverCobrado = quantidadeCouverCobrado;
    }

    /**
     * Reflects the constructor used: 1 after the no-argument constructor, or the passed value
     * after the full one, until the setter changes it.
     */
    public int getQuantidadeEnviaConta() {
        return quantidadeEnviaConta;
    }

    public void setQuantidadeEnviaConta(int quantidadeEnviaConta) {
        this.quantidadeEnviaConta = quantidadeEnviaConta;
    }

    public String getIdentificacao() {
        // Same null-to-empty mapping as getNumComanda. An identificacao that was never set reads
        // as "".
        if (identificacao == null){
            return "";
        } else {
            return identificacao;
        }
    }

    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }

    public int getStatusMesaCartao() {
        return statusMesaCartao;
    }

    public void setStatusMesaCartao(int statusMesaCartao) {
        this.statusMesaCartao = statusMesaCartao;
    }

    public int getNumeroPessoasConta() {
        return numeroPessoasConta;
    }

    public void setNumeroPessoasConta(int numeroPessoasConta) {
        this.numeroPessoasConta = numeroPessoasConta;
    }

    public int getMinutosUltimoLancamento() {
        return minutosUltimoLancamento;
    }

    public void setMinutosUltimoLancamento(int minutosUltimoLancamento) {
        this.minutosUltimoLancamento = minutosUltimoLancamento;
    }

    /**
     * Returns 0 unless setQuantidadeItens was called, since neither constructor sets it.
     */
    public int getQuantidadeItens() {
        return quantidadeItens;
    }

    public void setQuantidadeItens(int quantidadeItens) {
        this.quantidadeItens = quantidadeItens;
    }
}
