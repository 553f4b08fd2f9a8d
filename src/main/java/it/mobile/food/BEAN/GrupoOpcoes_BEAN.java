/*
 * Describes a group of options attached to one product. It carries minimum and maximum option
 * counts, int codes for status, obrigatorio and ordem, and the list of OpcoesProduto_BEAN it
 * contains.
 */
package it.mobile.food.BEAN;

import java.util.List;

public class GrupoOpcoes_BEAN {

	private int idGrupoOpcoes;
	private String descricao;
	/**
	 * Limits are doubles, and nothing here checks that the minimum does not exceed the maximum.
	 */
	private double qtdeMaxOpcoes;
	private double qtdeMinOpcoes;
	private int status;
	private int obrigatorio;
	private int ordem;
	private Produto_BEAN produto;
	/**
	 * Null until setOpcoesProduto is called; neither constructor creates the list.
	 */
	private List<OpcoesProduto_BEAN> opcoesProduto;

	/**
	 * Leaves produto null, unlike the full constructor, so getProduto() returns null until
	 * setProduto is called.
	 */
	public GrupoOpcoes_BEAN() {

	}

	/**
	 * Takes only a product id and wraps it in a new Produto_BEAN with just that id set. The other
	 * fields of getProduto() are not filled here, so code that needs the full product must supply
	 * it through setProduto.
	 */
	public GrupoOpcoes_BEAN(int idGrupoOpcoes, String descricao, double qtdeMaxOpcoes, double qtdeMinOpcoes, int status, int obrigatorio, int ordem, int idProduto) {
		super();
		this.idGrupoOpcoes = idGrupoOpcoes;
		this.descricao = descricao;
		this.qtdeMaxOpcoes = qtdeMaxOpcoes;
		this.qtdeMinOpcoes = qtdeMinOpcoes;
		this.status = status;
		this.obrigatorio = obrigatorio;
		this.ordem = ordem;
		this.produto = new Produto_BEAN();
		this.produto.setIdProduto(idProduto);
	}

	public int getIdGrupoOpcoes() {
		return idGrupoOpcoes;
	}

	public void setIdGrupoOpcoes(int idGrupoOpcoes) {
		this.idGrupoOpcoes = idGrupoOpcoes;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public double getQtdeMaxOpcoes() {
		return qtdeMaxOpcoes;
	}

	public void setQtdeMaxOpcoes(double qtdeMaxOpcoes) {
		this.qtdeMaxOpcoes = qtdeMaxOpcoes;
	}

	public double getQtdeMinOpcoes() {
		return qtdeMinOpcoes;
	}

	public void setQtdeMinOpcoes(double qtdeMinOpcoes) {
		this.qtdeMinOpcoes = qtdeMinOpcoes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getObrigatorio() {
		return obrigatorio;
	}

	public void setObrigatorio(int obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public Produto_BEAN getProduto() {
		return produto;
	}

	public void setProduto(Produto_BEAN produto) {
		this.produto = produto;
	}

	public List<OpcoesProduto_BEAN> getOpcoesProduto() {
		return opcoesProduto;
	}

	public void setOpcoesProduto(List<OpcoesProduto_BEAN> opcoesProduto) {
		this.opcoesProduto = opcoesProduto;
	}
}
