/*
 * Device step: shows in a spinner the devices that step 1 saved in the shared state, and on Next
 * stores the selected one and advances. With an empty list it shows a hint to go back and test the
 * connection, and Next refuses to go on. DispositivoSpinnerHelper fills the spinner and also
 * reselects the previously chosen device when the user returns to this step.
 */
package it.mobile.food.view.config.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.DispositivoSpinnerHelper;
import it.mobile.food.view.config.ConfiguracaoWizardActivity;

import java.util.ArrayList;
import java.util.List;

public class WizardEtapa2Fragment extends Fragment implements ConfiguracaoWizardActivity.WizardFragment {

    private Spinner spinnerDispositivo;
    private TextView txtCarregando;
    /**
     * Local copy of the state's list; it starts empty, so onAvancar refuses to advance if the
     * state could not be read.
     */
    private List<CheckoutDispositivo_BEAN> dispositivos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_etapa2_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinnerDispositivo = view.findViewById(R.id.spinner_wizard_dispositivo);
        txtCarregando = view.findViewById(R.id.txt_etapa2_carregando);
        apresentarDispositivos();
    }

    @Override
    public void onAvancar() {
        if (dispositivos.isEmpty()) {
            Toast.makeText(requireContext(), "Volte à etapa anterior e teste a conexão.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cast requires the spinner's adapter to hold CheckoutDispositivo_BEAN items, as
        // filled by DispositivoSpinnerHelper.popular.
        CheckoutDispositivo_BEAN dispositivo = (CheckoutDispositivo_BEAN) spinnerDispositivo.getSelectedItem();
        if (dispositivo == null) {
            Toast.makeText(requireContext(), "Selecione um tipo de dispositivo.", Toast.LENGTH_SHORT).show();
            return;
        }
        ConfiguracaoWizardState state = getWizardState();
        if (state != null) {
            state.dispositivo = dispositivo;
        }
        ((ConfiguracaoWizardActivity) requireActivity()).avancarEtapa();
    }

    private void apresentarDispositivos() {
        ConfiguracaoWizardState state = getWizardState();
        if (state == null) {
            return;
        }
        // Copied each time the view is built, so a list refreshed by running step 1 again shows up
        // here.
        dispositivos = new ArrayList<>(state.dispositivos);
        if (dispositivos.isEmpty()) {
            txtCarregando.setText("Volte à etapa anterior e teste a conexão.");
            txtCarregando.setVisibility(View.VISIBLE);
            spinnerDispositivo.setVisibility(View.GONE);
            return;
        }

        DispositivoSpinnerHelper.popular(requireContext(), spinnerDispositivo, dispositivos);
        if (state.dispositivo != null) {
            // The saved device is matched by its id converted to a string.
            DispositivoSpinnerHelper.selecionarSalvo(
                spinnerDispositivo, dispositivos, String.valueOf(state.dispositivo.getIdCheckoutDispositivo()), null);
        }
        txtCarregando.setVisibility(View.GONE);
        spinnerDispositivo.setVisibility(View.VISIBLE);
    }

    private ConfiguracaoWizardState getWizardState() {
        if (requireActivity() instanceof ConfiguracaoWizardActivity) {
            return ((ConfiguracaoWizardActivity) requireActivity()).getWizardState();
        }
        return null;
    }
}
