package it.mobile.food.BEAN;

import java.util.ArrayList;
import java.util.List;

/**
 * Modelo em memória da divisão de uma conta entre várias pessoas.
 */
public class DivisaoPagamento_BEAN {

	private int totalPessoas;
	private double valorPorPessoa;
	private List<Pagamento_BEAN> pagamentosFeitos = new ArrayList<Pagamento_BEAN>();

	/**
	 * With totalPessoas at zero or below, the whole total becomes the per-person share instead of
	 * dividing by zero. Example: 100 / 3 = 33.33.
	 */
	public DivisaoPagamento_BEAN(int totalPessoas, double valorTotal) {
		this.totalPessoas = totalPessoas;
		// O arredondamento evita dízimas como 33.333333333333 em contas quebradas
		this.valorPorPessoa = totalPessoas > 0 ? arredondarCentavos(valorTotal / totalPessoas) : valorTotal;
	}

	public int pessoasJaPagaram() {
		return pagamentosFeitos.size();
	}

	/**
	 * Can go negative if more payments are recorded than totalPessoas.
	 */
	public int pessoasFaltando() {
		return totalPessoas - pessoasJaPagaram();
	}

	public boolean ehUltimaPessoa() {
		return pessoasFaltando() == 1;
	}

	/**
	 * Divide o valor restante entre as pessoas que ainda faltam pagar;
	 * pagamentos já feitos não são alterados.
	 */
	public void recalcularCota(double valorRestante) {
		int restantes = pessoasFaltando();
		if (restantes > 0) {
			this.valorPorPessoa = arredondarCentavos(valorRestante / restantes);
		}
	}

	/**
	 * Rounds half up to two decimals. Doubles may still carry binary error, for example 1.005 can
	 * round to 1.0.
	 */
	private static double arredondarCentavos(double valor) {
		return Math.round(valor * 100d) / 100d;
	}

	public int getTotalPessoas() {
		return totalPessoas;
	}

	public void setTotalPessoas(int totalPessoas) {
		this.totalPessoas = totalPessoas;
	}

	public double getValorPorPessoa() {
		return valorPorPessoa;
	}

	public void setValorPorPessoa(double valorPorPessoa) {
		this.valorPorPessoa = valorPorPessoa;
	}

	public List<Pagamento_BEAN> getPagamentosFeitos() {
		return pagamentosFeitos;
	}

	public void setPagamentosFeitos(List<Pagamento_BEAN> pagamentosFeitos) {
		this.pagamentosFeitos = pagamentosFeitos;
	}
}
