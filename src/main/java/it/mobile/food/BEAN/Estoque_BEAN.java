/*
 * Holds one row that pairs a product id and a size id with sale and purchase prices, the size name
 * and an idFichaTecnica.
 */
package it.mobile.food.BEAN;

public class Estoque_BEAN {

	private int idProduto;
	private int idTamanho;
	/**
	 * Prices are boxed Double and returned as stored, so a getter can hand back null, and unboxing
	 * that into a double throws.
	 */
	private Double precoVenda;
	private String tamanhoNome;
	private int idFichaTecnica;
	private Double precoCompra;

	public Estoque_BEAN(int idProduto, int idTamanho, Double precoVenda, String tamanhoNome, int idFichaTecnica,
			Double precoCompra) {
		super();
		this.idProduto = idProduto;
		this.idTamanho = idTamanho;
		this.precoVenda = precoVenda;
		this.tamanhoNome = tamanhoNome;
		this.idFichaTecnica = idFichaTecnica;
		this.precoCompra = precoCompra;
	}

	public Estoque_BEAN() {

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

	public Double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(Double precoVenda) {
		this.precoVenda = precoVenda;
	}

	/**
	 * The text form is the size name alone. It is null when tamanhoNome was never set, since no
	 * empty-string fallback is applied here.
	 */
	@Override
	public String toString() {
		return tamanhoNome;
	}

	public Double getPrecoCompra() {
		return precoCompra;
	}

	public void setPrecoCompra(Double precoCompra) {
		this.precoCompra = precoCompra;
	}

	public int getIdFichaTecnica() {
		return idFichaTecnica;
	}

	public void setIdFichaTecnica(int idFichaTecnica) {
		this.idFichaTecnica = idFichaTecnica;
	}

	public String getTamanhoNome() {
		return tamanhoNome;
	}

	public void setTamanhoNome(String tamanhoNome) {
		this.tamanhoNome = tamanhoNome;
	}
}
