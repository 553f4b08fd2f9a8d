package it.mobile.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import it.mobile.food.controller.Configuracao;
import it.mobile.food.controller.Espelho_Impressao;
import it.mobile.food.controller.Estoque;
import it.mobile.food.controller.Ficha_Tecnica;
import it.mobile.food.controller.Ficha_Tecnica_Item;
import it.mobile.food.controller.Grupo;
import it.mobile.food.controller.GrupoOpcoes;
import it.mobile.food.controller.Observacao;
import it.mobile.food.controller.OpcoesProduto;
import it.mobile.food.controller.Produto;
import it.mobile.food.controller.SubGrupo;
import it.mobile.food.controller.Tamanho;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.LoginActivity;
import it.mobile.food.view.mesa.MesaAbertaActivity;
import it.mobile.food.view.mesa.PainelInicialActivity;
import stubs.foodws.FoodWsStub;
import stubs.sqlserver.SqlServerStub;

/**
 * Shared steps of the tests: the stand-ins (SQL Server with its seed, FoodWS with the release check),
 * the settings file pointing at 127.0.0.1, the login screen as the launcher starts it, the panel it
 * opens and a table opened from there.
 */
public final class AppTestSupport {

    /** Devices of the seed: released, and known but not released. */
    public static final String MAC_LIBERADO = "AA:BB:CC:DD:EE:01";
    public static final String MAC_BLOQUEADO = "AA:BB:CC:DD:EE:02";

    private AppTestSupport() {}

    /** A fresh SQL Server stand-in (schema + seed) and the FoodWS stand-in, whose URL the release check uses. */
    public static FoodWsStub iniciarStandIns() throws Exception {
        // A fresh database each test, so rows written by an earlier test do not carry over.
        SqlServerStub.reset();
        FoodWsStub ws = FoodWsStub.start(CONSTANTES.FOOD_WS_BASIC_USER, CONSTANTES.FOOD_WS_BASIC_PASS);
        ws.reset();
        CONSTANTES.FOOD_WS_URL_PADRAO = ws.url();
        // Cleared so that no store document from an earlier test carries over.
        CONSTANTES.documentoLoja = null;
        return ws;
    }

    /** The settings of a Stone terminal device; see configurar(String, String). */
    public static void configurar(String mac) throws Exception {
        configurar(mac, "STONE");
    }

    /**
     * Writes food.mobile.properties as the setup wizard saves it after the release check refuses
     * (SQL_SERVER 127.0.0.1, database food, FOOD_WS empty, the given MAC and device type) and loads it
     * into CONSTANTES as FoodMobileApp does at start.
     */
    public static void configurar(String mac, String tipoDispositivo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> p = new HashMap<>();
        p.put("SQL_SERVER", "127.0.0.1");
        p.put("NOME_BANCO", "food");
        p.put("FOOD_WS", "");
        p.put("MAC", mac);
        p.put("TIPO_DISPOSITIVO", tipoDispositivo);
        p.put("CHECKOUT_DISPOSITIVO_ID", "1");
        p.put("SINCRONIZAR_OBSERVACOES", "S");
        p.put("PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO", "N");
        p.put("TECLADO_NUMERICO_IDENTIFICACAO_MESA", "N");
        p.put("TEMPO_VERIFICACAO_BG", "1");
        Configuracao c = new Configuracao(app);
        c.load();
        c.save(p);
        // Called by reflection to reload the settings into CONSTANTES; without it the running app
        // would not see the file change.
        ReflectionHelpers.callInstanceMethod(app, "carregarPropriedades");
    }

    /** The launcher screen, started as Android does, with its permission request granted. */
    public static LoginActivity abrirLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppLauncher.grantRequestedPermissions(login);
        // Drops the starts queued during setup, so entrar's getNextStartedActivity returns only
        // what the login starts.
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    /**
     * Types user and password, taps Acessar and waits for the login to end. Returns the Intent of
     * the screen it started (the main panel), or null when it ended in a message (mensagem()).
     */
    public static Intent entrar(LoginActivity login, String usuario, String senha) {
        ((EditText) login.findViewById(R.id.login)).setText(usuario);
        ((EditText) login.findViewById(R.id.senha)).setText(senha);
        login.findViewById(R.id.btnAcessar).performClick();
        // If the progress dialog was never shown, this wait ends at once.
        esperar(() -> !login.progressDialog.isShowing());
        // Null when the login started no screen.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in on the login screen and starts the main panel it opens, its open tables listed. */
    public static PainelInicialActivity painel(String usuario, String senha) {
        PainelInicialActivity p = Robolectric.buildActivity(PainelInicialActivity.class,
                entrar(abrirLogin(), usuario, senha)).setup().get();
        // Waits until the panel's list of open tables has finished loading.
        esperar(() -> p.findViewById(R.id.loading_mesas).getVisibility() != View.VISIBLE);
        return p;
    }

    /** Types the number into the panel and taps its Abrir button. */
    public static void digitarMesa(PainelInicialActivity painel, String numero) {
        ((EditText) painel.findViewById(R.id.numero_mesa)).setText(numero);
        painel.findViewById(R.id.btnAbrirMesa).performClick();
    }

    /**
     * Logs in, downloads the catalogue (as BaixarDadosActivity does) and opens the table through the
     * panel: the open-table screen it starts, its sale loaded.
     */
    public static MesaAbertaActivity abrirMesa(String usuario, String senha, String numero) throws Exception {
        PainelInicialActivity painel = painel(usuario, senha);
        Application cx = RuntimeEnvironment.getApplication();
        // The catalogue is downloaded in the order BaixarDadosActivity uses, before the table is
        // opened.
        new Grupo(cx).baixarDados();
        new SubGrupo(cx).baixarDados();
        new Tamanho(cx).baixarDados();
        new Produto(cx).sincronizarProdutos();
        new Estoque(cx).baixarDados();
        new Ficha_Tecnica(cx).baixarDados();
        new Ficha_Tecnica_Item(cx).baixarDados();
        new Espelho_Impressao(cx).baixarDados();
        new GrupoOpcoes(cx).baixarDadosFood();
        new OpcoesProduto(cx).baixarDadosFood();
        new Observacao(cx).baixarDados();
        digitarMesa(painel, numero);
        // peek leaves the Intent queued, so getNextStartedActivity below still gets it.
        esperar(() -> shadowOf(painel).peekNextStartedActivity() != null);
        MesaAbertaActivity mesa = Robolectric.buildActivity(MesaAbertaActivity.class,
                shadowOf(painel).getNextStartedActivity()).setup().get();
        // Both checks are needed: the sale is set, and the progress dialog of its load has closed.
        esperar(() -> mesa.getVenda() != null && !mesa.progressDialog.isShowing());
        return mesa;
    }

    /** A wait condition; it may throw (server queries). */
    public interface Condicao {
        boolean ok() throws Exception;
    }

    /**
     * Runs the main looper until the condition holds (the app's worker threads post back to it), moving
     * its clock on between checks for the app's delayed posts and frames; 30 s at most.
     */
    public static void esperar(Condicao condicao) {
        // The deadline uses wall time, because idle() moves the looper's clock on by itself.
        long fim = System.currentTimeMillis() + 30_000;
        try {
            while (true) {
                // Idles before each check so that results posted by worker threads are applied
                // first.
                shadowOf(Looper.getMainLooper()).idle();
                if (condicao.ok()) return;
                if (System.currentTimeMillis() > fim) {
                    // The last alert's text is put in the failure, since it usually says why the
                    // flow stopped.
                    AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
                    throw new AssertionError("timed out waiting; last alert: " + (alerta == null ? null : shadowOf(alerta).getMessage()));
                }
                idle();
                // The sleep gives worker threads time to finish their server calls.
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            // Assertion failures and runtime exceptions pass through unchanged; only checked
            // exceptions from the condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on 100 ms (lets the next frame lay the lists out). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the last message dialog shown (a progress dialog is not one), once there is one. */
    public static String mensagem() {
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of the dialog or sheet shown under that tag, once it is shown. */
    public static View dialogo(FragmentActivity a, String tag) {
        esperar(() -> aberto(a, tag) != null);
        // aberto runs again here; the wait has just shown that it returns a fragment.
        return aberto(a, tag).requireView();
    }

    private static Fragment aberto(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is being removed or has no view yet does not count as shown.
        return f != null && f.isAdded() && !f.isRemoving() && f.getView() != null ? f : null;
    }

    /** The view under root whose text contains this one, once one shows it. */
    public static View comTexto(View root, String texto) {
        // An array, because the lambda cannot assign a local variable.
        View[] achada = new View[1];
        esperar(() -> (achada[0] = procurar(root, texto)) != null);
        return achada[0];
    }

    private static View procurar(View v, String texto) {
        // Depth first and in child order: the first matching view is returned, the root itself
        // checked first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(texto)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achada = procurar(((ViewGroup) v).getChildAt(i), texto);
                if (achada != null) return achada;
            }
        }
        return null;
    }
}
