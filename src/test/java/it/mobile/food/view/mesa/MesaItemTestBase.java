package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import it.mobile.food.R;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.BEAN.Venda_Item_BEAN;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shared start of the item tests: joao logged in, the catalogue downloaded and the open table 10
 * (sale 1) of the seed opened from the panel; helpers to pass an activity's result back.
 */
public abstract class MesaItemTestBase {

    public static final int ID_VENDA = 1;
    static final String COMANDA = "10";

    protected Context cx = RuntimeEnvironment.getApplication();
    private MesaAbertaActivity mesa;

    @Before
    public void mesaAberta() throws Exception {
        // The map is static, so request codes from an earlier test are cleared before this one
        // runs.
        pedidos.clear();
        iniciarStandIns();
        configurar(MAC_LIBERADO);
        // This hook runs before abrirMesa, so seed changes a subclass makes reach the login and
        // the download.
        prepararServidor();
        mesa = abrirMesa("joao", "4321", COMANDA);
    }

    /** Changes to the seed a test needs before the login and the download. */
    protected void prepararServidor() throws Exception {
    }

    /** The search as the open table starts it with its "add item" button. */
    public BuscaProdutoActivity abrirBusca() {
        mesa.findViewById(R.id.btnNovoItem).performClick();
        // Reading the intent consumes it, so each click can be read only once.
        Intent busca = shadowOf(mesa).getNextStartedActivity();
        assertEquals(BuscaProdutoActivity.class.getName(), busca.getComponent().getClassName());
        return Robolectric.buildActivity(BuscaProdutoActivity.class, busca).setup().get();
    }

    /** The item screen the search opens for the only product that matches the text. */
    public MesaItemAddActivity lancar(BuscaProdutoActivity busca, String produto) {
        pesquisar(busca, produto);
        return abrirSeguinte(busca, MesaItemAddActivity.class);
    }

    /** The items launched on the device and not sent yet (the parents). */
    public List<Venda_Item_BEAN> novos() throws Exception {
        List<Venda_Item_BEAN> novos = new ArrayList<>();
        // These are all items of sale 1. Only rows with enviadoFOOD 0 are kept.
        for (Venda_Item_BEAN i : new Venda_Item(cx).searchAsArrayOfBEANS(ID_VENDA)) {
            if (i.getEnviadoFOOD() == 0) novos.add(i);
        }
        return novos;
    }

    /** Request codes of the activities started by abrirSeguinte. */
    private static final Map<Activity, Integer> pedidos = new IdentityHashMap<>();

    /** Starts the activity the given one started for a result. */
    public static <T extends Activity> T abrirSeguinte(Activity de, Class<T> tipo) {
        ShadowActivity.IntentForResult iniciada = shadowOf(de).getNextStartedActivityForResult();
        assertEquals(tipo.getName(), iniciada.intent.getComponent().getClassName());
        T filha = Robolectric.buildActivity(tipo, iniciada.intent).setup().get();
        // The request code is kept so devolver can send it back to the parent.
        pedidos.put(filha, iniciada.requestCode);
        return filha;
    }

    /** Hands a finished activity's result to the one that started it. */
    public static void devolver(Activity filha, Activity mae) {
        // A result is handed back only once the child has finished itself.
        assertEquals(true, filha.isFinishing());
        // The child must have come from abrirSeguinte. Otherwise the lookup is null and unboxing
        // it to an int request code throws.
        shadowOf(mae).callOnActivityResult(pedidos.get(filha), shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
        idle();
    }

    /** Clicks the row (a direct child of the list) that shows the text. */
    public static void clicarLinha(ViewGroup lista, String texto) {
        View linha = comTexto(lista, texto);
        while (linha.getParent() != lista) linha = (View) linha.getParent();
        linha.performClick();
        idle();
    }

    /** Types and submits a search in the action bar's SearchView (menu item "search"). */
    public static void pesquisar(Activity busca, String texto) {
        idle();
        Toolbar barra = busca.findViewById(androidx.appcompat.R.id.action_bar);
        barra.getMenu().findItem(R.id.search).expandActionView();
        ((SearchView) barra.getMenu().findItem(R.id.search).getActionView()).setQuery(texto, true);
        idle();
    }
}
