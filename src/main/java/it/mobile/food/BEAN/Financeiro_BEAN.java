/*
 * Record of one payment against a sale (idVenda). It holds amounts as primitive doubles, an id
 * held as long, a payment-form code with its description, an NSU, a transacaoExternaId and the
 * payment date as text.
 */
package it.mobile.food.BEAN;

public class Financeiro_BEAN {

	private long idFinanceiro;
	private int idVenda;
	/**
	 * Amounts are primitive doubles, so unset ones read as 0.0, and no rounding to cents happens
	 * here. troco is stored as given, not derived from valorPago and valorFinal.
	 */
	private double valorFinal;
	private String nsu;
	private String transacaoExternaId;
	/**
	 * The date is kept as a string, and no format is enforced here.
	 */
	private String dataPagamento;
	private int tipoForma;
	private String descricaoForma;
	private double valorPago;
	private double troco;

	public long getIdFinanceiro() {
		return idFinanceiro;
	}

	public void setIdFinanceiro(long idFinanceiro) {
		this.idFinanceiro = idFinanceiro;
	}

	public int getIdVenda() {
		return idVenda;
	}

	public void setIdVenda(int idVenda) {
		this.idVenda = idVenda;
	}

	public double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(double valorFinal) {
		this.valorFinal = valorFinal;
	}

	/**
	 * Each string getter maps null to an empty string, while the setters store null as given. A
	 * record built without these values therefore still prints and compares as empty text.
	 */
	public String getNsu() {
		if (nsu != null)
			return nsu;
		return "";
	}

	public void setNsu(String nsu) {
		this.nsu = nsu;
	}

	public String getTransacaoExternaId() {
		if (transacaoExternaId != null)
			return transacaoExternaId;
		return "";
	}

	public void setTransacaoExternaId(String transacaoExternaId) {
		this.transacaoExternaId = transacaoExternaId;
	}

	public String getDataPagamento() {
		if (dataPagamento != null)
			return dataPagamento;
		return "";
	}

	public void setDataPagamento(String dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public int getTipoForma() {
		return tipoForma;
	}

	public void setTipoForma(int tipoForma) {
		this.tipoForma = tipoForma;
	}

	public String getDescricaoForma() {
		if (descricaoForma != null)
			return descricaoForma;
		return "";
	}

	public void setDescricaoForma(String descricaoForma) {
		this.descricaoForma = descricaoForma;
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
}
