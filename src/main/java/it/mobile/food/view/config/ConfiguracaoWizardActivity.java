/*
 * Runs a five-step setup wizard that shows one step fragment at a time in a single container and
 * keeps the progress bar, the step label and the Back/Next buttons in line with the current step.
 * The Next button hands control to whichever fragment is in the container through
 * WizardFragment.onAvancar. The fragment checks its own input, writes to the shared
 * ConfiguracaoWizardState from getWizardState, and then calls avancarEtapa. Each forward move
 * replaces the fragment and pushes a back-stack entry, and Back pops one entry and decrements
 * etapaAtual, so the counter and the back stack must always change together. concluirWizard closes
 * with RESULT_OK, while cancelling from step 1 closes without setting a result.
 */
package it.mobile.food.view.config;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.mobile.food.R;
import it.mobile.food.view.config.wizard.ConfiguracaoWizardState;
import it.mobile.food.view.config.wizard.WizardEtapa1Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa2Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa3Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa4Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa5Fragment;

public class ConfiguracaoWizardActivity extends AppCompatActivity {
    public static final int ETAPA_BANCO = 1;
    public static final int ETAPA_DISPOSITIVO = 2;
    public static final int ETAPA_MAC = 3;
    public static final int ETAPA_OPCIONAIS = 4;
    public static final int ETAPA_RESUMO = 5;

    /**
     * Contract for step fragments: the activity's Next button only calls onAvancar, and the step
     * decides whether to call avancarEtapa, so a step whose input fails its checks stays where it
     * is.
     */
    public interface WizardFragment {
        void onAvancar();
    }

    private static final int TOTAL_ETAPAS = 5;

    private Button btnVoltar;
    private Button btnAvancar;
    private ProgressBar progressBar;
    private TextView txtEtapa;
    /**
     * Step number from 1 to TOTAL_ETAPAS; it equals back-stack depth plus one because the first
     * step is shown without a back-stack entry.
     */
    private int etapaAtual = ETAPA_BANCO;
    /**
     * onCreate always builds a fresh instance, which every step fragment reads and writes through
     * getWizardState.
     */
    private ConfiguracaoWizardState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuracao_wizard_activity);

        state = new ConfiguracaoWizardState();

        btnVoltar = findViewById(R.id.btn_wizard_voltar);
        btnAvancar = findViewById(R.id.btn_wizard_avancar);
        progressBar = findViewById(R.id.wizard_progress);
        txtEtapa = findViewById(R.id.txt_wizard_etapa);

        // Max equals the step count, so progress 3 fills three fifths of the bar.
        progressBar.setMax(TOTAL_ETAPAS);

        btnVoltar.setOnClickListener(v -> voltarEtapa());
        btnAvancar.setOnClickListener(v -> {
            // Looks up whatever fragment currently sits in the container; if it does not implement
            // WizardFragment, the click does nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.wizard_container);
            if (fragment instanceof WizardFragment) {
                ((WizardFragment) fragment).onAvancar();
            }
        });

        // The first step gets no back-stack entry, so popping from step 2 lands on it and Back on
        // step 1 finishes instead of emptying the container.
        exibirEtapa(ETAPA_BANCO, false);
    }

    public ConfiguracaoWizardState getWizardState() {
        return state;
    }

    /**
     * Lets a step disable Next while it waits for background work; atualizarCabecalho re-enables
     * it on every step change.
     */
    public void setAvancarHabilitado(boolean habilitado) {
        if (btnAvancar != null) {
            btnAvancar.setEnabled(habilitado);
        }
    }

    /**
     * Ignored on the last step, so a call made from step 5 does nothing.
     */
    public void avancarEtapa() {
        if (etapaAtual < TOTAL_ETAPAS) {
            exibirEtapa(etapaAtual + 1, true);
        }
    }

    private void voltarEtapa() {
        if (etapaAtual > ETAPA_BANCO) {
            // popBackStack is asynchronous, but etapaAtual drops right away, so the header shows
            // the previous step before the fragment swap completes.
            getSupportFragmentManager().popBackStack();
            etapaAtual--;
            atualizarCabecalho();
        } else {
            // On step 1 this button reads Cancelar and closes the wizard without RESULT_OK.
            finish();
        }
    }

    public void concluirWizard() {
        setResult(RESULT_OK);
        finish();
    }

    private void exibirEtapa(int etapa, boolean addToBackStack) {
        // Set first so that atualizarCabecalho, called at the end, reads the new step.
        etapaAtual = etapa;
        Fragment fragment;
        switch (etapa) {
            case ETAPA_BANCO:
                fragment = new WizardEtapa1Fragment();
                break;
            case ETAPA_DISPOSITIVO:
                fragment = new WizardEtapa2Fragment();
                break;
            case ETAPA_MAC:
                fragment = new WizardEtapa3Fragment();
                break;
            case ETAPA_OPCIONAIS:
                fragment = new WizardEtapa4Fragment();
                break;
            case ETAPA_RESUMO:
                fragment = new WizardEtapa5Fragment();
                break;
            default:
                return;
        }

        // replace drops the previous step's view; each step refills its fields from the shared
        // state in onViewCreated when it comes back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
            .replace(R.id.wizard_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        atualizarCabecalho();
    }

    private void atualizarCabecalho() {
        // Example: on step 3 the bar shows 3 of 5 and the label reads "Etapa 3 de 5".
        progressBar.setProgress(etapaAtual);
        txtEtapa.setText("Etapa " + etapaAtual + " de " + TOTAL_ETAPAS);
        btnVoltar.setVisibility(View.VISIBLE);
        btnVoltar.setText(etapaAtual == ETAPA_BANCO ? "Cancelar" : "Voltar");
        // Next is hidden on step 5, so this button never triggers onAvancar there;
        // setEnabled(true) clears any disable left by the previous step.
        btnAvancar.setVisibility(etapaAtual < ETAPA_RESUMO ? View.VISIBLE : View.GONE);
        btnAvancar.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // voltarEtapa alone pops one step or finishes, keeping etapaAtual matching the back stack.
        voltarEtapa();
    }
}
