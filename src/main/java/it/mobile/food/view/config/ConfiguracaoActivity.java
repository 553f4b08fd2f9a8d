/*
 * Drives a settings screen that edits database server and name, web service URL, three S/N
 * toggles, a six-part MAC, an alert interval in minutes and a checkout device. On opening it fills
 * the fields from Configuracao, records the stored server and database, and starts both an async
 * connection test and a liberation query. The save button is enabled only when the last successful
 * test still matches the field text, the liberation query has answered and a device is selected.
 * Saving re-tests the database on a worker thread, validates MAC and interval, and persists every
 * value. CONSTANTES.SQL_SERVER and SQL_DB are overwritten while testing and put back in onDestroy
 * unless saving succeeded.
 */
package it.mobile.food.view.config;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.controller.FormaPagamentoSync;
import it.mobile.food.controller.Usuario;
import it.mobile.food.services.ConexaoBancoServico;
import it.mobile.food.services.LiberacaoServico;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.DispositivoSpinnerHelper;
import it.mobile.food.util.Tools;
import it.mobile.food.view.BaseVewActivity;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ConfiguracaoActivity extends BaseVewActivity{
	Configuracao config;
	EditText sql_server;
	EditText nome_banco;
	EditText foodWsUrl;
	View foodWsLoading;
	Button btn_salvar;
	CheckBox sincronizar_observacoes, pesquisa_produto;
	EditText mac1, mac2, mac3, mac4, mac5, mac6;
	CheckBox teclado_numerico_identificacao_mesa;
	EditText tempoVerificacaoAlertas;

	Spinner spinnerTipoDispositivo;

	Button btn_testar_conexao;
	TextView txt_status_conexao;

	/**
	 * Untrimmed stored server; onDestroy writes it back into CONSTANTES.SQL_SERVER when nothing
	 * was saved.
	 */
	private String servidorAoAbrir;
	private String bancoAoAbrir;

	/**
	 * Devices from the last successful validation; kept while the fields are edited so
	 * restaurarValidacao can refill the spinner without a new query.
	 */
	private List<CheckoutDispositivo_BEAN> dispositivos = new ArrayList<>();
	private final ConexaoBancoServico conexaoBancoServico = new ConexaoBancoServico();

	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuracoes_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Configurações");
		init();
		// The views must be found before loadConfigs runs, because it writes straight into them.
		config = new Configuracao(getBaseContext());
		sql_server = findViewById(R.id.sql_server);
		nome_banco = findViewById(R.id.nome_banco);
		foodWsUrl = findViewById(R.id.url_api_foodws);
		foodWsLoading = findViewById(R.id.config_foodws_loading);
		btn_salvar = findViewById(R.id.btn_salvar);
		sincronizar_observacoes = findViewById(R.id.sincronizar_observacoes);
		pesquisa_produto = findViewById(R.id.pesquisa_produto);
		mac1 = findViewById(R.id.mac1);
		mac2 = findViewById(R.id.mac2);
		mac3 = findViewById(R.id.mac3);
		mac4 = findViewById(R.id.mac4);
		mac5 = findViewById(R.id.mac5);
		mac6 = findViewById(R.id.mac6);
		teclado_numerico_identificacao_mesa = findViewById(R.id.teclado_numerico_identificacao_mesa);
		tempoVerificacaoAlertas = findViewById(R.id.tempoVerificacaoAlertas);

		spinnerTipoDispositivo = findViewById(R.id.spinner_tipo_dispositivo);
		btn_testar_conexao = findViewById(R.id.btn_testar_conexao);
		txt_status_conexao = findViewById(R.id.txt_status_conexao);

		loadConfigs();

		// Guarda os valores com que a tela foi aberta, para restaurá-los caso o usuário saia sem
		// salvar.
		servidorAoAbrir = valorOuVazio(config.getPropertie("SQL_SERVER"));
		bancoAoAbrir = valorOuVazio(config.getPropertie("NOME_BANCO"));
		// A blank stored database name becomes "food", so leaving without saving restores "food"
		// rather than an empty string.
		if (bancoAoAbrir.isEmpty()) bancoAoAbrir = "food";

		btn_testar_conexao.setOnClickListener(view -> testarConexao());

		// Qualquer alteração em servidor/banco invalida a validação da conexão, para o usuário
		// sempre clicar em "Testar Conexão" antes de salvar.
		observarCamposDeConexao();

		// The save button requires a selected item, so every spinner selection change re-checks
		// it.
		spinnerTipoDispositivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				atualizarEstadoBotaoSalvar();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent){
				atualizarEstadoBotaoSalvar();
			}
		});

		// The spinner stays disabled until a validation succeeds and fills it.
		spinnerTipoDispositivo.setEnabled(false);
		atualizarEstadoBotaoSalvar();

		// Valida a conexão automaticamente ao abrir, assim o spinner já vem pré-selecionado com o
		// dispositivo salvo sem obrigar o usuário a clicar em "Testar Conexão" toda vez.
		testarConexao();
		sincronizarUrlFoodWsComLiberacao();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// configuracaoSalva is set on the save thread only after config.save returns, so a failed
		// save still restores the opening values here.
		if (!configuracaoSalva) {
			// O usuário saiu sem salvar: volta para os parâmetros com que a tela foi aberta.
			CONSTANTES.SQL_SERVER = servidorAoAbrir;
			CONSTANTES.SQL_DB = bancoAoAbrir;
		}
	}

	private String valorOuVazio(String valor){
		return valor != null ? valor : "";
	}

	/**
	 * The raw, untrimmed field text goes into CONSTANTES, while the trimmed copies kept in
	 * servidorLiberacao and bancoLiberacao are what aplicarSucessoDeValidacao compares. Clearing
	 * liberacaoResolvida keeps saving disabled until the callback arrives.
	 */
	private void sincronizarUrlFoodWsComLiberacao(){
		// Usa os parâmetros digitados (mesmo não validados) para consultar a liberação.
		CONSTANTES.SQL_SERVER = sql_server.getText().toString();
		CONSTANTES.SQL_DB = nome_banco.getText().toString();
		servidorLiberacao = sql_server.getText().toString().trim();
		bancoLiberacao = nome_banco.getText().toString().trim();
		foodWsLoading.setVisibility(View.VISIBLE);
		liberacaoResolvida = false;
		atualizarEstadoBotaoSalvar();

		new LiberacaoServico().consultarAsync(resultado -> {
			// A callback arriving while the activity is finishing is dropped, so no views are
			// touched.
			if (isFinishing()) return;
			foodWsLoading.setVisibility(View.GONE);
			liberacaoResolvida = true;
			atualizarEstadoBotaoSalvar();
			// LIBERADO fills in the default URL and NAO_LIBERADO clears it; any other result
			// leaves whatever text the field already has.
			switch (resultado){
				case LIBERADO:
					foodWsUrl.setText(CONSTANTES.FOOD_WS_URL_PADRAO);
					break;
				case NAO_LIBERADO:
					foodWsUrl.setText("");
					break;
				default:
					// Mantém a URL atual.
					break;
			}
		});
	}
	
	/**
	 * Valida a conexão com o banco informado. Não persiste nada: o sucesso libera o spinner
	 * com os dispositivos retornados.
	 */
	private void testarConexao(){
		// The trimmed values are captured here and compared with the fields again when the
		// callback arrives.
		String servidor = sql_server.getText().toString().trim();
		String banco = nome_banco.getText().toString().trim();

		if (servidor.isEmpty() || banco.isEmpty()){
			aplicarFalhaDeValidacao("Informe o servidor e o nome do banco de dados.");
			return;
		}

		// testeEmAndamento makes reavaliarValidacao ignore edits while the test runs; clearing
		// conexaoValidada disables saving for that time.
		testeEmAndamento = true;
		conexaoValidada = false;
		btn_testar_conexao.setEnabled(false);
		exibirStatus("Testando conexão com o banco de dados...", COR_STATUS_NEUTRO);
		atualizarEstadoBotaoSalvar();

		conexaoBancoServico.validarAsync(this, servidor, banco, resultado -> {
			if (isFinishing()) return;
			testeEmAndamento = false;
			btn_testar_conexao.setEnabled(true);

			// Because conexaoValidada was already cleared, a discarded stale result leaves saving
			// disabled until the user tests again.
			if (!servidor.equals(sql_server.getText().toString().trim())
					|| !banco.equals(nome_banco.getText().toString().trim())){
				// Parâmetros mudaram enquanto o teste rodava; o resultado não vale mais.
				atualizarEstadoBotaoSalvar();
				return;
			}

			if (resultado.isSucesso()){
				aplicarSucessoDeValidacao(servidor, banco, resultado);
			}else{
				aplicarFalhaDeValidacao(resultado.getMensagem());
			}
		});
	}

	/**
	 * Example: opened with server A and the liberation query already issued for A, an unchanged
	 * retest of A matches all four values, so no extra query is made.
	 */
	private void aplicarSucessoDeValidacao(String servidor, String banco, ConexaoBancoServico.Resultado resultado){
		// Compared against the values on opening and against the last liberation query, so
		// re-testing the same new server twice still re-runs the liberation query each time.
		boolean parametrosMudaram = !servidor.equals(servidorAoAbrir) || !banco.equals(bancoAoAbrir)
				|| !servidor.equals(servidorLiberacao) || !banco.equals(bancoLiberacao);
		servidorValidado = servidor;
		bancoValidado = banco;
		conexaoValidada = true;
		// Cleared so a later restore picks the stored device instead of a choice from an older
		// validation.
		selecaoAntesDaInvalidacao = null;

		// A fresh copy is kept so the spinner and restaurarValidacao work from the same list.
		dispositivos = new ArrayList<>(resultado.getDispositivos());
		DispositivoSpinnerHelper.popular(this, spinnerTipoDispositivo, dispositivos);
		// Preselects the device stored under CHECKOUT_DISPOSITIVO_ID or TIPO_DISPOSITIVO, if the
		// list contains it.
		DispositivoSpinnerHelper.selecionarSalvo(spinnerTipoDispositivo, dispositivos,
				config.getPropertie("CHECKOUT_DISPOSITIVO_ID"),
				config.getPropertie("TIPO_DISPOSITIVO"));
		spinnerTipoDispositivo.setEnabled(true);
		exibirStatus(resultado.getMensagem(), COR_STATUS_SUCESSO);
		if (parametrosMudaram){
			// O documento da loja veio do banco anterior.
			CONSTANTES.documentoLoja = null;
			sincronizarUrlFoodWsComLiberacao();
		}
		atualizarEstadoBotaoSalvar();
	}

	/**
	 * Clearing servidorValidado and bancoValidado means reavaliarValidacao can never restore this
	 * state; only a new successful test re-enables the spinner.
	 */
	private void aplicarFalhaDeValidacao(String mensagem){
		conexaoValidada = false;
		servidorValidado = null;
		bancoValidado = null;
		selecaoAntesDaInvalidacao = null;
		dispositivos = new ArrayList<>();
		DispositivoSpinnerHelper.limpar(spinnerTipoDispositivo);
		spinnerTipoDispositivo.setEnabled(false);
		exibirStatus(mensagem, COR_STATUS_ERRO);
		atualizarEstadoBotaoSalvar();
	}

	/**
	 * One watcher serves both fields, since a change in either affects the same validation.
	 */
	private void observarCamposDeConexao(){
		TextWatcher watcher = new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}

			@Override
			public void afterTextChanged(Editable s){
				reavaliarValidacao();
			}
		};
		sql_server.addTextChangedListener(watcher);
		nome_banco.addTextChangedListener(watcher);
	}

	/**
	 * Reavalia a validade da conexão a cada alteração nos campos.
	 * Se o usuário levou os campos de volta ao valor testado e validado, restaura o spinner; se ainda
	 * mexeu em algo em relação ao que foi validado, invalida.
	 */
	private void reavaliarValidacao(){
		// Edits made during a test are handled by the callback's own comparison instead.
		if (testeEmAndamento) return;
		String servidorAtual = sql_server.getText().toString().trim();
		String bancoAtual = nome_banco.getText().toString().trim();
		boolean aindaConfere = servidorValidado != null && bancoValidado != null
				&& servidorValidado.equals(servidorAtual) && bancoValidado.equals(bancoAtual);

		// Acts only on transitions. Example: validated "A"/"food", typing "AB" invalidates once,
		// further typing does nothing, and deleting back to "A" restores.
		if (aindaConfere == conexaoValidada) return;
		if (aindaConfere){
			restaurarValidacao();
		}else{
			invalidarValidacao();
		}
	}

	private void invalidarValidacao(){
		// The current choice, possibly null, is remembered before the spinner is cleared so a
		// restore can select it again.
		selecaoAntesDaInvalidacao = (CheckoutDispositivo_BEAN) spinnerTipoDispositivo.getSelectedItem();
		conexaoValidada = false;
		DispositivoSpinnerHelper.limpar(spinnerTipoDispositivo);
		spinnerTipoDispositivo.setEnabled(false);
		exibirStatus("Os parâmetros do banco mudaram. Teste a conexão novamente.", COR_STATUS_NEUTRO);
		atualizarEstadoBotaoSalvar();
	}

	private void restaurarValidacao(){
		conexaoValidada = true;
		// Refills from the list kept since the last success; no database call is made.
		DispositivoSpinnerHelper.popular(this, spinnerTipoDispositivo, dispositivos);
		if (selecaoAntesDaInvalidacao != null){
			// Reselects the remembered device by id alone, passing null for the type.
			DispositivoSpinnerHelper.selecionarSalvo(spinnerTipoDispositivo, dispositivos,
					String.valueOf(selecaoAntesDaInvalidacao.getIdCheckoutDispositivo()), null);
		}else{
			DispositivoSpinnerHelper.selecionarSalvo(spinnerTipoDispositivo, dispositivos,
					config.getPropertie("CHECKOUT_DISPOSITIVO_ID"),
					config.getPropertie("TIPO_DISPOSITIVO"));
		}
		spinnerTipoDispositivo.setEnabled(true);
		exibirStatus("Conexão estabelecida com sucesso!", COR_STATUS_SUCESSO);
		atualizarEstadoBotaoSalvar();
	}

	private void exibirStatus(String mensagem, int cor){
		txt_status_conexao.setText(mensagem);
		txt_status_conexao.setTextColor(cor);
		txt_status_conexao.setVisibility(View.VISIBLE);
	}

	private void atualizarEstadoBotaoSalvar(){
		// All three conditions must hold: a validation matching the current fields, an answered
		// liberation query and a selected spinner item.
		boolean dispositivoSelecionado = spinnerTipoDispositivo.getSelectedItem() != null;
		btn_salvar.setEnabled(conexaoValidada && liberacaoResolvida && dispositivoSelecionado);
	}
	
	public void loadConfigs(){
		try{
			config.load();
			sql_server.setText(config.getPropertie("SQL_SERVER"));
			nome_banco.setText(config.getPropertie("NOME_BANCO"));
			foodWsUrl.setText(config.getPropertie("FOOD_WS"));
			String sincronizarObs = config.getPropertie("SINCRONIZAR_OBSERVACOES");
			if (sincronizarObs == null) sincronizarObs = "";
			// A missing property is treated as unchecked; only "S" checks the box.
			sincronizar_observacoes.setChecked(sincronizarObs.equals("S") ? true : false);
			String pesquisaAberta = config.getPropertie("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO");
			if (pesquisaAberta == null) pesquisaAberta = "";
			pesquisa_produto.setChecked(pesquisaAberta.equals("S") ? true : false);
			String tecladoNumerico = config.getPropertie("TECLADO_NUMERICO_IDENTIFICACAO_MESA");
			if (tecladoNumerico == null) tecladoNumerico = "";
			teclado_numerico_identificacao_mesa.setChecked(tecladoNumerico.equals("S") ? true : false);
			
			String tempoVerificacao = config.getPropertie("TEMPO_VERIFICACAO_BG");
			// With no stored interval the field shows 15.
			if (tempoVerificacao == null) tempoVerificacao = "15";
			tempoVerificacaoAlertas.setText(tempoVerificacao);
			// A stored MAC with at least six colon-separated parts fills the six fields and
			// returns early; otherwise a random one is generated below.
			String mac = config.getPropertie("MAC");
			if (mac != null && !mac.equals("")){
				String[] listaMac = mac.split(":");
				if (listaMac.length > 5){
					mac1.setText(listaMac[0]);
					mac2.setText(listaMac[1]);
					mac3.setText(listaMac[2]);
					mac4.setText(listaMac[3]);
					mac5.setText(listaMac[4]);
					mac6.setText(listaMac[5]);
					return;
				}
			}
			// Hyphens become "0", so the first twelve characters are uppercase hex. Example:
			// "1B4E28BA-2FA1…" becomes "1B4E28BA02FA…", split into 1B, 4E, 28, BA, 02, FA.
			String uuidMac = UUID.randomUUID().toString().toUpperCase().replaceAll("-", "0");
			mac1.setText(uuidMac.substring(0, 2));
			mac2.setText(uuidMac.substring(2, 4));
			mac3.setText(uuidMac.substring(4, 6));
			mac4.setText(uuidMac.substring(6, 8));
			mac5.setText(uuidMac.substring(8, 10));
			mac6.setText(uuidMac.substring(10, 12));
		}catch(Exception ex){
			ex.printStackTrace();
			Tools.showMessage(this, "Atenção", "Erro: "+ex.getMessage(), null, null, "error");
			finish();
		}
	}
	
	/**
	 * Looks only at the interface named wlan0 and returns its hardware address as uppercase hex
	 * pairs joined by colons. It returns "" when there is no such interface, no address or an
	 * exception.
	 */
	public static String getWifiMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
				byte[] mac = intf.getHardwareAddress();
				if (mac == null){
					return "";
				}        
				StringBuilder buf = new StringBuilder();
	            for (byte aMac : mac) {
	                // %02X on a negative byte prints its unsigned value, so each byte always gives
	                // two digits, such as -1 giving "FF:".
	                buf.append(String.format("%02X:", aMac));
				}
				// Drops the trailing colon; an empty address leaves an empty buffer and returns
				// "".
				if (buf.length() > 0) {
	                	buf.deleteCharAt(buf.length() - 1);
	            }
				return buf.toString();
			}
		} catch (Exception ex) {
		}
		return "";
	}
	
	@SuppressWarnings("unused")
	public void saveConfigs(View view){
		// Only exactly empty text is rejected here; whitespace-only values reach the connection
		// test.
		if (sql_server.getText().toString().equals("")){
			Tools.showMessage(this, "Atenção", "Todos os Campos Devem Ser Preenchidos!", null, null, "e");
			return;
		}
		if (nome_banco.getText().toString().equals("")){
			Tools.showMessage(this, "Atenção", "Todos os Campos Devem Ser Preenchidos!", null, null, "e");
			return;
		}

		Uri.parse(foodWsUrl.getText().toString());
		// The dialog is dismissed in both outcomes below, unless cancelado_manual is set.
		setProgressDialog("Aguarde", "Testando Conexão com Banco de Dados");
		// The selection is read on the UI thread before the worker starts.
		final CheckoutDispositivo_BEAN dispositivoSelecionado = (CheckoutDispositivo_BEAN) spinnerTipoDispositivo.getSelectedItem();
		new Thread(){
			public void run(){
				try{
					Usuario user = new Usuario(ConfiguracaoActivity.this);
					// CONSTANTES take the typed values before testarConexaoBd; if anything below
					// throws, onDestroy restores them because configuracaoSalva stays false.
					CONSTANTES.SQL_SERVER = sql_server.getText().toString();
					CONSTANTES.SQL_DB = nome_banco.getText().toString();
					CONSTANTES.FOOD_WS_URL_CONFIGURADA = foodWsUrl.getText().toString();
					user.testarConexaoBd();
					HashMap<String, String> properties = new HashMap<String, String>();
					properties.put("SQL_SERVER", sql_server.getText().toString());
					properties.put("NOME_BANCO", nome_banco.getText().toString());
					properties.put("FOOD_WS", foodWsUrl.getText().toString());
					properties.put("SINCRONIZAR_OBSERVACOES",(sincronizar_observacoes.isChecked()?"S":"N"));
					properties.put("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO",(pesquisa_produto.isChecked()?"S":"N"));
					properties.put("TECLADO_NUMERICO_IDENTIFICACAO_MESA", (teclado_numerico_identificacao_mesa.isChecked()?"S":"N"));
					String mac = mac1.getText().toString().toUpperCase()+":"+
							mac2.getText().toString().toUpperCase()+":"+
							mac3.getText().toString().toUpperCase()+":"+
							mac4.getText().toString().toUpperCase()+":"+
							mac5.getText().toString().toUpperCase()+":"+
							mac6.getText().toString().toUpperCase();
					properties.put("MAC", mac);
					// 17 is six two-character groups plus five colons. A group such as "A" gives
					// 16 and fails; the map is only saved after every check passes.
					if (mac.length() != 17) throw new Exception("Formato do MAC("+mac+") Incorreto! Verifique!");
					// Non-numeric text makes parseInt throw, and its message is shown by the catch
					// below. Only 1 to 59 is accepted.
					int intervalo = Integer.parseInt(tempoVerificacaoAlertas.getText().toString());
					if (intervalo <= 0 || intervalo >= 60){
						throw new Exception("Tempo de Verificação de Alertas deve Estar Entre 01 e 59 minutos!");							
					}
					properties.put("TEMPO_VERIFICACAO_BG", tempoVerificacaoAlertas.getText().toString());

					// With no selection or a non-positive id, the values saved are 0 and
					// "CELULAR".
					int idCheckoutDispositivo = 0;
					String tipoDispositivo = "CELULAR";
					if (dispositivoSelecionado != null && dispositivoSelecionado.getIdCheckoutDispositivo() > 0){
						idCheckoutDispositivo = dispositivoSelecionado.getIdCheckoutDispositivo();
						tipoDispositivo = dispositivoSelecionado.getChaveIntegracao();
					}
					properties.put("TIPO_DISPOSITIVO", tipoDispositivo);
					properties.put("CHECKOUT_DISPOSITIVO_ID", String.valueOf(idCheckoutDispositivo));
					config.save(properties);
					configuracaoSalva = true;

					// The payment sync runs on this worker after saving; if it throws, the
					// settings are already stored but the error branch is shown.
					if (idCheckoutDispositivo > 0){
						new FormaPagamentoSync(getApplicationContext()).sincronizar(idCheckoutDispositivo);
					}

					runOnUiThread(new Runnable(){
						public void run(){
							// When cancelado_manual is true the dialog is left alone and the
							// screen does not navigate up.
							if (cancelado_manual == false){
								Tools.showMessage(ConfiguracaoActivity.this, "Sucesso", "Configurações Salvas Corretamente!", null, null, "s");
								progressDialog.dismiss();
								NavUtils.navigateUpFromSameTask(ConfiguracaoActivity.this);
							}
						}
					});							
				}catch(final Exception ex){
					runOnUiThread(new Runnable(){
						public void run(){
							if (cancelado_manual == false){
								Tools.showMessage(ConfiguracaoActivity.this, "Atenção", ex.getMessage(), null, null, "e");	
								progressDialog.dismiss();	
							}							
						}
					});	
				}							
			}
		}.start();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation leaves the screen without saving, so onDestroy restores the
				// opening database parameters.
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fully opaque ARGB colours passed to exibirStatus for success, error and neutral messages.
	 */
	private static final int COR_STATUS_SUCESSO = 0xFF007700;   
	private static final int COR_STATUS_ERRO = 0xFFCC0000;      
	private static final int COR_STATUS_NEUTRO = 0xFF666666;    
	/**
	 * Trimmed server and database from the last successful test; null when there is none.
	 */
	private String servidorValidado;
	private String bancoValidado;
	/**
	 * Trimmed values sent with the last liberation query, compared in aplicarSucessoDeValidacao.
	 */
	private String servidorLiberacao;
	private String bancoLiberacao;
	private CheckoutDispositivo_BEAN selecaoAntesDaInvalidacao;
	/**
	 * Together with liberacaoResolvida and the spinner selection, this decides whether saving is
	 * enabled.
	 */
	private boolean conexaoValidada;
	private boolean liberacaoResolvida;
	private boolean testeEmAndamento;
	private boolean configuracaoSalva;

}
