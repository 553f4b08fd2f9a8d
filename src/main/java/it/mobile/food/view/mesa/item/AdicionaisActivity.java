/*
 * Edits the observations, additional items with quantities and recipe ingredients to leave out for
 * one sale item, identified by its device id idItemVendaAndroid. onCreate loads earlier choices
 * from the device database into four insertion-ordered maps keyed by the chave helpers. The three
 * tab fragments read and change those maps only through the public methods, and each change asks
 * the fragment registered under its tag to refresh. salvar checks the mandatory observation,
 * discards the item's earlier saved choices through MesaItemAddActivity.descartarItem and then
 * writes every choice again with fresh device ids before returning RESULT_OK.
 */
package it.mobile.food.view.mesa.item;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.ItemRemovidoFicha;
import it.mobile.food.controller.Observacao;
import it.mobile.food.controller.Produto;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.controller.Venda_Item_observacao;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;
import it.mobile.food.view.BaseVewActivity;
import it.mobile.food.view.adapter.ViewPagerAdicionaisAdapter;
import it.mobile.food.view.fragment.AdicionaisFragment;
import it.mobile.food.view.fragment.FichaTecnicaFragment;
import it.mobile.food.view.fragment.ObservacoesFragment;
import it.mobile.food.view.mesa.MesaAbertaActivity;
import it.mobile.food.view.mesa.MesaItemAddActivity;

import j$.time.Instant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Item details: tabs Observações / Adicionais / Ficha. The choices are kept here while the tabs
 * show them; action_ok saves them for the item (its local id), replacing an earlier save.
 * Opened by item entry with its extras.
 */
public class AdicionaisActivity extends BaseVewActivity implements ObservacoesFragment.OnFragmentInteractionListener,
        AdicionaisFragment.OnFragmentInteractionListener, FichaTecnicaFragment.OnFragmentInteractionListener {

    /**
     * Read from the intent extras in onCreate; a missing extra leaves 0.
     */
    private int idVenda;
    private String numComanda;
    private int idTamanho;
    private int idItemVendaAndroid;
    /**
     * Starts as an empty bean so setTitle and the getters still work when loading the product
     * fails.
     */
    private Produto_BEAN produtoBean = new Produto_BEAN();
    /**
     * Last text typed in the filter box; the observations tab reads it through getFiltroTexto.
     */
    private String filtroTexto = "";

    /**
     * Keyed by chave(Observacao_BEAN), so the same observation tapped twice is one entry.
     */
    private final Map<String, Observacao_BEAN> observacoes = new LinkedHashMap<>();
    /**
     * Holds the bean of each additional so salvar knows its product, size and unit price.
     */
    private final Map<String, Venda_Item_BEAN> adicionais = new LinkedHashMap<>();
    /**
     * Quantities kept apart from the beans; an entry can drop to 0 and stay, and salvar skips it.
     */
    private final Map<String, Integer> quantidadesAdicionais = new LinkedHashMap<>();
    /**
     * Keyed by product and size, the same form chave gives a recipe line.
     */
    private final Map<String, ItemRemovidoFicha_BEAN> removidos = new LinkedHashMap<>();

    private ViewPagerAdicionaisAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adicionais_activity);

        idVenda = getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_VENDA, 0);
        numComanda = getIntent().getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA);
        idTamanho = getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_TAMANHO, 0);
        idItemVendaAndroid = getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_ITEM_VENDA_ANDROID, 0);
        try {
            // Loaded on the UI thread; if it or carregarEscolhas throws, the error is shown and
            // the maps hold whatever was read before the failure.
            produtoBean = new Produto(this).loadFromAndroid(getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, 0));
            carregarEscolhas();
        } catch (Exception e) {
            Tools.showMessage(this, "Erro", e.getMessage(), this, null, "e");
        }
        setTitle(produtoBean.getDescricao());

        ((EditText) findViewById(R.id.editFiltroObservacoes)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filtroTexto = s.toString();
                // Looked up on each change because the tab may not be created yet, in which case
                // null is returned.
                ObservacoesFragment fragment = (ObservacoesFragment) pagerAdapter.getRegisteredFragment("ObservacoesFragment");
                if (fragment != null) fragment.UpdateList();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ViewPagerAdicionaisAdapter(getSupportFragmentManager());
        // With a limit of 2 all three tab pages stay created while another one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /** What an earlier action_ok saved for the item. */
    private void carregarEscolhas() throws Exception {
        // Each saved link is rebuilt as an observation with the product's subgroup, so its chave
        // matches the key the tab computes.
        for (Venda_Item_Observacao_BEAN o : new Venda_Item_observacao(this).searchAsArrayOfBEANS(0, idItemVendaAndroid, 0)) {
            Observacao_BEAN obs = new Observacao_BEAN(o.getIdObservacao(), o.getObservacao_descricao(), produtoBean.getIdSubGrupo(),
                    1, o.getValorObs(), o.getIdObservacaoAndroid(), 0);
            observacoes.put(chave(obs), obs);
        }
        for (Venda_Item_BEAN a : new Venda_Item(this).searchAndroidAdicionais(idVenda, idItemVendaAndroid)) {
            adicionais.put(chave(a), a);
            // The stored quantity is cast to int, dropping any fraction.
            quantidadesAdicionais.put(chave(a), (int) a.getQuantidade());
        }
        for (ItemRemovidoFicha_BEAN r : new ItemRemovidoFicha(this).searchAndroid(0, idItemVendaAndroid)) {
            // Built in the same "product_size" form as chave(Ficha_Tecnica_Item_BEAN), so
            // isFichaRemovida finds the loaded removals.
            removidos.put(r.getIdProduto() + "_" + r.getIdTamanho(), r);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_adicionais_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            salvar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void salvar() {
        // Checked before any write, so a refused save leaves the earlier choices untouched.
        if (isObsObrigatoria() && observacoes.isEmpty()) {
            Tools.showMessage(this, "Atenção", "Este produto exige uma observação!", null, null, "e");
            return;
        }
        try {
            // Replaces an earlier save; the item itself is saved later by item entry.
            MesaItemAddActivity.descartarItem(this, idVenda, idItemVendaAndroid);

            Observacao observacao = new Observacao(this);
            Venda_Item_observacao vendaItemObservacao = new Venda_Item_observacao(this);
            for (Observacao_BEAN obs : observacoes.values()) {
                // Only an observation with neither a server id nor a device id gets a new device
                // id; its map key keeps the earlier "d" form.
                if (obs.getIdObservacao() == 0 && obs.getIdObservacaoAndroid() == 0) {
                    // Created from the typed term: registered on the device, sent to the server later.
                    obs.setIdObservacaoAndroid(MesaItemAddActivity.novoIdAndroid());
                    observacao.addOnAndroid(obs);
                }
                // Each link row gets its own new device id, even for observations already
                // registered.
                vendaItemObservacao.addOnAndroid(new Venda_Item_Observacao_BEAN(0, MesaItemAddActivity.novoIdAndroid(), 0,
                        idItemVendaAndroid, obs.getIdObservacao(), obs.getIdObservacaoAndroid(), obs.getValor(), 0, 0));
            }

            Venda_Item vendaItem = new Venda_Item(this);
            for (Map.Entry<String, Integer> q : quantidadesAdicionais.entrySet()) {
                // Additionals added and then brought back to 0 are not written.
                if (q.getValue() <= 0) continue;
                Venda_Item_BEAN a = adicionais.get(q.getKey());
                Venda_Item_BEAN item = MesaItemAddActivity.novoItem(idVenda, numComanda, a.getIdProduto(), a.getIdTamanho(),
                        q.getValue(), a.getValorUnitario());
                // Ties the additional to the item it belongs to.
                item.setIdItemVendaAndroidOrigem(idItemVendaAndroid);
                vendaItem.addOnAndroid(item);
            }

            ItemRemovidoFicha itemRemovidoFicha = new ItemRemovidoFicha(this);
            for (ItemRemovidoFicha_BEAN r : removidos.values()) {
                // A fresh id and the current time on every save, as earlier rows were discarded
                // above.
                r.setIdItemRemovidoFichaTecnicaAndroid(MesaItemAddActivity.novoIdAndroid());
                r.setIdItemVendaAndroid(idItemVendaAndroid);
                r.setDataRemocao(Instant.now());
                itemRemovidoFicha.addOnAndroid(r);
            }
        } catch (Exception e) {
            // The activity stays open and no result is set when a write fails.
            Tools.showMessage(this, "Erro", "Não foi possível gravar: " + e.getMessage(), null, null, "e");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Server id first, then device id, then the trimmed upper-case text; for example id 12 gives
     * "i12" and a typed "sem sal" with no ids gives "dSEM SAL".
     */
    private static String chave(Observacao_BEAN obs) {
        if (obs.getIdObservacao() != 0) return "i" + obs.getIdObservacao();
        if (obs.getIdObservacaoAndroid() != 0) return "a" + obs.getIdObservacaoAndroid();
        return "d" + (obs.getDescricao() == null ? "" : obs.getDescricao().trim().toUpperCase());
    }

    /**
     * Example: product 15 in size 2 gives "15_2".
     */
    private static String chave(Venda_Item_BEAN adicional) {
        return adicional.getIdProduto() + "_" + adicional.getIdTamanho();
    }

    private static String chave(Ficha_Tecnica_Item_BEAN item) {
        return item.getIdProduto() + "_" + item.getIdTamanho();
    }

    public Produto_BEAN getProdutoBean() {
        return produtoBean;
    }

    public int getIdTamanho() {
        return idTamanho;
    }

    public String getFiltroTexto() {
        return filtroTexto;
    }

    public boolean isObsObrigatoria() {
        return produtoBean.getObrigatoriedadeObs() == 1;
    }

    /** The selected observations created from a typed term (id 0) whose text has the filter. */
    public List<Observacao_BEAN> getObservacoesManuaisSelecionadas(String filtro) {
        List<Observacao_BEAN> manuais = new ArrayList<>();
        String termo = filtro == null ? "" : filtro.trim().toUpperCase();
        for (Observacao_BEAN obs : observacoes.values()) {
            if (obs.getIdObservacao() == 0 && obs.getIdObservacaoAndroid() == 0 && obs.getDescricao().contains(termo)) {
                manuais.add(obs);
            }
        }
        return manuais;
    }

    public boolean isObservacaoSelecionada(Observacao_BEAN obs) {
        return observacoes.containsKey(chave(obs));
    }

    public void toggleObservacao(Observacao_BEAN obs) {
        // remove returns null only when absent, so a tap adds and a second tap removes.
        if (observacoes.remove(chave(obs)) == null) {
            observacoes.put(chave(obs), obs);
        }
        ObservacoesFragment fragment = (ObservacoesFragment) pagerAdapter.getRegisteredFragment("ObservacoesFragment");
        if (fragment != null) fragment.refreshSelection();
    }

    public void criarObservacaoDoTermo(String termo) {
        // Created with value 0 and no ids, keyed by its text, so typing the same term twice keeps
        // one entry.
        Observacao_BEAN obs = new Observacao_BEAN(0, termo.trim().toUpperCase(), produtoBean.getIdSubGrupo(), 1, 0.0, 0, 0);
        observacoes.put(chave(obs), obs);
        ObservacoesFragment fragment = (ObservacoesFragment) pagerAdapter.getRegisteredFragment("ObservacoesFragment");
        if (fragment != null) {
            fragment.exibirObservacaoCriada(obs);
            fragment.refreshSelection();
        }
    }

    public boolean isFichaRemovida(Ficha_Tecnica_Item_BEAN item) {
        return removidos.containsKey(chave(item));
    }

    public void toggleFichaRemocao(Ficha_Tecnica_Item_BEAN item) {
        if (removidos.remove(chave(item)) == null) {
            // The removal is recorded as "SEM " plus the ingredient's name, with the user, the
            // time and the recipe quantity.
            removidos.put(chave(item), new ItemRemovidoFicha_BEAN(0, 0, 0, idItemVendaAndroid, item.getIdProduto(), item.getIdTamanho(),
                    CONSTANTES.idUsuario, Instant.now(), "SEM " + item.getDescricaoProduto(), item.getQuantidade()));
        }
        FichaTecnicaFragment fragment = (FichaTecnicaFragment) pagerAdapter.getRegisteredFragment("FichaTecnicaFragment");
        if (fragment != null) fragment.refreshSelection();
    }

    public boolean isShowPrices() {
        // Prices are always shown in the tabs.
        return true;
    }

    public int getQuantidadeAdicional(Venda_Item_BEAN adicional) {
        Integer quantidade = quantidadesAdicionais.get(chave(adicional));
        return quantidade == null ? 0 : quantidade;
    }

    public void incrementarAdicional(Venda_Item_BEAN adicional) {
        // The bean is stored on each increment so it is available to salvar even when no earlier
        // save existed.
        adicionais.put(chave(adicional), adicional);
        quantidadesAdicionais.put(chave(adicional), getQuantidadeAdicional(adicional) + 1);
        refreshAdicionais();
    }

    public void decrementarAdicional(Venda_Item_BEAN adicional) {
        // Floors at 0; the entry remains and is skipped when saving.
        quantidadesAdicionais.put(chave(adicional), Math.max(0, getQuantidadeAdicional(adicional) - 1));
        refreshAdicionais();
    }

    private void refreshAdicionais() {
        AdicionaisFragment fragment = (AdicionaisFragment) pagerAdapter.getRegisteredFragment("AdicionaisFragment");
        if (fragment != null) fragment.refreshSelection();
    }

    @Override
    public void onFragmentInteraction(Fragment fragment, Object obj) {
        // None of the three tabs reports through the listener; their clicks call the methods above.
    }
}
