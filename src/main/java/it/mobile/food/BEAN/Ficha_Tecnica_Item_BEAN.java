/*
 * One entry belonging to the record with idFichaTecnica, naming a product and size by id with a
 * quantity. It also carries a description and a Produto_BEAN that only the setters fill.
 */
package it.mobile.food.BEAN;

public class Ficha_Tecnica_Item_BEAN {

	private int idFichaTecnicaItem;
	private int idFichaTecnica;
	private int idProduto;
	private int idTamanho;
	private Double quantidade;

	/**
	 * Neither constructor sets these two fields, so they stay null until their setters run.
	 */
	private String descricaoProduto;
	private Produto_BEAN produtoBean;

	public Ficha_Tecnica_Item_BEAN(int idFichaTecnicaItem, int idFichaTecnica, int idProduto, int idTamanho,
			Double quantidade) {
		super();
		this.idFichaTecnicaItem = idFichaTecnicaItem;
		this.idFichaTecnica = idFichaTecnica;
		this.idProduto = idProduto;
		this.idTamanho = idTamanho;
		this.quantidade = quantidade;
	}

	public Ficha_Tecnica_Item_BEAN() {

	}

	public int getIdFichaTecnicaItem() {
		return idFichaTecnicaItem;
	}

	public void setIdFichaTecnicaItem(int idFichaTecnicaItem) {
		this.idFichaTecnicaItem = idFichaTecnicaItem;
	}

	public int getIdFichaTecnica() {
		return idFichaTecnica;
	}

	public void setIdFichaTecnica(int idFichaTecnica) {
		this.idFichaTecnica = idFichaTecnica;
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

	public Double getQuantidade() {
		// A missing quantity is read as zero and written back. After the first call the field
		// holds 0.0 instead of null, so sums over entries do not unbox null; setQuantidade(null)
		// can undo this until the next read.
		if (quantidade == null) {
			quantidade = 0d;
		}
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public Produto_BEAN getProdutoBean() {
		return produtoBean;
	}

	public void setProdutoBean(Produto_BEAN produtoBean) {
		this.produtoBean = produtoBean;
	}
}
