/*
 * Exercises the product search opened from the open table, reusing MesaItemTestBase's login and
 * table 10. Searching "3" must leave a single match. A text with only one match opens the item
 * screen for that product straight away. The second test recreates the screen after a group is
 * chosen and checks that the search still filters.
 */
package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.comTexto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Product search from the open table by text and by code (by group and subgroup: MesaItemAddActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class BuscaProdutoActivityTest extends MesaItemTestBase {

    @Test
    public void textoUnicoSelecionaECodigoFiltra() throws Exception {
        BuscaProdutoActivity busca = abrirBusca();
        // "3" filters the list down to PIZZA MUSSARELA alone.
        pesquisar(busca, "3");
        RecyclerView produtos = busca.findViewById(R.id.recyclerViewProdutos);
        assertEquals(1, produtos.getAdapter().getItemCount());
        comTexto(produtos, "PIZZA MUSSARELA");

        // "coca" has one match, so the item screen opens directly; its extra carries product id 4.
        MesaItemAddActivity item = lancar(busca, "coca");
        assertEquals(4, item.getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, 0));
        // The title includes the number of the table the search was opened for.
        assertTrue(busca.getTitle().toString().contains(COMANDA));
    }

    @Test
    public void buscaRecriadaNaAbaDeSubgruposSegueFiltrando() throws Exception {
        // An ActivityController is kept so this same screen can be recreated; the intent comes
        // from a search opened the usual way.
        ActivityController<BuscaProdutoActivity> tela = Robolectric.buildActivity(BuscaProdutoActivity.class, abrirBusca().getIntent()).setup();
        clicarLinha(tela.get().findViewById(R.id.recyclerViewGrupos), "COMIDAS");

        // a rotation builds the screen again on the subgroups tab
        BuscaProdutoActivity busca = tela.recreate().get();
        // After recreation, typing a search still filters the products.
        pesquisar(busca, "3");
        comTexto(busca.findViewById(R.id.recyclerViewProdutos), "PIZZA MUSSARELA");
    }
}
