/*
 * Database step: reads the server and database name, checks them with
 * ConexaoBancoServico.validarAsync, and only on success stores them in the shared wizard state
 * together with the device list the check returns, then moves to the next step. The Test button
 * and Next run the same check, so advancing always validates again even after a successful test. A
 * progress dialog that cannot be cancelled covers the screen until the callback arrives.
 */
package it.mobile.food.view.config.wizard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.mobile.food.R;
import it.mobile.food.services.ConexaoBancoServico;
import it.mobile.food.view.config.ConfiguracaoWizardActivity;

import java.util.ArrayList;

public class WizardEtapa1Fragment extends Fragment implements ConfiguracaoWizardActivity.WizardFragment {

    private EditText etSqlServer;
    private EditText etNomeBanco;
    private TextView txtStatus;
    private Button btnTestar;
    /**
     * One service per fragment instance; a new fragment is built each time this step is shown.
     */
    private final ConexaoBancoServico conexaoBancoServico = new ConexaoBancoServico();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_etapa1_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etSqlServer = view.findViewById(R.id.et_wizard_sql_server);
        etNomeBanco = view.findViewById(R.id.et_wizard_nome_banco);
        txtStatus = view.findViewById(R.id.txt_etapa1_status);
        btnTestar = view.findViewById(R.id.btn_testar_conexao);

        // Refills the fields on return to this step, because replace creates a new fragment that
        // keeps no values of its own.
        ConfiguracaoWizardState state = getWizardState();
        if (state != null) {
            etSqlServer.setText(state.sqlServer);
            etNomeBanco.setText(state.nomeBanco);
        }

        btnTestar.setOnClickListener(v -> testarConexao());
    }

    @Override
    public void onAvancar() {
        testarConexao();
    }

    private void testarConexao() {
        String sqlServer = etSqlServer.getText().toString().trim();
        String nomeBanco = etNomeBanco.getText().toString().trim();
        // A blank server or database, after trimming, stops before any call and shows the message
        // in red.
        if (sqlServer.isEmpty() || nomeBanco.isEmpty()) {
            exibirStatus("Preencha o servidor e o nome do banco.", 0xFFCC0000);
            return;
        }

        ProgressDialog progress = new ProgressDialog(requireContext());
        progress.setTitle("Aguarde");
        progress.setMessage("Testando conexão com o banco de dados...");
        // With the dialog not cancelable and the Test button disabled, a second validation cannot
        // start while one is running.
        progress.setCancelable(false);
        progress.show();
        btnTestar.setEnabled(false);

        conexaoBancoServico.validarAsync(requireContext(), sqlServer, nomeBanco, resultado -> {
            // When the fragment is no longer attached, the callback returns before touching views
            // or the activity.
            if (!isAdded()) {
                return;
            }
            progress.dismiss();
            btnTestar.setEnabled(true);
            if (!resultado.isSucesso()) {
                exibirStatus("Falha na conexão: " + resultado.getMensagem(), 0xFFCC0000);
                return;
            }

            exibirStatus(resultado.getMensagem(), 0xFF007700);
            ConfiguracaoWizardState state = getWizardState();
            if (state != null) {
                state.sqlServer = sqlServer;
                state.nomeBanco = nomeBanco;
                // Copies the returned list so later steps work on this list rather than the one
                // held in the result.
                state.dispositivos = new ArrayList<>(resultado.getDispositivos());
            }
            ((ConfiguracaoWizardActivity) requireActivity()).avancarEtapa();
        });
    }

    private void exibirStatus(String mensagem, int cor) {
        txtStatus.setText(mensagem);
        txtStatus.setTextColor(cor);
        txtStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when hosted by another activity, and each caller then skips its state reads and
     * writes.
     */
    private ConfiguracaoWizardState getWizardState() {
        if (requireActivity() instanceof ConfiguracaoWizardActivity) {
            return ((ConfiguracaoWizardActivity) requireActivity()).getWizardState();
        }
        return null;
    }
}
