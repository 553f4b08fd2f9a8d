/*
 * Loads the add-ons for the product's sub-group, groups them by category in the order they arrive,
 * and shows them in a vertical RecyclerView through CategoriaAdicionalAdapter. The fragment and
 * the adapter share the same listaCategorias instance. carregarDados refills that list in place,
 * and UpdateList then notifies the adapter. The host must be an AdicionaisActivity that implements
 * OnFragmentInteractionListener, or attaching and loading fail.
 */
package it.mobile.food.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Produto;
import it.mobile.food.view.adapter.CategoriaAdicional;
import it.mobile.food.view.adapter.CategoriaAdicionalAdapter;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Aba "Adicionais" da tela de detalhes do item.
 *
 * <p>Exibe a lista de adicionais do produto <b>agrupada por categoria</b>:
 * cabeçalhos com a descrição da categoria
 * ({@link it.mobile.food.BEAN.Venda_Item_BEAN#getCategoriaAdicional()}) seguidos dos cards
 * de adicionais, obtidos com uma única consulta ({@link Produto#searchAndroidAdicionais}).</p>
 */
public class AdicionaisFragment extends Fragment {

    private RecyclerView recyclerViewAdicionais;
    private CategoriaAdicionalAdapter categoriaAdicionalAdapter;
    /**
     * The adapter receives this exact instance. Refill it with clear and addAll; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<CategoriaAdicional> listaCategorias = new ArrayList<>();

    private OnFragmentInteractionListener mListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast fails with ClassCastException if the host is any other activity.
        AdicionaisActivity activity = (AdicionaisActivity) getActivity();

        recyclerViewAdicionais = view.findViewById(R.id.recyclerViewAdicionais);
        recyclerViewAdicionais.setLayoutManager(new LinearLayoutManager(activity));

        // Data is loaded before the adapter exists, so the first layout already has the
        // categories.
        carregarDados();

        categoriaAdicionalAdapter = new CategoriaAdicionalAdapter(listaCategorias, activity);
        recyclerViewAdicionais.setAdapter(categoriaAdicionalAdapter);
    }

    /**
     * Carrega os adicionais do sub-grupo do produto, agrupados por categoria,
     * com uma única consulta.
     */
    private void carregarDados() {
        // Clearing first means an empty result, a null result or a caught exception all leave an
        // empty list, never stale categories.
        listaCategorias.clear();
        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity == null) {
            return;
        }
        Produto_BEAN produtoBean = activity.getProdutoBean();
        try {
            Produto produto = new Produto(activity);
            // The query is keyed by the product's sub-group id. An exception thrown here or during
            // grouping is caught below, and the categories added so far are discarded because
            // addAll has not run yet.
            List<Venda_Item_BEAN> adicionais = produto.searchAndroidAdicionais(
                    "", "descricao", produtoBean.getIdSubGrupo());
            if (adicionais == null) return;

            // Agrupa preservando a ordem em que os itens chegaram.
            Map<String, CategoriaAdicional> porCategoria = new LinkedHashMap<>();
            for (Venda_Item_BEAN adicional : adicionais) {
                String nomeCategoria = adicional.getCategoriaAdicional();
                // For items with categories A, B, A in that order, the map ends with A holding the
                // first and third items and B holding the second, with A listed first. Items with
                // a null category share one group, because LinkedHashMap accepts a null key.
                CategoriaAdicional categoria = porCategoria.get(nomeCategoria);
                if (categoria == null) {
                    categoria = new CategoriaAdicional(nomeCategoria);
                    porCategoria.put(nomeCategoria, categoria);
                }
                categoria.getItens().add(adicional);
            }
            listaCategorias.addAll(porCategoria.values());
        } catch (Exception e) {
            // Erro de leitura — fica a lista vazia.
        }
    }

    /**
     * Re-queries and notifies. Before onViewCreated the adapter is null, so only the list is
     * refilled.
     */
    public void UpdateList() {
        carregarDados();
        if (categoriaAdicionalAdapter != null) {
            categoriaAdicionalAdapter.notifyDataSetChanged();
        }
    }

    /** Recarrega a exibição sem re-consultar o banco. */
    public void refreshSelection() {
        // Use this when only the selection in the activity changed and the data is already
        // current.
        if (categoriaAdicionalAdapter != null) {
            categoriaAdicionalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_adicionais, container, false);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface throws, so a wrong host
        // fails at attach time.
        if(context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment, Object obj);
    }
}
