/*
 * Final wizard step: shows a summary of the state collected by the host ConfiguracaoWizardActivity
 * and, on confirm, checks it and saves it. A background thread turns the state into a map of
 * string settings, copies the server, database and URL into static CONSTANTES fields, then calls
 * Configuracao load and save. When a checkout device was chosen, it also runs FormaPagamentoSync
 * for that device. The outcome goes back to the UI thread as a toast, and on success the wizard is
 * closed through activity.concluirWizard(). onViewCreated has to run before any click, since it is
 * what wires the confirm button.
 */
package it.mobile.food.view.config.wizard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.controller.FormaPagamentoSync;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.config.ConfiguracaoWizardActivity;

import java.util.HashMap;

public class WizardEtapa5Fragment extends Fragment {

    private Button btnConfirmar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_etapa5_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnConfirmar = view.findViewById(R.id.btn_wizard_confirmar);

        preencherResumo(view);

        btnConfirmar.setOnClickListener(v -> confirmarESalvar());
    }

    /**
     * Does nothing when the host is not the wizard activity. When no device was chosen, the device
     * line reads "(Nenhum)".
     */
    private void preencherResumo(View view) {
        ConfiguracaoWizardState state = getWizardState();
        if (state == null) return;

        String nomeDispositivo = state.dispositivo != null
                ? state.dispositivo.getDescricao()
                : "(Nenhum)";

        ((TextView) view.findViewById(R.id.txt_resumo_servidor)).setText(state.sqlServer);
        ((TextView) view.findViewById(R.id.txt_resumo_banco)).setText(state.nomeBanco);
        ((TextView) view.findViewById(R.id.txt_resumo_dispositivo)).setText(nomeDispositivo);
        ((TextView) view.findViewById(R.id.txt_resumo_mac)).setText(state.getMacFormatado());
    }

    /**
     * Returns at once when there is no wizard state, so no dialog or thread is started in that
     * case.
     */
    private void confirmarESalvar() {
        ConfiguracaoWizardState state = getWizardState();
        if (state == null) return;
        // Taken here, on the UI thread: the thread below may end after the fragment is detached.
        ConfiguracaoWizardActivity activity = (ConfiguracaoWizardActivity) requireActivity();

        // A non-cancelable dialog blocks input while the worker runs and is dismissed only in the
        // UI-thread callback below.
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setTitle("Aguarde");
        pd.setMessage("Salvando configurações...");
        pd.setCancelable(false);
        pd.show();

        // Every check and write happens off the UI thread. Any exception, including a
        // NumberFormatException from parseInt, is caught below and its message becomes the error
        // shown to the user.
        new Thread(() -> {
            String erro = null;
            try {
                // Defaults apply unless a device with a positive checkout id was chosen. In that
                // case the device's integration key and id are used instead.
                String tipoDispositivo = "CELULAR";
                int checkoutId = 0;

                if (state.dispositivo != null && state.dispositivo.getIdCheckoutDispositivo() > 0) {
                    tipoDispositivo = state.dispositivo.getChaveIntegracao();
                    checkoutId = state.dispositivo.getIdCheckoutDispositivo();
                }

                String macFormatado = state.getMacFormatado();
                // Expects the formatted MAC to be 17 characters long, which is six two-character
                // groups joined by five separators. Any other length stops the save before
                // anything is written.
                if (macFormatado.length() != 17) {
                    throw new Exception("Formato do MAC inválido: " + macFormatado);
                }

                String tempoAlertas = state.tempoVerificacaoAlertas;
                // Empty text falls back to 15. Text such as "0" or "60" fails the range check, and
                // non-numeric text makes parseInt throw.
                int tempoInt = Integer.parseInt(tempoAlertas.isEmpty() ? "15" : tempoAlertas);
                if (tempoInt <= 0 || tempoInt >= 60) {
                    throw new Exception("Tempo de verificação de alertas deve estar entre 01 e 59 minutos.");
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("SQL_SERVER",                              state.sqlServer);
                map.put("NOME_BANCO",                              state.nomeBanco);
                map.put("FOOD_WS",                                 state.foodWsUrl);
                map.put("MAC",                                     macFormatado);
                map.put("TIPO_DISPOSITIVO",                        tipoDispositivo);
                map.put("CHECKOUT_DISPOSITIVO_ID",                 String.valueOf(checkoutId));
                map.put("SINCRONIZAR_OBSERVACOES",                 state.sincronizarObservacoes ? "S" : "N");
                map.put("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO", state.pesquisaProduto ? "S" : "N");
                map.put("TECLADO_NUMERICO_IDENTIFICACAO_MESA",     state.tecladoNumericoMesa ? "S" : "N");
                // Stores the text as typed, not the parsed int, so "05" is saved as "05" rather
                // than "5".
                map.put("TEMPO_VERIFICACAO_BG",                    tempoAlertas.isEmpty() ? "15" : tempoAlertas);

                // These static fields are set before save, so they hold the new values even when
                // save or the sync below throws.
                CONSTANTES.SQL_SERVER              = state.sqlServer;
                CONSTANTES.SQL_DB                  = state.nomeBanco;
                CONSTANTES.FOOD_WS_URL_CONFIGURADA = state.foodWsUrl;

                // The activity is captured as the context here because the fragment may already be
                // detached by the time this runs. load is called before save.
                Configuracao c = new Configuracao(activity);
                c.load();
                c.save(map);

                // Payment-form sync runs only for a real checkout device. A checkoutId of 0 means
                // the default "CELULAR" setup.
                if (checkoutId > 0) {
                    new FormaPagamentoSync(activity.getApplicationContext())
                            .sincronizar(checkoutId);
                }

            } catch (Exception ex) {
                erro = ex.getMessage();
            }

            final String erroFinal = erro;
            // The dialog and toasts have to be touched on the UI thread, so the result is posted
            // back through the activity.
            activity.runOnUiThread(() -> {
                pd.dismiss();
                if (erroFinal == null) {
                    Toast.makeText(activity, "Configurações salvas com sucesso!", Toast.LENGTH_SHORT).show();
                    activity.concluirWizard();
                } else {
                    Toast.makeText(activity, "Erro ao salvar: " + erroFinal, Toast.LENGTH_LONG).show();
                }
            });

        }).start();
    }

    /**
     * Returns null when the host is any other activity. Both callers treat null as a signal to do
     * nothing.
     */
    private ConfiguracaoWizardState getWizardState() {
        if (requireActivity() instanceof ConfiguracaoWizardActivity) {
            return ((ConfiguracaoWizardActivity) requireActivity()).getWizardState();
        }
        return null;
    }
}
