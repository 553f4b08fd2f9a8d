package it.mobile.food.view.mesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product search from the open table: by group and subgroup, by text and by code. */
@RunWith(RobolectricTestRunner.class)
public class BuscaProdutoActivityTest extends MesaItemTestBase {

    @Test
    public void grupoSubgrupoEProdutoLevamAoLancamento() throws Exception {
        BuscaProdutoActivity busca = abrirBusca();

        clicarLinha(busca.findViewById(R.id.recyclerViewGrupos), "COMIDAS");
        clicarLinha(busca.findViewById(R.id.recyclerViewSubgrupos), "LANCHES");
        RecyclerView produtos = busca.findViewById(R.id.recyclerViewProdutos);
        assertEquals(1, produtos.getAdapter().getItemCount());
        clicarLinha(produtos, "X-BURGUER");

        MesaItemAddActivity item = abrirSeguinte(busca, MesaItemAddActivity.class);
        assertEquals("X-BURGUER", ((android.widget.TextView) item.findViewById(R.id.produto_descricao)).getText().toString());
    }

    @Test
    public void textoUnicoSelecionaECodigoFiltra() throws Exception {
        BuscaProdutoActivity busca = abrirBusca();
        pesquisar(busca, "3");
        RecyclerView produtos = busca.findViewById(R.id.recyclerViewProdutos);
        assertEquals(1, produtos.getAdapter().getItemCount());
        comTexto(produtos, "PIZZA MUSSARELA");

        pesquisar(busca, "coca");
        MesaItemAddActivity item = abrirSeguinte(busca, MesaItemAddActivity.class);
        assertEquals(4, item.getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, 0));
        assertTrue(busca.getTitle().toString().contains(COMANDA));
    }
}
