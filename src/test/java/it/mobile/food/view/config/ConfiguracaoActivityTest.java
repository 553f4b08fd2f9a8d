/*
 * Checks the settings screen reached through the login screen's settings button. Opening it runs
 * the connection test and the release check, and the save button is enabled once they finish. The
 * test then ticks the product-search option, sets the alert interval to 5 and saves. The saved
 * values are read back through a fresh Configuracao, and the device database must hold four local
 * payment methods.
 */
package it.mobile.food.view.config;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.util.Db;
import it.mobile.food.view.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void carregaTestaESalva() throws Exception {
        iniciarStandIns();
        configurar(MAC_LIBERADO);
        // settings saved: the login screen's settings button opens this screen
        LoginActivity login = abrirLogin();
        login.findViewById(R.id.icConfig).performClick();
        // Built from the intent the login screen recorded, so the screen gets what the login sent.
        ConfiguracaoActivity tela = Robolectric.buildActivity(ConfiguracaoActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // the connection test and the release check run on opening
        esperar(() -> tela.findViewById(R.id.btn_salvar).isEnabled());
        // The server field is filled from the stored configuration.
        assertEquals("127.0.0.1", texto(tela, R.id.sql_server));
        assertEquals("Conexão estabelecida com sucesso!", texto(tela, R.id.txt_status_conexao));
        // The device-type spinner holds CheckoutDispositivo_BEAN objects, so the selected item is
        // cast to read its id.
        CheckoutDispositivo_BEAN dispositivo = (CheckoutDispositivo_BEAN) ((Spinner) tela.findViewById(R.id.spinner_tipo_dispositivo)).getSelectedItem();
        assertEquals(1, dispositivo.getIdCheckoutDispositivo());
        // An empty FoodWS field is how the refused release check shows; the message argument names
        // that case if the field comes back filled.
        assertEquals("release refused", "", texto(tela, R.id.url_api_foodws));

        ((CheckBox) tela.findViewById(R.id.pesquisa_produto)).setChecked(true);
        ((EditText) tela.findViewById(R.id.tempoVerificacaoAlertas)).setText("5");
        tela.findViewById(R.id.btn_salvar).performClick();
        // Saving shows a progress dialog; only after it is dismissed is the toast message checked.
        esperar(() -> !tela.progressDialog.isShowing());
        assertEquals("Configurações Salvas Corretamente!", mensagem());

        // A new Configuracao followed by load() rereads the stored settings, proving the save
        // reached storage and not only the screen's fields.
        Configuracao salva = new Configuracao(app);
        salva.load();
        // The ticked checkbox is stored as "S".
        assertEquals("S", salva.getPropertie("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO"));
        assertEquals("5", salva.getPropertie("TEMPO_VERIFICACAO_BG"));
        // FOOD_WS is saved empty, in line with the refused release check.
        assertEquals("", salva.getPropertie("FOOD_WS"));
        try (SQLiteDatabase db = new Db(app).getReadableDatabase()) {
            assertEquals(4, DatabaseUtils.queryNumEntries(db, "forma_pagamento_local"));
        }
    }
}
