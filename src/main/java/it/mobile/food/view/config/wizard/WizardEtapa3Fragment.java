/*
 * MAC step: six two-character boxes hold an address. It is filled from the state when the user
 * returns, otherwise from ConfiguracaoActivity.getWifiMacAddress, otherwise from a random UUID. On
 * Next it checks only that each box holds exactly two characters after trimming, saves all six to
 * the shared state and advances. It does not check that the characters are hex digits.
 */
package it.mobile.food.view.config.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.mobile.food.R;
import it.mobile.food.view.config.ConfiguracaoActivity;
import it.mobile.food.view.config.ConfiguracaoWizardActivity;

import java.util.UUID;

public class WizardEtapa3Fragment extends Fragment implements ConfiguracaoWizardActivity.WizardFragment {

    private EditText etMac1;
    private EditText etMac2;
    private EditText etMac3;
    private EditText etMac4;
    private EditText etMac5;
    private EditText etMac6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_etapa3_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etMac1 = view.findViewById(R.id.et_wizard_mac1);
        etMac2 = view.findViewById(R.id.et_wizard_mac2);
        etMac3 = view.findViewById(R.id.et_wizard_mac3);
        etMac4 = view.findViewById(R.id.et_wizard_mac4);
        etMac5 = view.findViewById(R.id.et_wizard_mac5);
        etMac6 = view.findViewById(R.id.et_wizard_mac6);

        ConfiguracaoWizardState state = getWizardState();
        // Only mac1 is tested, because onAvancar saves all six together, so a non-empty mac1 means
        // a full saved address.
        if (state != null && !state.mac1.isEmpty()) {
            etMac1.setText(state.mac1);
            etMac2.setText(state.mac2);
            etMac3.setText(state.mac3);
            etMac4.setText(state.mac4);
            etMac5.setText(state.mac5);
            etMac6.setText(state.mac6);
        } else {
            preencherMacAutomatico();
        }
    }

    @Override
    public void onAvancar() {
        String mac1 = etMac1.getText().toString().trim();
        String mac2 = etMac2.getText().toString().trim();
        String mac3 = etMac3.getText().toString().trim();
        String mac4 = etMac4.getText().toString().trim();
        String mac5 = etMac5.getText().toString().trim();
        String mac6 = etMac6.getText().toString().trim();

        // Only the length is checked after trimming: "A" or "ABC" is rejected, while "ZZ" passes.
        if (mac1.length() != 2 || mac2.length() != 2 || mac3.length() != 2
            || mac4.length() != 2 || mac5.length() != 2 || mac6.length() != 2) {
            Toast.makeText(requireContext(), "Cada campo do MAC deve ter exatamente 2 caracteres.", Toast.LENGTH_SHORT)
                .show();
            return;
        }

        ConfiguracaoWizardState state = getWizardState();
        if (state != null) {
            state.mac1 = mac1;
            state.mac2 = mac2;
            state.mac3 = mac3;
            state.mac4 = mac4;
            state.mac5 = mac5;
            state.mac6 = mac6;
        }
        ((ConfiguracaoWizardActivity) requireActivity()).avancarEtapa();
    }

    private void preencherMacAutomatico() {
        String macDispositivo = ConfiguracaoActivity.getWifiMacAddress();
        // The Wi-Fi address is used only when it splits on ':' into exactly six parts; anything
        // else falls through to the UUID path.
        if (!macDispositivo.isEmpty()) {
            String[] partes = macDispositivo.split(":");
            if (partes.length == 6) {
                etMac1.setText(partes[0]);
                etMac2.setText(partes[1]);
                etMac3.setText(partes[2]);
                etMac4.setText(partes[3]);
                etMac5.setText(partes[4]);
                etMac6.setText(partes[5]);
                return;
            }
        }

        // Sem MAC do Wi-Fi: usa os primeiros 12 caracteres de um UUID aleatório
        String guid = UUID.randomUUID().toString().toUpperCase().replaceAll("-", "0");
        // The UUID text has hyphens at indexes 8, 13, 18 and 23. Turning each into '0' keeps every
        // index in place, so the first 12 characters include the former hyphen at index 8.
        // Example: "1A2B3C4D-..." becomes "1A2B3C4D0...", and the fifth box starts with "0".
        etMac1.setText(guid.substring(0, 2));
        etMac2.setText(guid.substring(2, 4));
        etMac3.setText(guid.substring(4, 6));
        etMac4.setText(guid.substring(6, 8));
        etMac5.setText(guid.substring(8, 10));
        etMac6.setText(guid.substring(10, 12));
    }

    private ConfiguracaoWizardState getWizardState() {
        if (requireActivity() instanceof ConfiguracaoWizardActivity) {
            return ((ConfiguracaoWizardActivity) requireActivity()).getWizardState();
        }
        return null;
    }
}
