/*
 * Holds one checkout device record: a numeric id, a description and an integration key. Its string
 * getters turn null into empty text, so callers can concatenate or compare the values without null
 * checks.
 */
package it.mobile.food.BEAN;

public class CheckoutDispositivo_BEAN {

	private int idCheckoutDispositivo;
	private String descricao;
	private String chaveIntegracao;

	public CheckoutDispositivo_BEAN() {

	}

	public CheckoutDispositivo_BEAN(int idCheckoutDispositivo, String descricao, String chaveIntegracao) {
		super();
		this.idCheckoutDispositivo = idCheckoutDispositivo;
		this.descricao = descricao;
		this.chaveIntegracao = chaveIntegracao;
	}

	public int getIdCheckoutDispositivo() {
		return idCheckoutDispositivo;
	}

	public void setIdCheckoutDispositivo(int idCheckoutDispositivo) {
		this.idCheckoutDispositivo = idCheckoutDispositivo;
	}

	public String getDescricao() {
		if (descricao != null)
			return descricao;
		return "";
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getChaveIntegracao() {
		if (chaveIntegracao != null)
			return chaveIntegracao;
		return "";
	}

	public void setChaveIntegracao(String chaveIntegracao) {
		this.chaveIntegracao = chaveIntegracao;
	}

	@Override
	public String toString() {
		// The text form is the description, so a device without one shows as an empty string
		// rather than "null".
		return getDescricao();
	}
}
