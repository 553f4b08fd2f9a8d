/*
 * Carries two screen-behaviour flags and a list of untyped rows, and offers two static checks
 * against the current time. ValidarHorarioTaxas tests whether now falls inside the start and end
 * times held in a row. Depending on the row, it can also require today to be one of the row's
 * listed weekdays, which VerificarDiasSemana decides from the system calendar.
 */
package it.mobile.food.BEAN;

import it.mobile.food.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Configuracao_BEAN {

	/**
	 * Rows are raw Object arrays, so whoever reads them must know the position and type of each
	 * slot.
	 */
	private ArrayList<Object[]> mesa_cartao_config;
	private boolean exibir_painel_pesquisa_produto_por_nome;
	private boolean listar_subgrupo_direto;

	public Configuracao_BEAN() {

	}

	public Configuracao_BEAN(ArrayList<Object[]> mesa_cartao_config) {
		this.mesa_cartao_config = mesa_cartao_config;
	}

	public ArrayList<Object[]> getMesa_cartao_config() {
		return mesa_cartao_config;
	}

	public void setMesa_cartao_config(ArrayList<Object[]> mesa_cartao_config) {
		this.mesa_cartao_config = mesa_cartao_config;
	}

	public boolean isExibir_painel_pesquisa_produto_por_nome() {
		return exibir_painel_pesquisa_produto_por_nome;
	}

	public void setExibir_painel_pesquisa_produto_por_nome(boolean exibir_painel_pesquisa_produto_por_nome) {
		this.exibir_painel_pesquisa_produto_por_nome = exibir_painel_pesquisa_produto_por_nome;
	}

	public boolean isListar_subgrupo_direto() {
		return listar_subgrupo_direto;
	}

	public void setListar_subgrupo_direto(boolean listar_subgrupo_direto) {
		this.listar_subgrupo_direto = listar_subgrupo_direto;
	}

	// Index 5 = Dias da semana
	// Index 6 e 7 = Horario inicial e final
	// Verifica se o horario atual esta no intervalo; com index 4 == 0 exige tambem o dia da semana

	public static boolean ValidarHorarioTaxas(Object[] item) {
		Calendar agora = Calendar.getInstance().getInstance();
		// Slots 6 and 7 must hold strings (or null). Only their hour and minute are kept below,
		// and the current time is rebuilt the same way, so the comparison is by time of day and
		// the date part plays no role.
		Calendar dataAcresc = Tools.StringToCalendar("yyyy-MM-dd HH:mm:ss", (String) item[6]);
		Calendar dataDesc = Tools.StringToCalendar("yyyy-MM-dd HH:mm:ss", (String) item[7]);

		Date date = Tools.StringToDate("HH:ss", agora.get(agora.HOUR_OF_DAY) + ":" + agora.get(agora.MINUTE));
		Date acrescDate = null;
		Date descDate = null;
		if (dataAcresc != null)
			acrescDate = Tools.StringToDate("HH:ss",
					dataAcresc.get(dataAcresc.HOUR_OF_DAY) + ":" + dataAcresc.get(dataAcresc.MINUTE));
		if (dataDesc != null)
			descDate = Tools.StringToDate("HH:ss",
					dataDesc.get(dataDesc.HOUR_OF_DAY) + ":" + dataDesc.get(dataDesc.MINUTE));
		// Slot 4 picks the rule: 1 checks only the time window, and 0 also requires
		// VerificarDiasSemana on slot 5; both bounds are inclusive. Any other slot-4 value fails
		// unless the start time is absent (acrescDate null), which passes regardless of the rest.
		// Slot 4 must be a non-null Integer, or the cast throws before any other check runs.
		if (((int) item[4] == 1 && acrescDate != null && descDate != null && date != null
				&& date.getTime() >= acrescDate.getTime() && date.getTime() <= descDate.getTime())
				|| ((int) item[4] == 0 && acrescDate != null && descDate != null && date != null
						&& Configuracao_BEAN.VerificarDiasSemana((String) item[5])
						&& date.getTime() >= acrescDate.getTime() && date.getTime() <= descDate.getTime())
				|| (acrescDate == null)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true when any comma-separated entry, upper-cased, equals today's Portuguese weekday
	 * name, with accents for TERÇA and SÁBADO. Entries are not trimmed, so "SEGUNDA, SEXTA"
	 * matches only Mondays. Null or empty input returns false. Example: "quarta,sexta" on a Friday
	 * (DAY_OF_WEEK 6) returns true.
	 */
	public static boolean VerificarDiasSemana(String dias) {
		if (dias != null) {
			if (dias == null || !(dias.length() == 0)) {
				String[] diasSplit = dias.split(",");

				Calendar cal = Calendar.getInstance();

				for (int i = 0; i < diasSplit.length; i++) {
					if (diasSplit[i].toUpperCase().equals("SEGUNDA") && cal.get(Calendar.DAY_OF_WEEK) == 2) {
						return true;
					}
					if (diasSplit[i].toUpperCase().equals("TERÇA") && cal.get(Calendar.DAY_OF_WEEK) == 3) {
						return true;
					}
					if (diasSplit[i].toUpperCase().equals("QUARTA") && cal.get(Calendar.DAY_OF_WEEK) == 4) {
						return true;
					}
					if (diasSplit[i].toUpperCase().equals("QUINTA") && cal.get(Calendar.DAY_OF_WEEK) == 5) {
						return true;
					}
					if (diasSplit[i].toUpperCase().equals("SEXTA") && cal.get(Calendar.DAY_OF_WEEK) == 6) {
						return true;
					}
					if (diasSplit[i].toUpperCase().equals("SÁBADO") && cal.get(Calendar.DAY_OF_WEEK) == 7) {
						return true;
					}
					if (diasSplit[i].toUpperCase().equals("DOMINGO") && cal.get(Calendar.DAY_OF_WEEK) == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
