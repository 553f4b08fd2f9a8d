/*
 * Plain record of an exception entry that ties idProduto, idSubgrupo and idSetor to an integer
 * range given by intervaloInicial and intervaloFinal. The class only stores these values; it
 * neither checks that the start is not above the end nor applies the range itself.
 */
package it.mobile.food.BEAN;

public class Execao_Impressao_BEAN {

	private int idExcecao;
	private int idProduto;
	private int idSubgrupo;
	private int idSetor;
	/**
	 * Both bounds are plain ints that default to 0 under the no-argument constructor, so an unset
	 * range reads as 0 to 0.
	 */
	private int intervaloInicial;
	private int intervaloFinal;

	public Execao_Impressao_BEAN() {

	}

	public Execao_Impressao_BEAN(int idExcecao, int idProduto, int idSubgrupo, int idSetor, int intervaloInicial,
			int intervaloFinal) {
		super();
		this.idExcecao = idExcecao;
		this.idProduto = idProduto;
		this.idSubgrupo = idSubgrupo;
		this.idSetor = idSetor;
		this.intervaloInicial = intervaloInicial;
		this.intervaloFinal = intervaloFinal;
	}

	public int getIdExcecao() {
		return idExcecao;
	}

	public void setIdExcecao(int idExcecao) {
		this.idExcecao = idExcecao;
	}

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}

	public int getIdSubgrupo() {
		return idSubgrupo;
	}

	public void setIdSubgrupo(int idSubgrupo) {
		this.idSubgrupo = idSubgrupo;
	}

	public int getIdSetor() {
		return idSetor;
	}

	public void setIdSetor(int idSetor) {
		this.idSetor = idSetor;
	}

	public int getIntervaloInicial() {
		return intervaloInicial;
	}

	public void setIntervaloInicial(int intervaloInicial) {
		this.intervaloInicial = intervaloInicial;
	}

	public int getIntervaloFinal() {
		return intervaloFinal;
	}

	public void setIntervaloFinal(int intervaloFinal) {
		this.intervaloFinal = intervaloFinal;
	}
}
