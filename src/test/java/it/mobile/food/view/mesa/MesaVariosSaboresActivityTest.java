/*
 * Covers a pizza with two flavours. Choosing half a GRANDE calabresa makes the item screen open
 * the flavours screen on confirm. Its add button opens a search limited to fractional products,
 * and the chosen flavour passes through its own item screen before coming back. Each hop hands
 * results on by hand with abrirSeguinte and devolver. The first test checks the prices and
 * fraction numbers saved; the second recreates the flavours screen and checks that cancelling
 * removes every flavour.
 */
package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;

import java.text.NumberFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Half a pizza starts a multi-flavour item; the second flavour comes from the fractional-only search. */
@RunWith(RobolectricTestRunner.class)
public class MesaVariosSaboresActivityTest extends MesaItemTestBase {

    @Test
    public void doisSaboresAoPrecoDoMaior() throws Exception {
        BuscaProdutoActivity busca = abrirBusca();
        MesaItemAddActivity item = lancar(busca, "calabresa");
        ListView tamanhos = item.findViewById(R.id.list_valores);
        // GRANDE is the second row, position 1.
        tamanhos.performItemClick(comTexto(tamanhos, "GRANDE"), 1, 0);
        // Half sets the quantity to 0.5, which sends the confirm to the flavours screen.
        item.findViewById(R.id.btnQtdMeio).performClick();
        item.findViewById(R.id.btnConfirmarItem).performClick();
        idle();

        MesaVariosSaboresActivity sabores = abrirSeguinte(item, MesaVariosSaboresActivity.class);
        sabores.findViewById(R.id.btnAddSabor).performClick();
        BuscaProdutoActivity buscaSabor = abrirSeguinte(sabores, BuscaProdutoActivity.class);
        // The flavour search is flagged to list fractional products only.
        assertTrue(buscaSabor.isApenasFracionados());
        pesquisar(buscaSabor, "mussarela");
        // Returning the chosen product makes the flavours screen open an item screen for it.
        devolver(buscaSabor, sabores);
        MesaItemAddActivity segundo = abrirSeguinte(sabores, MesaItemAddActivity.class);
        // The second flavour offers just one size.
        assertEquals(1, ((ListView) segundo.findViewById(R.id.list_valores)).getAdapter().getCount());
        segundo.findViewById(R.id.btnConfirmarItem).performClick();
        idle();
        devolver(segundo, sabores);
        comTexto(sabores.findViewById(R.id.list_sabores), "PIZZA MUSSARELA");
        // Two halves at 55 each: 0.5 × 55 + 0.5 × 55 = 55, formatted in the default locale's
        // currency.
        assertEquals(NumberFormat.getCurrencyInstance().format(55), texto(sabores, R.id.total_varios_sabores));

        // the item is whole: no third flavour
        sabores.findViewById(R.id.btnAddSabor).performClick();
        // Only a fragment of the refusal message is matched.
        assertTrue(mensagem().contains("todas as suas frações"));

        sabores.findViewById(R.id.btnConfirmarVariosSabores).performClick();
        List<Venda_Item_BEAN> itens = novos();
        assertEquals(2, itens.size());
        // Per flavour: size 3, quantity 0.5, unit price 55, total 27.5 = 55 × 0.5, and both
        // flavours share one fraction number.
        for (Venda_Item_BEAN sabor : itens) {
            assertEquals(3, sabor.getIdTamanho());
            assertEquals(0.5, sabor.getQuantidade(), 0);
            assertEquals(55.0, sabor.getValorUnitario(), 0);
            assertEquals(27.5, sabor.getValorTotal(), 0);
            assertEquals(itens.get(0).getNumFracao(), sabor.getNumFracao());
        }
        // The shared fraction number must be above 0.
        assertTrue(itens.get(0).getNumFracao() > 0);
        // Results pass back up the chain, flavours to item and item to search, after which the
        // search finishes.
        devolver(sabores, item);
        devolver(item, busca);
        assertTrue(busca.isFinishing());
    }

    @Test
    public void saboresFicamNaTelaRecriadaEOCancelamentoTiraTodos() throws Exception {
        MesaItemAddActivity item = lancar(abrirBusca(), "calabresa");
        ListView tamanhos = item.findViewById(R.id.list_valores);
        tamanhos.performItemClick(comTexto(tamanhos, "GRANDE"), 1, 0);
        item.findViewById(R.id.btnQtdMeio).performClick();
        item.findViewById(R.id.btnConfirmarItem).performClick();
        idle();
        // The flavours screen is built from the recorded intent by hand, so its controller can
        // recreate it.
        Intent aberta = shadowOf(item).getNextStartedActivityForResult().intent;
        ActivityController<MesaVariosSaboresActivity> tela = Robolectric.buildActivity(MesaVariosSaboresActivity.class, aberta).setup();
        MesaVariosSaboresActivity sabores = tela.get();
        sabores.findViewById(R.id.btnAddSabor).performClick();
        BuscaProdutoActivity buscaSabor = abrirSeguinte(sabores, BuscaProdutoActivity.class);
        pesquisar(buscaSabor, "mussarela");
        devolver(buscaSabor, sabores);
        MesaItemAddActivity segundo = abrirSeguinte(sabores, MesaItemAddActivity.class);
        segundo.findViewById(R.id.btnConfirmarItem).performClick();
        idle();
        devolver(segundo, sabores);

        // a rotation builds the screen again from its saved state
        sabores = tela.recreate().get();
        comTexto(sabores.findViewById(R.id.list_sabores), "PIZZA MUSSARELA");
        // Cancelling after the rotation must still drop both saved flavours, leaving no unsent
        // items in sale 1.
        sabores.findViewById(R.id.btnCancelarVariosSabores).performClick();
        assertTrue(novos().isEmpty());
    }
}
