/*
 * Plain record for one print entry. It ties together a sale and sale item, a sector, idRodizio and
 * idRodizioItem, the ordering user id, a quantity, an insertion time and a status, all filled by
 * the ten-argument constructor or by the setters.
 */
package it.mobile.food.BEAN;

public class Impressao_video_BEAN {

	private int idImpressao;
	private int idVenda;
	private int idItemVenda;
	/**
	 * qtd is a boxed Double that may be null. Unlike Ficha_Tecnica_Item_BEAN.getQuantidade, its
	 * getter does not replace null with zero, so unboxing the result can throw.
	 */
	private Double qtd;
	/**
	 * The insertion time is plain text in whatever format the caller supplies; nothing here parses
	 * or checks it.
	 */
	private String dataInsercao;
	private int idSetor;
	private int idRodizio;
	private int idRodizioItem;
	private int idUsuarioPedido;
	/**
	 * status is a bare int code whose meaning is set by the code that reads and writes it; it is 0
	 * when the bean is built empty.
	 */
	private int status;

	public Impressao_video_BEAN() {

	}

	/**
	 * Arguments are positional and mostly ints, so swapping two ids, such as idRodizio and
	 * idRodizioItem, still compiles. Check the argument order against the parameter list whenever
	 * a call is added or changed.
	 */
	public Impressao_video_BEAN(int idImpressao, int idVenda, int idItemVenda, Double qtd, String dataInsercao, int idSetor,
			int idRodizio, int idRodizioItem, int idUsuarioPedido, int status) {
		super();
		this.idImpressao = idImpressao;
		this.idVenda = idVenda;
		this.idItemVenda = idItemVenda;
		this.qtd = qtd;
		this.dataInsercao = dataInsercao;
		this.idSetor = idSetor;
		this.idRodizio = idRodizio;
		this.idRodizioItem = idRodizioItem;
		this.idUsuarioPedido = idUsuarioPedido;
		this.status = status;
	}

	public int getIdImpressao() {
		return idImpressao;
	}

	public void setIdImpressao(int idImpressao) {
		this.idImpressao = idImpressao;
	}

	public int getIdVenda() {
		return idVenda;
	}

	public void setIdVenda(int idVenda) {
		this.idVenda = idVenda;
	}

	public int getIdItemVenda() {
		return idItemVenda;
	}

	public void setIdItemVenda(int idItemVenda) {
		this.idItemVenda = idItemVenda;
	}

	public Double getQtd() {
		return qtd;
	}

	public void setQtd(Double qtd) {
		this.qtd = qtd;
	}

	public String getDataInsercao() {
		return dataInsercao;
	}

	public void setDataInsercao(String dataInsercao) {
		this.dataInsercao = dataInsercao;
	}

	public int getIdSetor() {
		return idSetor;
	}

	public void setIdSetor(int idSetor) {
		this.idSetor = idSetor;
	}

	public int getIdRodizio() {
		return idRodizio;
	}

	public void setIdRodizio(int idRodizio) {
		this.idRodizio = idRodizio;
	}

	public int getIdRodizioItem() {
		return idRodizioItem;
	}

	public void setIdRodizioItem(int idRodizioItem) {
		this.idRodizioItem = idRodizioItem;
	}

	public int getIdUsuarioPedido() {
		return idUsuarioPedido;
	}

	public void setIdUsuarioPedido(int idUsuarioPedido) {
		this.idUsuarioPedido = idUsuarioPedido;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
