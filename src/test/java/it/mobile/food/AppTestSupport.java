package it.mobile.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import it.mobile.food.controller.Configuracao;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.LoginActivity;
import stubs.foodws.FoodWsStub;
import stubs.sqlserver.SqlServerStub;

/**
 * Shared steps of the tests: the stand-ins (SQL Server with its seed, FoodWS with the release check),
 * the settings file pointing at 127.0.0.1, and the login screen as the launcher starts it.
 */
public final class AppTestSupport {

    /** Devices of the seed: released, and known but not released. */
    public static final String MAC_LIBERADO = "AA:BB:CC:DD:EE:01";
    public static final String MAC_BLOQUEADO = "AA:BB:CC:DD:EE:02";

    private AppTestSupport() {}

    /** A fresh SQL Server stand-in (schema + seed) and the FoodWS stand-in, whose URL the release check uses. */
    public static FoodWsStub iniciarStandIns() throws Exception {
        SqlServerStub.reset();
        FoodWsStub ws = FoodWsStub.start(CONSTANTES.FOOD_WS_BASIC_USER, CONSTANTES.FOOD_WS_BASIC_PASS);
        ws.reset();
        CONSTANTES.FOOD_WS_URL_PADRAO = ws.url();
        CONSTANTES.documentoLoja = null;
        return ws;
    }

    /**
     * Writes food.mobile.properties as the setup wizard saves it (SQL_SERVER 127.0.0.1, database food,
     * the given MAC) and loads it into CONSTANTES as FoodMobileApp does at start.
     */
    public static void configurar(String mac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> p = new HashMap<>();
        p.put("SQL_SERVER", "127.0.0.1");
        p.put("NOME_BANCO", "food");
        p.put("FOOD_WS", CONSTANTES.FOOD_WS_URL_PADRAO);
        p.put("MAC", mac);
        p.put("TIPO_DISPOSITIVO", "STONE");
        p.put("CHECKOUT_DISPOSITIVO_ID", "1");
        p.put("SINCRONIZAR_OBSERVACOES", "S");
        p.put("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO", "N");
        p.put("TECLADO_NUMERICO_IDENTIFICACAO_MESA", "N");
        p.put("TEMPO_VERIFICACAO_BG", "1");
        Configuracao c = new Configuracao(app);
        c.load();
        c.save(p);
        ReflectionHelpers.callInstanceMethod(app, "carregarPropriedades");
    }

    /** The launcher screen, started as Android does, with its permission request granted. */
    public static LoginActivity abrirLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppLauncher.grantRequestedPermissions(login);
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    /**
     * Types user and password, taps Acessar and waits for the login to end. Returns the Intent of
     * the screen it started (the main panel), or null when it ended in a message
     * (ShadowAlertDialog.getLatestAlertDialog()).
     */
    public static Intent entrar(LoginActivity login, String usuario, String senha) {
        ((EditText) login.findViewById(R.id.login)).setText(usuario);
        ((EditText) login.findViewById(R.id.senha)).setText(senha);
        login.findViewById(R.id.btnAcessar).performClick();
        esperar(() -> !login.progressDialog.isShowing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the app's worker threads post back to it); 30 s at most. */
    public static void esperar(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) return;
            if (System.currentTimeMillis() > fim) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
