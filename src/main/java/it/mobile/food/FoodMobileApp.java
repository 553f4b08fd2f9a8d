package it.mobile.food;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import it.mobile.food.controller.Configuracao;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.SessionStore;
import it.mobile.foodpayment.FoodPayment;
import it.mobile.foodpayment.FoodPaymentConfig;

public class FoodMobileApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The context is set before properties and the session are loaded, since later steps may
		// read it.
		CONSTANTES.context = getApplicationContext();
		carregarPropriedades();
		// Restaura as variaveis de sessao gravadas anteriormente.
		SessionStore.restaurar(this);
		FoodPayment.init(new FoodPaymentConfig() {
			@Override public String getCieloClientId() { return BuildConfig.CIELO_CLIENT_ID; }
			@Override public String getCieloAccessToken() { return BuildConfig.CIELO_ACCESS_TOKEN; }
			@Override public String getCallbackScheme() { return "food-mobile"; }
			@Override public String getPropertiesFileName() { return "food.mobile.properties"; }
		});
	}

	/**
	 * Carrega as propriedades da configuração e popula os campos estáticos
	 * de {@link CONSTANTES}.
	 * <p>
	 * Qualquer erro é apenas registrado em log.
	 */
	private void carregarPropriedades() {
		// One failing step skips every later assignment. For example, a non-numeric
		// TEMPO_VERIFICACAO_BG leaves the flags and ANDROID_VERSION unset.
		try {
			Configuracao conf = new Configuracao(this);
			conf.load();
			CONSTANTES.SQL_SERVER = conf.getPropertie("SQL_SERVER");
			String nomeBanco = conf.getPropertie("NOME_BANCO");
			// A null or empty NOME_BANCO falls back to "food".
			CONSTANTES.SQL_DB = (nomeBanco == null || nomeBanco.isEmpty()) ? "food" : nomeBanco;
			CONSTANTES.FOOD_WS_URL_CONFIGURADA = conf.getPropertie("FOOD_WS");
			CONSTANTES.mac = conf.getPropertie("MAC");
			String tempoVerificacaoBg = conf.getPropertie("TEMPO_VERIFICACAO_BG");
			// A missing or empty value keeps the current TEMPO_VERIFICACAO_BG. A non-integer value
			// throws here.
			if (tempoVerificacaoBg != null && !tempoVerificacaoBg.isEmpty()) {
				CONSTANTES.TEMPO_VERIFICACAO_BG = Integer.parseInt(tempoVerificacaoBg);
			}
			// Só o valor "S" liga.
			String sincronizarObservacoes = conf.getPropertie("SINCRONIZAR_OBSERVACOES");
			// A missing key keeps the current value, while any value other than "S" turns it off.
			if (sincronizarObservacoes != null) {
				CONSTANTES.sincronizar_observacoes = sincronizarObservacoes.equals("S");
			}
			// Só o valor "S" liga.
			String pesquisaProdutoAberta = conf.getPropertie("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO");
			if (pesquisaProdutoAberta != null) {
				CONSTANTES.PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO = pesquisaProdutoAberta.equals("S");
			}
			// Só o valor "S" liga.
			String tecladoNumerico = conf.getPropertie("TECLADO_NUMERICO_IDENTIFICACAO_MESA");
			if (tecladoNumerico != null) {
				CONSTANTES.TECLADO_NUMERICO_IDENTIFICACAO_MESA = tecladoNumerico.equals("S");
			}
			// Versão principal do Android (int), lida direto do Build.
			CONSTANTES.ANDROID_VERSION = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
		} catch (Exception e) {
			// Mantém o aplicativo subindo mesmo se as propriedades não estiverem disponíveis.
			Log.w("FoodMobileApp", "Propriedades não carregadas no boot: " + e.getMessage());
		}
	}
}
