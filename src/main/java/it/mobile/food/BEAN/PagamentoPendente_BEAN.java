/*
 * Holds one pending payment for a sale: the ids, the amounts, the transaction references nsu and
 * transacaoExternaId, the waiter, and the payment form's type and description. There is only the
 * default constructor, and the sole logic is in the String getters, which turn a null field into
 * an empty string.
 */
package it.mobile.food.BEAN;

public class PagamentoPendente_BEAN {

    private int idPagamentoPendente;
    private int idVenda;
    private int idFormaPagamento;
    /**
     * valorFinal, valorPago and troco are separate primitive doubles. None is computed from the
     * others here, so a caller that changes one must set any related amount itself.
     */
    private double valorFinal;
    private double valorPago;
    private double troco;
    private String nsu;
    private String transacaoExternaId;
    private int idUsuarioGarcom;
    private String observacao;
    private int tipoForma;
    private String descricaoForma;
    private String nomeGarcom;

    public int getIdPagamentoPendente() {
        return idPagamentoPendente;
    }

    public void setIdPagamentoPendente(int idPagamentoPendente) {
        this.idPagamentoPendente = idPagamentoPendente;
    }

    public int getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(int idVenda) {
        this.idVenda = idVenda;
    }

    public int getIdFormaPagamento() {
        return idFormaPagamento;
    }

    public void setIdFormaPagamento(int idFormaPagamento) {
        this.idFormaPagamento = idFormaPagamento;
    }

    public double getValorFinal() {
        return valorFinal;
    }

    public void setValorFinal(double valorFinal) {
        this.valorFinal = valorFinal;
    }

    public double getValorPago() {
        return valorPago;
    }

    public void setValorPago(double valorPago) {
        this.valorPago = valorPago;
    }

    public double getTroco() {
        return troco;
    }

    public void setTroco(double troco) {
        this.troco = troco;
    }

    public String getNsu() {
        // Returns an empty string when nsu was never set or was set to null. Callers never see
        // null, but they also cannot tell an unset value from an empty one. Every String getter in
        // this class follows the same rule.
        return nsu != null ? nsu : "";
    }

    /**
     * Accepts null; the getter maps it back to an empty string.
     */
    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public String getTransacaoExternaId() {
        return transacaoExternaId != null ? transacaoExternaId : "";
    }

    public void setTransacaoExternaId(String transacaoExternaId) {
        this.transacaoExternaId = transacaoExternaId;
    }

    public int getIdUsuarioGarcom() {
        return idUsuarioGarcom;
    }

    public void setIdUsuarioGarcom(int idUsuarioGarcom) {
        this.idUsuarioGarcom = idUsuarioGarcom;
    }

    public String getObservacao() {
        return observacao != null ? observacao : "";
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public int getTipoForma() {
        return tipoForma;
    }

    public void setTipoForma(int tipoForma) {
        this.tipoForma = tipoForma;
    }

    public String getDescricaoForma() {
        return descricaoForma != null ? descricaoForma : "";
    }

    public void setDescricaoForma(String descricaoForma) {
        this.descricaoForma = descricaoForma;
    }

    public String getNomeGarcom() {
        return nomeGarcom != null ? nomeGarcom : "";
    }

    public void setNomeGarcom(String nomeGarcom) {
        this.nomeGarcom = nomeGarcom;
    }
}
