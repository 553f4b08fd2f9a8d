/*
 * Holds process-wide mutable static settings shared by the whole app. These cover SQL Server and
 * web-service connection data, the logged-in collaborator, feature and permission flags,
 * product-search state and a row colour palette. It also builds a lazily created map from
 * spelled-out number words to values. Other classes read and write these fields directly, for
 * example ConexaoSQLServer reads context and the SQL_* fields, and the flavours adapter indexes
 * cores.
 */
package it.mobile.food.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class CONSTANTES {

	/**
	 * ConexaoSQLServer passes this to the Wi-Fi check before every connection, so it must be set
	 * before connecting.
	 */
	static public Context context; 
	
	static public int ANDROID_VERSION = 2;
	
	// Dados para Conexao SQLServer
	static public String SQL_SERVER;
	static public String SQL_USER = "ws_user";
	static public String SQL_PASS = "SQL_PASSWORD_PLACEHOLDER";
	/**
	 * SQL_SERVER and SQL_DB stay null until assigned. The JDBC URL is built by concatenation, so
	 * unset values appear there as the text "null".
	 */
	static public String SQL_DB;
	
	// Dados do WBS
	static public String WBS_URL;
	static public String WBS_KEY;	

	static public String mac;
	static public String documentoLoja; 
	static public int idColaborador;
	static public String nomeColaborador;
	static public String senha;
	static public String versap_app = "3.3.3"; 
	
	static public boolean precoMaior = true;
	
	static public boolean sincronizar_observacoes = true;
	public static  boolean ENVIANDO_DADOS_SERVIDOR = false;
	
	static public int tempoInatividade = 15; 
	
	/**
	 * tempoInatividade starts at this default but can be changed. The final constant keeps the
	 * original value of 15 available.
	 */
	static public final int TEMPO_INATIVIDADE_PADRAO = 15; 
	
	// CONSTANTES DA API
	static public String AMBIENTE = "padrao";
	static public String FOOD_WS_BASIC_USER = "ws_user";
	static public String FOOD_WS_BASIC_PASS = "WS_PASSWORD_PLACEHOLDER";
	static public String FOOD_WS_URL_PADRAO = "https://foodws.example/api/";
	static public String FOOD_WS_URL_CONFIGURADA = null;
	static public String CEP_WS_URL = "https://viacep.com.br/ws/";
	
	/**
	 * Holds 50 entries made of one block of ten colours repeated five times, so index i and i+10
	 * give the same colour. Rows index it with their "cor" value, which must therefore be 0 to 49.
	 */
	static public String[] cores = new String[] {"#90E4AE", "#90B4E4", "#EDB2AE", "#FDFFAB", "#F6ABFF", "#ABFFFE", "#FFD9AB", "#B8D3C8", "#DA90FA", "#F9D5AA", "#90E4AE", "#90B4E4", "#EDB2AE", "#FDFFAB", "#F6ABFF", "#ABFFFE", "#FFD9AB", "#B8D3C8", "#DA90FA", "#F9D5AA","#90E4AE", "#90B4E4", "#EDB2AE", "#FDFFAB", "#F6ABFF", "#ABFFFE", "#FFD9AB", "#B8D3C8", "#DA90FA", "#F9D5AA", "#90E4AE", "#90B4E4", "#EDB2AE", "#FDFFAB", "#F6ABFF", "#ABFFFE", "#FFD9AB", "#B8D3C8", "#DA90FA", "#F9D5AA","#90E4AE", "#90B4E4", "#EDB2AE", "#FDFFAB", "#F6ABFF", "#ABFFFE", "#FFD9AB", "#B8D3C8", "#DA90FA", "#F9D5AA"};
	static public int TEMPO_VERIFICACAO_BG = 1;
	static public int LIMITE_FRACOES = 3;

	static public int intervaloComandaInicio;
	static public int intervaloComandaFim;
	static public boolean intervaloComandas;

	static public boolean ocultarComandasAbertasMobile;
	static public boolean permissaoObsComValor;
	static public boolean permissaoExcluirItem;
	static public boolean permissaoAlertaSangria;
	static public boolean permissaoExcluirItemSenha;
	static public boolean permissaoExcluirObsItemVenda;

	static public double ALERTA_SANGRIA_VALOR_MOBILE = 0d;
	static public int idUsuario;
	static public ArrayList<Object[]> mesa_cartao_config;
	static public int qtdeRobo = 1;

	static public int limite_comandas;
	/*
	 * Informacao para pesquisa de produtos
	 */
	static public int idGrupoPesquisa = 0;
	static public int idSubgrupoPesquisa = 0;
	static public String textoPesquisa ="";

	public static boolean PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO = false;
	public static boolean TECLADO_NUMERICO_IDENTIFICACAO_MESA = false;
	public static boolean EXIBIR_TOTAIS_LANCAMENTO = true;
	public static int PERMITE_ESTOQUE_NEGATIVO = 1;


	static public boolean bloquearComandaSemCheckin;
	static public boolean naoVerificarImpressoes;
	static public boolean bloquearAberturaComanda;
	static public boolean aceitarPagamentosPosAutomaticamente;
	static public boolean numeroPessoasObrigatorio;


	/**
	 * Stays null until the first getNumbers call fills it. That same instance is then returned on
	 * every later call.
	 */
	private static HashMap<String, Double> numbers = null;

	/**
	 * Returns the shared mutable map itself, so any change a caller makes is seen by all later
	 * callers.
	 */
	public static HashMap<String, Double> getNumbers() {
		if (numbers != null) {
			return numbers;
		}
		numbers = new HashMap<>();

		// especiais notaveis primeiro
		numbers.put("zero",          0.0);
		// Several spellings and gender forms map to one value, and the plural fraction words carry
		// the same value as the singular. The value is therefore the size of the fraction, not a
		// count. The third is stored rounded to 0.33.
		numbers.put("meio",          0.5);
		numbers.put("meia",          0.5);
		numbers.put("metade",        0.5);
		// The key is written with a Java Unicode escape, so it holds the accented letter itself.
		// Lookups must use the accented form.
		numbers.put("ter\u00e7o",         0.33);
		numbers.put("ter\u00e7os",        0.33);
		numbers.put("quarto",        0.25);
		numbers.put("quartos",       0.25);

		// unidades
		numbers.put("um",            1.0);
		numbers.put("uma",           1.0);
		numbers.put("dois",          2.0);
		numbers.put("duas",          2.0);
		numbers.put("tr\u00eas",          3.0);
		numbers.put("quatro",        4.0);
		numbers.put("cinco",         5.0);
		numbers.put("seis",          6.0);
		numbers.put("sete",          7.0);
		numbers.put("oito",          8.0);
		numbers.put("nove",          9.0);

		// dez a dezenove
		numbers.put("dez",          10.0);
		numbers.put("onze",         11.0);
		numbers.put("doze",         12.0);
		numbers.put("treze",        13.0);
		// Both accepted spellings of fourteen are keys with the same value.
		numbers.put("quatorze",     14.0);
		numbers.put("catorze",      14.0);
		numbers.put("quinze",       15.0);
		numbers.put("dezesseis",    16.0);
		numbers.put("dezessete",    17.0);
		numbers.put("dezoito",      18.0);
		numbers.put("dezenove",     19.0);

		// dezenas inteiras
		numbers.put("vinte",        20.0);
		numbers.put("trinta",       30.0);
		numbers.put("quarenta",     40.0);
		numbers.put("cinquenta",    50.0);
		numbers.put("sessenta",     60.0);
		numbers.put("setenta",      70.0);
		numbers.put("oitenta",      80.0);
		numbers.put("noventa",      90.0);

		return numbers;
	}
}
