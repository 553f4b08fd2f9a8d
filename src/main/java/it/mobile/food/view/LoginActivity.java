/*
 * Login screen that requests runtime permissions, reads saved settings into the shared CONSTANTES
 * holder and authenticates the user on a worker thread. The objects the buttons use (user,
 * user_bean, config) are created only after the permission result comes back granted, so acessar
 * and painelConfig depend on that callback having run. A successful login stores the session, may
 * start the alert service and opens the initial panel. Failures and cancellations go through the
 * inherited progress dialog and the cancelado_manual flag.
 */
package it.mobile.food.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import it.mobile.food.BEAN.Usuario_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.controller.ServicoAlertas;
import it.mobile.food.controller.Usuario;
import it.mobile.food.model.clienteinfo.ClienteInfoModel;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.SessionStore;
import it.mobile.food.util.Tools;
import it.mobile.food.view.config.ConfiguracaoActivity;
import it.mobile.food.view.config.ConfiguracaoWizardActivity;
import it.mobile.food.view.mesa.PainelInicialActivity;

public class LoginActivity extends BaseVewActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    TextView mac;
    EditText login;
    EditText senha;
    Button btnAcessar;
    TextView txt_versao_app;

    Usuario user;
    Usuario_BEAN user_bean;

    Configuracao config;

    /**
     * All of these are requested together, in a single request made during creation under
     * REQUEST_PERMISSIONS.
     */
    private static final String[] PERMISSIONS = { 	Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE       };

    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CONSTANTES.context = getApplicationContext();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        // Creates the inherited progress dialog that acessar shows later.
        init();

        mac = (TextView) findViewById(R.id.mac);
        login = (EditText) findViewById(R.id.login);
        senha = (EditText) findViewById(R.id.senha);
        btnAcessar = (Button) findViewById(R.id.btnAcessar);
        txt_versao_app = (TextView) findViewById(R.id.txt_versao_app);

        txt_versao_app.setText("v " + CONSTANTES.versap_app);

        ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_PERMISSIONS){
            // Apenas o resultado da última permissão da lista é considerado
            boolean permitted = false;
            // For grantResults {GRANTED, DENIED, GRANTED} the loop ends with permitted true; an
            // empty array, which Android passes when the request is interrupted, leaves it false
            // and the screen closes.
            for (int result : grantResults) permitted = (result == PackageManager.PERMISSION_GRANTED);
            if (permitted) {
                user = new Usuario(getBaseContext());

                user_bean = new Usuario_BEAN();

                config = new Configuracao(getBaseContext());

                // Obtendo o MAC
                getMac();
            } else {
                Toast.makeText(this, "As permissões não foram concedidas", Toast.LENGTH_SHORT).show();
                finish(); // Encerra a tela se as permissões não forem concedidas
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the stored MAC or a placeholder; if loading fails or the property is null, the
     * exception is swallowed and the label keeps its layout text.
     */
    private void getMac()
    {
        try {

            config.load();

            String mac_g = config.getPropertie("MAC");

            if (mac_g.isEmpty())
            {
                mac.setText("MAC não configurado.");
            }
            else
            {
                mac.setText(mac_g);
            }

        } catch (Exception e) {

        }


    }

    /**
     * Opens the setup wizard when no SQL_SERVER value can be read, including when loading the
     * settings throws, and the regular settings screen otherwise.
     */
    public void painelConfig(View v)
    {
        String SQL_SERVER = null;

        try {

            config.load();

            SQL_SERVER = config.getPropertie("SQL_SERVER");


        } catch (Exception e) {

        }

        if (SQL_SERVER == null || SQL_SERVER.isEmpty())
        {
            Intent wizard = new Intent(this, ConfiguracaoWizardActivity.class);
            startActivity(wizard);

        }else {

            Intent config = new Intent(this, ConfiguracaoActivity.class);

            startActivity(config);
        }

    }
    /**
     * Copies settings into CONSTANTES on the UI thread, then shows the progress dialog and
     * authenticates on a worker thread; any failure before the thread starts is reported by the
     * outer catch, and the worker never starts.
     */
    public void acessar(View v)
    {
        Exception ex;

        try {

            config.load();

            CONSTANTES.SQL_SERVER = config.getPropertie("SQL_SERVER");

            // NOME_BANCO falls back to "food" when it is null or empty.
            CONSTANTES.SQL_DB = (config.getPropertie("NOME_BANCO") != null && !config.getPropertie("NOME_BANCO").isEmpty() ?  config.getPropertie("NOME_BANCO") : "food");

            CONSTANTES.FOOD_WS_URL_CONFIGURADA = config.getPropertie("FOOD_WS");

            // Only the exact value S turns these flags on; a missing property throws on toString
            // and aborts the login through the outer catch.
            CONSTANTES.sincronizar_observacoes = config.getPropertie("SINCRONIZAR_OBSERVACOES").toString().equals("S");

            CONSTANTES.PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO = config.getPropertie("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO").toString().equals("S");

            CONSTANTES.TECLADO_NUMERICO_IDENTIFICACAO_MESA = config.getPropertie("TECLADO_NUMERICO_IDENTIFICACAO_MESA").toString().equals("S");

            CONSTANTES.mac = config.getPropertie("MAC");

            if (CONSTANTES.mac == null || (CONSTANTES.mac != null && CONSTANTES.mac.equals("")))
            {
                mac.setText("MAC não configurado.");
            }
            else {
                mac.setText(""+CONSTANTES.mac);

             }

            // A missing or non-numeric value makes parseInt throw, which also aborts before the
            // dialog is shown.
            CONSTANTES.TEMPO_VERIFICACAO_BG = Integer.parseInt(config.getPropertie("TEMPO_VERIFICACAO_BG").toString());

            // Keeps only the major part of the release string, so 8.1.0 gives 8 and 13 gives 13.
            CONSTANTES.ANDROID_VERSION = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);

            setProgressDialog("Aguarde", "Fazendo Login...");

            // Reset after showing the dialog, so a cancellation from an earlier attempt does not
            // hide this attempt's results.
            cancelado_manual = false;

            new Thread() {
                public void run() {
                    user_bean.setLogin(login.getText().toString());
                    user_bean.setSenha(senha.getText().toString());

                    try {

                        // The store document is fetched before authentication; an exception from
                        // either call skips the remaining steps and goes to the error branch.
                        CONSTANTES.documentoLoja = new ClienteInfoModel().obterDocumentoLoja();

                        // The MAC label's current text, uppercased, is sent along with the
                        // credentials.
                        user_bean = user.autenticar(user_bean, mac.getText().toString().toUpperCase());

                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!cancelado_manual) {
                                    setProgressDialog("Aguarde", "Setando Configurações Gerais...");
                                }
                            }
                        });

                        config.carregarConfiguracoesFood();

                        // Session data is copied into CONSTANTES and saved only if the dialog was
                        // not cancelled; a cancel at this point leaves the completed
                        // authentication unused and the screen in place.
                        runOnUiThread(() -> {
                            if (!cancelado_manual)
                            {
                                CONSTANTES.idUsuario = user_bean.getIdUsuario();
                                CONSTANTES.idColaborador = user_bean.getIdColaborador();
                                CONSTANTES.nomeColaborador = user_bean.getNome();
                                CONSTANTES.senha = user_bean.getSenha();

                                SessionStore.salvar(LoginActivity.this);

                                progressDialog.dismiss();
                                login.setText("");
                                senha.setText("");

                                try
                                {
                                    // A failure to start the alert service is only printed, so
                                    // navigation to the panel still happens.
                                    if (CONSTANTES.permissaoAlertaSangria) iniciarServicoAlertas();
                                }
                                catch (Exception err)
                                {
                                    err.printStackTrace();
                                }

                                Intent painel_inicial = new Intent(LoginActivity.this, PainelInicialActivity.class);

                                startActivity(painel_inicial);
                            }
                        });

                    } catch (Exception e) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Errors are shown only when the user has not cancelled; otherwise
                                // the failure is dropped without a message.
                                if (!cancelado_manual) {
                                    Tools.showMessage(LoginActivity.this,
                                            "Atenção",
                                            e.getMessage(),
                                            null,
                                            null,
                                            "e");

                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }

                }
            }.start();

        } catch (Exception e) {

            ex = e;

            Tools.showMessage(LoginActivity.this,
                    "Atenção",
                    ex.getMessage(),
                    null,
                    progressDialog,
                    "e"
            );

            return;
        }


    }

    /**
     * Rewraps any start failure with a prefixed message for the caller.
     */
    private void iniciarServicoAlertas() throws Exception
    {
        try
        {
            Intent g_intent= new Intent(this, ServicoAlertas.class);

            startService(g_intent);
        }
        catch(Exception err)
        {
            throw new Exception("Erro ao iniciar serviços em background. " + err.getMessage());
        }
    }

}
