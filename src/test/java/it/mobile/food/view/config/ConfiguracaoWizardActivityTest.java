/*
 * Walks the five-step settings wizard, opened the way a user would reach it from the login
 * screen's settings button. A full pass saves the server, MAC, device id and device type to
 * Configuracao and syncs the device's payment methods into the local SQLite table. Other tests
 * cover a rotation during the save, which must still close the wait dialog; the system back key,
 * which steps back one stage; and an unknown database, which keeps the user on step 1 with the
 * error shown. avancarPara waits for the next button to enable and for the target fragment to be
 * resumed, because validation and step changes finish asynchronously.
 */
package it.mobile.food.view.config;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.util.Db;
import it.mobile.food.view.LoginActivity;
import it.mobile.food.view.config.wizard.WizardEtapa1Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa2Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa3Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa4Fragment;
import it.mobile.food.view.config.wizard.WizardEtapa5Fragment;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoWizardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the activity the way a rotation would.
     */
    private ActivityController<ConfiguracaoWizardActivity> controller;
    private ConfiguracaoWizardActivity wizard;

    @Before
    public void setUp() throws Exception {
        iniciarStandIns();
        // no settings saved yet: the login screen's settings button opens the wizard
        LoginActivity login = abrirLogin();
        login.findViewById(R.id.icConfig).performClick();
        Intent aberta = shadowOf(login).getNextStartedActivity();
        // The wizard starts from the intent the login produced, so it sees the same extras a real
        // launch passes.
        controller = Robolectric.buildActivity(ConfiguracaoWizardActivity.class, aberta).setup();
        wizard = controller.get();
    }

    @Test
    public void cincoEtapasSalvamAConfiguracao() throws Exception {
        ateOResumo();
        assertEquals("MAQUININHA STONE", texto(wizard, R.id.txt_resumo_dispositivo));
        assertEquals(MAC_LIBERADO, texto(wizard, R.id.txt_resumo_mac));
        wizard.findViewById(R.id.btn_wizard_confirmar).performClick();
        // The wizard finishes only after its save completes, so the reads below see the written
        // values.
        esperar(wizard::isFinishing);

        Configuracao salva = new Configuracao(app);
        // A fresh Configuracao loads what the wizard persisted, so the checks cover stored values
        // and not the wizard's memory.
        salva.load();
        assertEquals("127.0.0.1", salva.getPropertie("SQL_SERVER"));
        assertEquals(MAC_LIBERADO, salva.getPropertie("MAC"));
        assertEquals("1", salva.getPropertie("CHECKOUT_DISPOSITIVO_ID"));
        // The spinner choice at index 1 in ateOResumo is stored as device id 1 together with its
        // type.
        assertEquals("STONE", salva.getPropertie("TIPO_DISPOSITIVO"));
        // FormaPagamentoSync: cash, credit, debit and PIX of the device
        try (SQLiteDatabase db = new Db(app).getReadableDatabase()) {
            // Four rows, one for each payment method the sync brings for the chosen device.
            assertEquals(4, DatabaseUtils.queryNumEntries(db, "forma_pagamento_local"));
        }
    }

    @Test
    public void telaGiradaEnquantoSalvaAindaFechaOAguarde() {
        ateOResumo();
        wizard.findViewById(R.id.btn_wizard_confirmar).performClick();
        // Captured before recreation: this dialog belongs to the old activity and must still close
        // after that activity is replaced.
        Dialog aguarde = ShadowDialog.getLatestDialog();
        controller.recreate();
        esperar(() -> !aguarde.isShowing());
    }

    @Test
    public void teclaVoltarDoSistemaRecuaUmaEtapa() {
        digitar(R.id.et_wizard_sql_server, "127.0.0.1");
        digitar(R.id.et_wizard_nome_banco, "food");
        avancarPara(WizardEtapa2Fragment.class);
        ((Spinner) wizard.findViewById(R.id.spinner_wizard_dispositivo)).setSelection(1);
        avancarPara(WizardEtapa3Fragment.class);

        // Called directly, as the system back key would trigger it.
        wizard.onBackPressed();
        // The back transition completes asynchronously; waiting for resume avoids reading a
        // fragment that is still being swapped.
        esperar(() -> etapa().isResumed());
        assertTrue(etapa() instanceof WizardEtapa2Fragment);
        assertEquals("Etapa 2 de 5", texto(wizard, R.id.txt_wizard_etapa));
    }

    @Test
    public void conexaoRecusadaFicaNaEtapa1() {
        digitar(R.id.et_wizard_sql_server, "127.0.0.1");
        // A database name the server does not have, so the test connection fails only after the
        // server itself answers.
        digitar(R.id.et_wizard_nome_banco, "outro");
        wizard.findViewById(R.id.btn_testar_conexao).performClick();
        TextView status = wizard.findViewById(R.id.txt_etapa1_status);
        // The status text becomes visible only once the connection test has finished.
        esperar(() -> status.getVisibility() == View.VISIBLE);

        assertEquals("Falha na conexão: O servidor respondeu, mas o banco outro não existe ou não está acessível.",
                status.getText().toString());
        assertTrue(etapa() instanceof WizardEtapa1Fragment);
    }

    /** Database food, the Stone device, the released MAC and no FoodWS URL: the summary step. */
    private void ateOResumo() {
        digitar(R.id.et_wizard_sql_server, "127.0.0.1");
        digitar(R.id.et_wizard_nome_banco, "food");
        avancarPara(WizardEtapa2Fragment.class);

        Spinner dispositivos = wizard.findViewById(R.id.spinner_wizard_dispositivo);
        // Exactly two device entries are expected; the one at index 1 is chosen.
        assertEquals(2, dispositivos.getCount());
        dispositivos.setSelection(1);
        avancarPara(WizardEtapa3Fragment.class);

        // Splits the MAC on its colons into six groups, one for each of the six fields.
        String[] mac = MAC_LIBERADO.split(":");
        int[] ids = {R.id.et_wizard_mac1, R.id.et_wizard_mac2, R.id.et_wizard_mac3, R.id.et_wizard_mac4, R.id.et_wizard_mac5, R.id.et_wizard_mac6};
        for (int i = 0; i < 6; i++) digitar(ids[i], mac[i]);
        avancarPara(WizardEtapa4Fragment.class);

        // the release check refuses: the FoodWS URL is not offered
        esperar(() -> wizard.findViewById(R.id.wizard_foodws_loading).getVisibility() == View.GONE);
        assertEquals("", texto(wizard, R.id.et_wizard_foodws_url));
        avancarPara(WizardEtapa5Fragment.class);
    }

    private void digitar(int id, String valor) {
        ((EditText) wizard.findViewById(id)).setText(valor);
    }

    private Fragment etapa() {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.wizard_container);
    }

    /**
     * The next button enables only when the current step accepts its input, so clicking too early
     * would be ignored.
     */
    private void avancarPara(Class<? extends Fragment> proxima) {
        View avancar = wizard.findViewById(R.id.btn_wizard_avancar);
        esperar(avancar::isEnabled);
        avancar.performClick();
        // Both conditions are needed: a fragment of the right class that is not yet resumed may
        // not have its views ready.
        esperar(() -> proxima.isInstance(etapa()) && etapa().isResumed());
    }
}
