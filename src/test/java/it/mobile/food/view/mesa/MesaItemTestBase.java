package it.mobile.food.view.mesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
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
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.util.CONSTANTES;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.sqlserver.SqlServerStub;

/**
 * Shared start of the item tests: the seeded catalogue downloaded into SQLite (as BaixarDadosActivity
 * does), the open table 10 (sale 1) of the seed, and helpers to pass an activity's result back.
 */
public abstract class MesaItemTestBase {

    public static final int ID_VENDA = 1;
    static final String COMANDA = "10";

    protected Context cx;

    @Before
    public void baixarCatalogo() throws Exception {
        pedidos.clear();
        SqlServerStub.reset();
        CONSTANTES.SQL_SERVER = "127.0.0.1";
        CONSTANTES.SQL_DB = "food";
        CONSTANTES.idUsuario = 2;
        CONSTANTES.PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO = false;
        CONSTANTES.LIMITE_FRACOES = 3;
        CONSTANTES.precoMaior = true; // as the login sets it from the seed (TOTAL_CONFIG.precoMaior 1)
        prepararServidor();
        cx = RuntimeEnvironment.getApplication();
        // the general settings, as the login loads them (stock may go negative, dearest flavour's price)
        new Configuracao(cx).carregarConfiguracoesFood();
        new Grupo(cx).baixarDados();
        new SubGrupo(cx).baixarDados();
        new Tamanho(cx).baixarDados();
        new Produto(cx).sincronizarProdutos();
        new Estoque(cx).baixarDados();
        new Ficha_Tecnica(cx).baixarDados();
        new Ficha_Tecnica_Item(cx).baixarDados();
        new GrupoOpcoes(cx).baixarDadosFood();
        new OpcoesProduto(cx).baixarDadosFood();
        new Observacao(cx).baixarDados();
    }

    /** Changes to the seed a test needs before the download. */
    protected void prepararServidor() throws Exception {
    }

    /** The search as the open table (comanda 10 of the seed) starts it with its "add item" button. */
    public BuscaProdutoActivity abrirBusca() throws Exception {
        MesaAbertaActivity mesa = Robolectric.buildActivity(MesaAbertaActivity.class,
                new Intent(cx, MesaAbertaActivity.class).putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, COMANDA)).setup().get();
        esperar(() -> mesa.getVenda() != null);
        mesa.findViewById(R.id.btnNovoItem).performClick();
        Intent busca = shadowOf(mesa).getNextStartedActivity();
        assertEquals(BuscaProdutoActivity.class.getName(), busca.getComponent().getClassName());
        return Robolectric.buildActivity(BuscaProdutoActivity.class, busca).setup().get();
    }

    /** The items launched on the device and not sent yet (the parents). */
    public List<Venda_Item_BEAN> novos() throws Exception {
        List<Venda_Item_BEAN> novos = new ArrayList<>();
        for (Venda_Item_BEAN i : new Venda_Item(cx).searchAsArrayOfBEANS(ID_VENDA)) {
            if (i.getEnviadoFOOD() == 0) novos.add(i);
        }
        return novos;
    }

    public static void idle() {
        // lets the next frame lay the lists out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Request codes of the activities started by abrirSeguinte. */
    private static final Map<Activity, Integer> pedidos = new IdentityHashMap<>();

    /** Starts the activity the given one started for a result. */
    public static <T extends Activity> T abrirSeguinte(Activity de, Class<T> tipo) {
        ShadowActivity.IntentForResult iniciada = shadowOf(de).getNextStartedActivityForResult();
        assertEquals(tipo.getName(), iniciada.intent.getComponent().getClassName());
        T filha = Robolectric.buildActivity(tipo, iniciada.intent).setup().get();
        pedidos.put(filha, iniciada.requestCode);
        return filha;
    }

    /** Hands a finished activity's result to the one that started it. */
    public static void devolver(Activity filha, Activity mae) {
        assertEquals(true, filha.isFinishing());
        shadowOf(mae).callOnActivityResult(pedidos.get(filha), shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
        idle();
    }

    /** The view under root whose text contains this one. */
    public static View comTexto(View root, String texto) {
        View achada = procurar(root, texto);
        assertNotNull("no view shows " + texto, achada);
        return achada;
    }

    private static View procurar(View v, String texto) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(texto)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achada = procurar(((ViewGroup) v).getChildAt(i), texto);
                if (achada != null) return achada;
            }
        }
        return null;
    }

    /** Clicks the row (a direct child of the list) that shows the text. */
    public static void clicarLinha(ViewGroup lista, String texto) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (procurar(lista.getChildAt(i), texto) != null) {
                lista.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + texto);
    }

    /** Waits for work done off the main thread (server calls) and its answer on the main thread. */
    public static void esperar(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 200 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Types and submits a search in the action bar's SearchView (menu item "search"). */
    public static void pesquisar(Activity busca, String texto) {
        idle();
        Toolbar barra = busca.findViewById(androidx.appcompat.R.id.action_bar);
        barra.getMenu().findItem(R.id.search).expandActionView();
        ((SearchView) barra.getMenu().findItem(R.id.search).getActionView()).setQuery(texto, true);
        idle();
    }

    public static String mensagem() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
