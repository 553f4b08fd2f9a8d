package it.mobile.food.view.mesa;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;
import it.mobile.food.view.BaseVewActivity;
import it.mobile.food.view.adapter.ViewPagerBuscaProdutoAdapter;
import it.mobile.food.view.fragment.GruposFragment;
import it.mobile.food.view.fragment.ProdutosFragment;
import it.mobile.food.view.fragment.SubgruposFragment;

/**
 * Product search of an open sale: tabs Grupos / Subgrupos / Produtos and a text or code filter.
 * A picked product goes to item entry; in fractional-only mode (flavours of a multi-flavour item)
 * the picked product's id is returned to the caller instead.
 */
public class BuscaProdutoActivity extends BaseVewActivity implements GruposFragment.OnFragmentInteractionListener,
        SubgruposFragment.OnFragmentInteractionListener, ProdutosFragment.OnFragmentInteractionListener {

    /** boolean: list only fractional (multi-flavour) products and return the pick (its id). */
    public static final String EXTRA_APENAS_FRACIONADOS = "apenasFracionados";

    private static final int REQ_ITEM = 1;

    private Grupo_BEAN grupo_bean;
    private SubGrupo_BEAN subgrupo_bean;
    private boolean apenasFracionados;
    private String filtroTexto = "";
    private Venda_BEAN venda_bean;

    private ViewPager viewPager;
    private ViewPagerBuscaProdutoAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busca_produto_activity);

        venda_bean = new Venda_BEAN();
        venda_bean.setIdVenda(getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_VENDA, 0));
        venda_bean.setNumComanda(getIntent().getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA));
        apenasFracionados = getIntent().getBooleanExtra(EXTRA_APENAS_FRACIONADOS, false);
        setTitle(apenasFracionados ? "Escolha o Sabor" : "Comanda " + venda_bean.getNumComanda());

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ViewPagerBuscaProdutoAdapter(getSupportFragmentManager());
        // All three tabs stay alive, so the UpdateList calls below always find their fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pesquisa_produto_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Descrição ou código");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filtrar(query, true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filtrar(newText, false);
                return true;
            }
        });
        return true;
    }

    /**
     * Filters the Produtos tab by the text, or by product code when it is all digits. A submitted
     * text with a single hit is picked at once.
     */
    private void filtrar(String texto, boolean enviado) {
        filtroTexto = texto == null ? "" : texto.trim();
        ProdutosFragment produtos = (ProdutosFragment) pagerAdapter.getRegisteredFragment("ProdutosFragment");
        if (produtos != null) {
            if (enviado && Tools.isInteger(filtroTexto)) {
                produtos.UpdateList(Long.parseLong(filtroTexto));
            } else if (enviado && !filtroTexto.isEmpty()) {
                produtos.UpdateList(filtroTexto, true);
            } else {
                produtos.UpdateList();
            }
        }
        if (!filtroTexto.isEmpty()) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onFragmentInteraction(Fragment fragment, Object object) {
        if (object instanceof Grupo_BEAN) {
            grupo_bean = (Grupo_BEAN) object;
            subgrupo_bean = null;
            pagerAdapter.setGrupoBeanSelected(grupo_bean);
            SubgruposFragment subgrupos = (SubgruposFragment) pagerAdapter.getRegisteredFragment("SubgruposFragment");
            if (subgrupos != null) subgrupos.UpdateList();
            viewPager.setCurrentItem(1);
        } else if (object instanceof SubGrupo_BEAN) {
            subgrupo_bean = (SubGrupo_BEAN) object;
            // A typed filter would take priority over the subgroup in the Produtos tab.
            filtroTexto = "";
            ProdutosFragment produtos = (ProdutosFragment) pagerAdapter.getRegisteredFragment("ProdutosFragment");
            if (produtos != null) produtos.UpdateList();
            viewPager.setCurrentItem(2);
        } else if (object instanceof Produto_BEAN) {
            Produto_BEAN produto = (Produto_BEAN) object;
            if (apenasFracionados) {
                setResult(RESULT_OK, new Intent().putExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, produto.getIdProduto()));
                finish();
                return;
            }
            Intent intent = new Intent(this, MesaItemAddActivity.class);
            intent.putExtra(MesaItemAddActivity.EXTRA_ID_VENDA, venda_bean.getIdVenda());
            intent.putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, venda_bean.getNumComanda());
            intent.putExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, produto.getIdProduto());
            startActivityForResult(intent, REQ_ITEM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_ITEM || resultCode != RESULT_OK) return;
        if (!CONSTANTES.PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Stays open for the next item; the product counts of the sale changed.
        ProdutosFragment produtos = (ProdutosFragment) pagerAdapter.getRegisteredFragment("ProdutosFragment");
        if (produtos != null) produtos.UpdateList();
    }

    public void fecharTeclado() {
        View view = getCurrentFocus();
        if (view == null) view = getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Grupo_BEAN getGrupo_bean() {
        return grupo_bean;
    }

    public SubGrupo_BEAN getSubgrupo_bean() {
        return subgrupo_bean;
    }

    public boolean isApenasFracionados() {
        return apenasFracionados;
    }

    public String getFiltroTexto() {
        return filtroTexto;
    }

    public Venda_BEAN getVenda_bean() {
        return venda_bean;
    }
}
