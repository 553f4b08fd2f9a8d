/*
 * Bundles a sale-item bean, a product bean and a list of InfoAdicionais entries so they travel
 * together. Each is set separately and stays null until set.
 */
package it.mobile.food.BEAN;

import java.util.List;

public class DadosInseridos {
	private Venda_Item_BEAN vendaItemBean;
	private Produto_BEAN produtoBean;
	private List<InfoAdicionais> lista;

	public List<InfoAdicionais> getLista() {
		return lista;
	}

	public void setLista(List<InfoAdicionais> lista) {
		this.lista = lista;
	}

	public Produto_BEAN getProdutoBean() {
		return produtoBean;
	}

	public void setProdutoBean(Produto_BEAN produtoBean) {
		this.produtoBean = produtoBean;
	}

	public Venda_Item_BEAN getVendaItemBean() {
		return vendaItemBean;
	}

	public void setVendaItemBean(Venda_Item_BEAN vendaItemBean) {
		this.vendaItemBean = vendaItemBean;
	}
}
