/*
 * Drives the item screens under Robolectric from the search through to a confirmed item, choosing
 * an option, two observations, an additional and a removed component along the way. It then reads
 * the stored rows back through the controllers, keyed by the new item's Android id. Each choice
 * made on screen is matched to exactly one stored record.
 */
package it.mobile.food.view.mesa.item;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.ItemRemovidoFicha;
import it.mobile.food.controller.Observacao;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.controller.Venda_Item_observacao;
import it.mobile.food.view.mesa.MesaItemAddActivity;
import it.mobile.food.view.mesa.MesaItemTestBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Item details: observations (one from the catalogue, one created), additionals and a removed component saved with the item. */
@RunWith(RobolectricTestRunner.class)
public class AdicionaisActivityTest extends MesaItemTestBase {

    @Test
    public void escolhasGravadasComOItem() throws Exception {
        MesaItemAddActivity item = lancar(abrirBusca(), "burguer");
        comTexto(item.findViewById(R.id.layoutGruposOpcoes), "AO PONTO").performClick();
        item.findViewById(R.id.btnAdicionais).performClick();
        AdicionaisActivity detalhes = abrirSeguinte(item, AdicionaisActivity.class);

        comTexto(detalhes.findViewById(R.id.chipGroupObservacoes), "SEM CEBOLA").performClick();
        ((EditText) detalhes.findViewById(R.id.editFiltroObservacoes)).setText("cebola");
        // After "cebola" is typed into the filter, a "+ cebola" chip appears; clicking it creates
        // a new observation, which the checks below expect stored in upper case as CEBOLA.
        comTexto(detalhes.findViewById(R.id.chipGroupObservacoes), "+ cebola").performClick();

        View adicionais = detalhes.findViewById(R.id.recyclerViewAdicionais);
        ((View) comTexto(adicionais, "ADICIONAIS").getParent()).performClick();
        idle();
        assertEquals(View.VISIBLE, adicionais.findViewById(R.id.layoutItensCategoria).getVisibility());
        // Two taps on the plus button give quantity 2, so the extra is expected with quantity 2.0
        // and total 8.0, which is 4.0 for each BACON EXTRA.
        for (int i = 0; i < 2; i++) {
            ((View) comTexto(adicionais, "BACON EXTRA").getParent().getParent()).findViewById(R.id.btnMais).performClick();
            idle();
        }
        // Unchecking the technical-sheet chip removes that component, which is expected back as
        // product 12 with the generated text "SEM QUEIJO PRATO".
        comTexto(detalhes.findViewById(R.id.chipGroupFicha), "QUEIJO PRATO").performClick();

        Toolbar barra = detalhes.findViewById(androidx.appcompat.R.id.action_bar);
        barra.getMenu().performIdentifierAction(R.id.action_ok, 0);
        devolver(detalhes, item);
        // The result is not used; the lookup checks only that the summary shows the quantity
        // prefix.
        comTexto(item.findViewById(R.id.listInfoAdicionais), "2x BACON EXTRA");
        item.findViewById(R.id.btnConfirmarItem).performClick();
        idle();

        List<Venda_Item_BEAN> itens = novos();
        // Only one new item is expected, and the additional is read separately below through
        // searchAndroidAdicionais under this item's id.
        assertEquals(1, itens.size());
        int id = itens.get(0).getIdItemVendaAndroid();
        List<Venda_Item_Observacao_BEAN> obs = new Venda_Item_observacao(cx).searchAsArrayOfBEANS(0, id, 0);
        assertEquals(2, obs.size());
        // The catalogue observation comes first with catalogue id 1. The created one is identified
        // by its description and a non-zero Android id, since it has no catalogue id.
        assertEquals(1, obs.get(0).getIdObservacao());
        assertEquals("CEBOLA", obs.get(1).getObservacao_descricao());
        assertTrue(obs.get(1).getIdObservacaoAndroid() != 0);
        // This loads the created observation by its Android id, which shows it was also written to
        // the observations table.
        assertEquals("CEBOLA", new Observacao(cx).loadFromAndroid(0, obs.get(1).getIdObservacaoAndroid()).getDescricao());
        List<Venda_Item_BEAN> extras = new Venda_Item(cx).searchAndroidAdicionais(ID_VENDA, id);
        assertEquals(1, extras.size());
        assertEquals(5, extras.get(0).getIdProduto());
        assertEquals(2.0, extras.get(0).getQuantidade(), 0);
        assertEquals(8.0, extras.get(0).getValorTotal(), 0);
        List<ItemRemovidoFicha_BEAN> removidos = new ItemRemovidoFicha(cx).searchAndroid(0, id);
        assertEquals(1, removidos.size());
        assertEquals(12, removidos.get(0).getIdProduto());
        assertEquals("SEM QUEIJO PRATO", removidos.get(0).getObservacaoGerada());
    }
}
