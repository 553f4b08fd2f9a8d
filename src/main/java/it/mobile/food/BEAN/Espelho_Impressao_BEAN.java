/*
 * Plain record linking a product id to a sector id under its own id. It is built either empty and
 * filled through setters, or all at once through the three-argument constructor; unset ints read
 * as zero.
 */
package it.mobile.food.BEAN;

public class Espelho_Impressao_BEAN {

	private int idEspelhoImpressao;
	private int idSetor;
	private int idProduto;

	public Espelho_Impressao_BEAN() {

	}

	public Espelho_Impressao_BEAN(int idEspelhoImpressao, int idSetor, int idProduto) {
		this.idEspelhoImpressao = idEspelhoImpressao;
		this.idSetor = idSetor;
		this.idProduto = idProduto;
	}

	public int getIdEspelhoImpressao() {
		return idEspelhoImpressao;
	}

	public void setIdEspelhoImpressao(int idEspelhoImpressao) {
		this.idEspelhoImpressao = idEspelhoImpressao;
	}

	public int getIdSetor() {
		return idSetor;
	}

	public void setIdSetor(int idSetor) {
		this.idSetor = idSetor;
	}

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}
}
