package it.mobile.food.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Normaliza texto de observacao para chave de popup.
 */
public final class ChaveObservacao {

	/**
	 * Only static helpers here; instances are never created.
	 */
	private ChaveObservacao() {
	}

	private static final Locale PT_BR = new Locale("pt", "BR");

	private static final Pattern NAO_ALFANUMERICO =
			Pattern.compile("[^\\p{L}\\p{N}]");

	/**
	 * Maiusculas, sem espacos nem simbolos; acentos mantidos.
	 */
	public static String de(String texto) {
		if (texto == null) {
			return "";
		}
		// Example: "Sem cebola!" gives "SEMCEBOLA". Uppercasing happens before stripping, with a
		// fixed locale so the case rules do not depend on the device. Accented letters count as
		// letters and are kept.
		return NAO_ALFANUMERICO.matcher(texto.toUpperCase(PT_BR)).replaceAll("");
	}
}
