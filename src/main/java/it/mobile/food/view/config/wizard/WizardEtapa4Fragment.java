/*
 * Optional-settings step: edits the food WS URL, three flags and the alert check interval,
 * refilling them from the shared state each time it is shown and saving them back on Next without
 * checks. When the URL box is empty, it copies the server and database from the state into
 * CONSTANTES and queries LiberacaoServico in the background. It fills in
 * CONSTANTES.FOOD_WS_URL_PADRAO only if the answer is LIBERADO and the box is still empty. Next is
 * disabled through the activity until that query answers.
 */
package it.mobile.food.view.config.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import it.mobile.food.R;
import it.mobile.food.services.LiberacaoServico;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.config.ConfiguracaoWizardActivity;

public class WizardEtapa4Fragment extends Fragment implements ConfiguracaoWizardActivity.WizardFragment {

    private EditText etFoodWsUrl;
    private View foodWsLoading;
    private CheckBox cbSincronizarObservacoes;
    private CheckBox cbPesquisaProduto;
    private CheckBox cbTecladoNumerico;
    private EditText etTempoAlertas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_etapa4_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etFoodWsUrl = view.findViewById(R.id.et_wizard_foodws_url);
        foodWsLoading = view.findViewById(R.id.wizard_foodws_loading);
        cbSincronizarObservacoes = view.findViewById(R.id.cb_wizard_sincronizar_obs);
        cbPesquisaProduto = view.findViewById(R.id.cb_wizard_pesquisa_produto);
        cbTecladoNumerico = view.findViewById(R.id.cb_wizard_teclado_numerico);
        etTempoAlertas = view.findViewById(R.id.et_wizard_tempo_alertas);

        ConfiguracaoWizardState state = getWizardState();
        if (state != null) {
            etFoodWsUrl.setText(state.foodWsUrl);
            cbSincronizarObservacoes.setChecked(state.sincronizarObservacoes);
            cbPesquisaProduto.setChecked(state.pesquisaProduto);
            cbTecladoNumerico.setChecked(state.tecladoNumericoMesa);
            etTempoAlertas.setText(state.tempoVerificacaoAlertas);
        }

        // Runs after the fields are refilled, so a URL already saved in the state skips the query.
        preencherUrlFoodWsSeLiberado(state);
    }

    private void preencherUrlFoodWsSeLiberado(ConfiguracaoWizardState state) {
        if (state == null || !etFoodWsUrl.getText().toString().trim().isEmpty()) {
            return;
        }

        // These global CONSTANTES fields are overwritten with the step 1 values before the query,
        // and nothing here restores them if the wizard is cancelled later.
        CONSTANTES.SQL_SERVER = state.sqlServer;
        CONSTANTES.SQL_DB = state.nomeBanco;
        foodWsLoading.setVisibility(View.VISIBLE);
        // Next stays disabled until the callback runs; a later step change also re-enables it
        // through atualizarCabecalho.
        setAvancarHabilitado(false);
        new LiberacaoServico().consultarAsync(resultado -> {
            // When the fragment is no longer attached, the result is ignored and no views are
            // touched.
            if (!isAdded()) {
                return;
            }
            foodWsLoading.setVisibility(View.GONE);
            setAvancarHabilitado(true);
            // The empty check is repeated because the user may have typed a URL during the query,
            // and that text must not be overwritten.
            if (resultado == LiberacaoServico.Resultado.LIBERADO && etFoodWsUrl.getText().toString().trim().isEmpty()) {
                etFoodWsUrl.setText(CONSTANTES.FOOD_WS_URL_PADRAO);
            }
        });
    }

    private void setAvancarHabilitado(boolean habilitado) {
        // getActivity combined with instanceof means a null activity just skips the call instead
        // of throwing, unlike requireActivity.
        if (getActivity() instanceof ConfiguracaoWizardActivity) {
            ((ConfiguracaoWizardActivity) getActivity()).setAvancarHabilitado(habilitado);
        }
    }

    @Override
    public void onAvancar() {
        ConfiguracaoWizardState state = getWizardState();
        if (state != null) {
            state.foodWsUrl = etFoodWsUrl.getText().toString().trim();
            state.sincronizarObservacoes = cbSincronizarObservacoes.isChecked();
            state.pesquisaProduto = cbPesquisaProduto.isChecked();
            state.tecladoNumericoMesa = cbTecladoNumerico.isChecked();
            String tempoAlertas = etTempoAlertas.getText().toString().trim();
            // A blank interval falls back to "15", the same default the state starts with; any
            // other text, even "abc", is stored as typed.
            state.tempoVerificacaoAlertas = tempoAlertas.isEmpty() ? "15" : tempoAlertas;
        }
        ((ConfiguracaoWizardActivity) requireActivity()).avancarEtapa();
    }

    private ConfiguracaoWizardState getWizardState() {
        if (requireActivity() instanceof ConfiguracaoWizardActivity) {
            return ((ConfiguracaoWizardActivity) requireActivity()).getWizardState();
        }
        return null;
    }
}
