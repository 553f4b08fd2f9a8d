/*
 * Walks an item through the group and subgroup lists and the item screen, then checks what is
 * saved to the sale on the device. The first test picks a size, a quantity and two options,
 * confirms, and reads the saved parent item and its add-on row back through Venda_Item. The second
 * recreates the item screen after choices and a detail observation, then checks they carry into
 * the saved item. Both look only at the unsent items of sale 1, through novos().
 */
package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.controller.Venda_Item_observacao;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An item found by group and subgroup: size, quantity and options saved to the sale on the device. */
@RunWith(RobolectricTestRunner.class)
public class MesaItemAddActivityTest extends MesaItemTestBase {

    @Test
    public void itemComTamanhoQuantidadeEOpcaoVaiParaAVenda() throws Exception {
        BuscaProdutoActivity busca = abrirBusca();
        clicarLinha(busca.findViewById(R.id.recyclerViewGrupos), "COMIDAS");
        clicarLinha(busca.findViewById(R.id.recyclerViewSubgrupos), "LANCHES");
        RecyclerView produtos = busca.findViewById(R.id.recyclerViewProdutos);
        // LANCHES holds a single product.
        assertEquals(1, produtos.getAdapter().getItemCount());
        clicarLinha(produtos, "X-BURGUER");
        MesaItemAddActivity item = abrirSeguinte(busca, MesaItemAddActivity.class);
        assertEquals("X-BURGUER", texto(item, R.id.produto_descricao));

        ListView tamanhos = item.findViewById(R.id.list_valores);
        // performItemClick takes the row view found by its text, position 0 and id 0.
        tamanhos.performItemClick(comTexto(tamanhos, "UNICO"), 0, 0);
        // One press up takes the quantity from 1 to 2.
        item.findViewById(R.id.btnQtdUp).performClick();
        // AO PONTO is a choice in the cooking group; COCA-COLA LATA, clicked next, is an add-on
        // product.
        comTexto(item.findViewById(R.id.layoutGruposOpcoes), "AO PONTO").performClick();
        comTexto(item.findViewById(R.id.layoutGruposOpcoes), "COCA-COLA LATA").performClick();
        // idle() runs pending main-looper work so the info list shows the new add-on.
        idle();
        comTexto(item.findViewById(R.id.listInfoAdicionais), "1x COCA-COLA LATA");
        item.findViewById(R.id.btnConfirmarItem).performClick();
        idle();

        List<Venda_Item_BEAN> itens = novos();
        assertEquals(1, itens.size());
        Venda_Item_BEAN lancado = itens.get(0);
        assertEquals(1, lancado.getIdProduto());
        assertEquals(1, lancado.getIdTamanho());
        assertEquals(2.0, lancado.getQuantidade(), 0);
        // 50.0 is the parent's stored total for quantity 2; the add-on is a separate row checked
        // below with 5.0.
        assertEquals(50.0, lancado.getValorTotal(), 0);
        // The cooking choice is written into the item's observations as "group: option".
        assertEquals("PONTO DA CARNE: AO PONTO", lancado.getObservacoes());
        // 0 marks the item as not yet sent.
        assertEquals(0, lancado.getEnviadoFOOD());
        // Add-ons are found by sale 1 and the parent's device id.
        List<Venda_Item_BEAN> opcoes = new Venda_Item(cx).searchAndroidAdicionais(ID_VENDA, lancado.getIdItemVendaAndroid());
        assertEquals(1, opcoes.size());
        assertEquals(4, opcoes.get(0).getIdProduto());
        assertEquals(5.0, opcoes.get(0).getValorTotal(), 0);

        // the search closes after the item unless PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO
        devolver(item, busca);
        assertTrue(busca.isFinishing());
    }

    @Test
    public void escolhasEDetalhesFicamComOItemQuandoATelaERecriada() throws Exception {
        BuscaProdutoActivity busca = abrirBusca();
        pesquisar(busca, "burguer");
        // The item screen is built by hand from the search's intent so that its controller can
        // recreate it.
        Intent aberta = shadowOf(busca).getNextStartedActivity();
        ActivityController<MesaItemAddActivity> tela = Robolectric.buildActivity(MesaItemAddActivity.class, aberta).setup();
        MesaItemAddActivity item = tela.get();
        comTexto(item.findViewById(R.id.layoutGruposOpcoes), "AO PONTO").performClick();
        comTexto(item.findViewById(R.id.layoutGruposOpcoes), "COCA-COLA LATA").performClick();
        // The details button opens AdicionaisActivity for a result.
        item.findViewById(R.id.btnAdicionais).performClick();
        AdicionaisActivity detalhes = abrirSeguinte(item, AdicionaisActivity.class);
        comTexto(detalhes.findViewById(R.id.chipGroupObservacoes), "SEM CEBOLA").performClick();
        ((Toolbar) detalhes.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_ok, 0);
        // The observation is handed back to the item screen before the rotation, so it is part of
        // the state that is saved.
        devolver(detalhes, item);

        // a rotation builds the screen again from its saved state
        item = tela.recreate().get();
        idle();
        comTexto(item.findViewById(R.id.listInfoAdicionais), "SEM CEBOLA");
        // Radio choices survive: AO PONTO stays checked and MAL PASSADO does not.
        assertTrue(((RadioButton) comTexto(item.findViewById(R.id.layoutGruposOpcoes), "AO PONTO")).isChecked());
        assertFalse(((RadioButton) comTexto(item.findViewById(R.id.layoutGruposOpcoes), "MAL PASSADO")).isChecked());
        item.findViewById(R.id.btnConfirmarItem).performClick();
        idle();

        List<Venda_Item_BEAN> itens = novos();
        assertEquals(1, itens.size());
        assertEquals("PONTO DA CARNE: AO PONTO", itens.get(0).getObservacoes());
        int id = itens.get(0).getIdItemVendaAndroid();
        // One add-on row and one observation row hang off the saved item's device id.
        assertEquals(1, new Venda_Item(cx).searchAndroidAdicionais(ID_VENDA, id).size());
        assertEquals(1, new Venda_Item_observacao(cx).searchAsArrayOfBEANS(0, id, 0).size());
    }
}
