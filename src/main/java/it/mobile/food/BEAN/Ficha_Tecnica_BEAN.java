/*
 * Heads a list of Ficha_Tecnica_Item_BEAN entries for one product and size, keyed by
 * idFichaTecnica.
 */
package it.mobile.food.BEAN;

import java.util.List;

public class Ficha_Tecnica_BEAN {

	private int idFichaTecnica;
	private int idProduto;
	private int idTamanho;
	/**
	 * Stays null until setItensFicha is called, because neither constructor creates it. The getter
	 * returns the stored list itself, so changes made through it affect this bean.
	 */
	private List<Ficha_Tecnica_Item_BEAN> itensFicha;

	public Ficha_Tecnica_BEAN(int idFichaTecnica, int idProduto, int idTamanho) {
		super();
		this.idFichaTecnica = idFichaTecnica;
		this.idProduto = idProduto;
		this.idTamanho = idTamanho;
	}

	public Ficha_Tecnica_BEAN() {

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

	public List<Ficha_Tecnica_Item_BEAN> getItensFicha() {
		return itensFicha;
	}

	public void setItensFicha(List<Ficha_Tecnica_Item_BEAN> itensFicha) {
		this.itensFicha = itensFicha;
	}
}
