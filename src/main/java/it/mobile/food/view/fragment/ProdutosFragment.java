/*
 * Shows the products matching the host BuscaProdutoActivity's current search in a vertical list
 * with dividers. The criteria (subgroup, fractional-only flag, filter text and sale) are read from
 * that activity on every load. onViewCreated does the first search and builds the adapter over
 * listaProdutos. Each UpdateList overload then clears and refills that same list in place and
 * notifies the adapter. Row taps go to the host through OnFragmentInteractionListener, which
 * onAttach requires and onDetach clears.
 */
package it.mobile.food.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Produto;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.util.Tools;
import it.mobile.food.view.adapter.ProdutoLineAdapter;
import it.mobile.food.view.mesa.BuscaProdutoActivity;

import java.util.ArrayList;
import java.util.List;

public class ProdutosFragment extends Fragment {

    /**
     * The adapter is built on this instance, so after onViewCreated it must be refilled in place,
     * never reassigned. Before onViewCreated it is null, so an UpdateList call throws on clear(),
     * lands in its catch and, with no adapter yet, does nothing.
     */
    private List<Produto_BEAN> listaProdutos = null;
    private RecyclerView recyclerViewProdutos;
    private ProdutoLineAdapter produtoLineAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so every caller checks it for null first.
     */
    private OnFragmentInteractionListener mListener;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast fails if the fragment is hosted by any other activity.
        BuscaProdutoActivity buscaProduto = (BuscaProdutoActivity) getActivity();

        recyclerViewProdutos = (RecyclerView) view.findViewById(R.id.recyclerViewProdutos);

        LinearLayoutManager mLManager = new LinearLayoutManager(getActivity());
        recyclerViewProdutos.setLayoutManager(mLManager);

        try {
            SubGrupo_BEAN subgrupo_bean = buscaProduto.getSubgrupo_bean();
            boolean apenasFracionados = buscaProduto.isApenasFracionados();
            String filtroTexto = buscaProduto.getFiltroTexto();
            Venda_BEAN venda_bean = buscaProduto.getVenda_bean();

            Produto produto = new Produto(buscaProduto);

            // Non-empty text is searched as "idProduto" when Tools.isInteger accepts it, else as
            // "descricao" (e.g. "123" goes by id, "pizza" by description). Empty text lists the
            // selected subgroup, with id 0 when none is selected.
            if (filtroTexto.length() > 0) {
                if(Tools.isInteger(filtroTexto)){
                    listaProdutos  = produto.searchAndroid(filtroTexto, "idProduto", apenasFracionados, venda_bean.getIdVenda());
                }else{
                    listaProdutos = produto.searchAndroid(filtroTexto, "descricao", apenasFracionados, venda_bean.getIdVenda());
                }

            } else {
                listaProdutos= produto.searchAndroid(subgrupo_bean != null ? subgrupo_bean.getIdSubGrupo() : 0, "idSubGrupo", apenasFracionados, venda_bean.getIdVenda());
            }

        } catch (Exception ex) {
        }

        // If the search threw or returned null, an empty list backs the adapter, so later
        // UpdateList calls can clear and addAll into it.
        if (listaProdutos == null)
            listaProdutos = new ArrayList<>();

        // The fragment is passed along with the tapped item so a host serving several fragments
        // can tell which one sent it.
        produtoLineAdapter = new ProdutoLineAdapter(listaProdutos, new OnRecycleItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                if (null != mListener) {
                    mListener.onFragmentInteraction(ProdutosFragment.this, object);
                }
            }
        });

        recyclerViewProdutos.setAdapter(produtoLineAdapter);
        recyclerViewProdutos.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        buscaProduto.fecharTeclado();
    }


    /**
     * Repeats onViewCreated's search with the host's current criteria. If a step throws after
     * clear(), the list may stay empty, and the catch still notifies the adapter so the screen
     * matches the list.
     */
    public void UpdateList() {
        try {
            this.listaProdutos.clear();

            BuscaProdutoActivity buscaProduto = (BuscaProdutoActivity) getActivity();
            SubGrupo_BEAN subgrupo_bean = buscaProduto.getSubgrupo_bean();
            boolean apenasFracionados = buscaProduto.isApenasFracionados();
            String filtroTexto = buscaProduto.getFiltroTexto();
            Venda_BEAN venda_bean = buscaProduto.getVenda_bean();

            Produto produto = new Produto(buscaProduto);
            // Results go into a temporary list and are copied in, keeping the instance the adapter
            // holds.
            List<Produto_BEAN> listaProdutosTMP = null;

            if (filtroTexto.length() > 0) {
                if(Tools.isInteger(filtroTexto)){
                    listaProdutosTMP  = produto.searchAndroid(filtroTexto, "idProduto", apenasFracionados, venda_bean.getIdVenda());
                }else{
                    listaProdutosTMP = produto.searchAndroid(filtroTexto, "descricao", apenasFracionados, venda_bean.getIdVenda());
                }
            } else {
                listaProdutosTMP = produto.searchAndroid(subgrupo_bean != null ? subgrupo_bean.getIdSubGrupo() : 0, "idSubGrupo", apenasFracionados, venda_bean.getIdVenda());
            }

            if (listaProdutosTMP != null) {
                this.listaProdutos.addAll(listaProdutosTMP);
            }

            produtoLineAdapter.notifyDataSetChanged();

            buscaProduto.fecharTeclado();


        } catch (Exception exc) {
            if (produtoLineAdapter != null) {
                produtoLineAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Searches by description with the given text instead of the host's filter text. When
     * possoSelecionarSeUnico is true and exactly one product matches, that product is sent to the
     * listener as if tapped.
     */
    public void UpdateList(String filtroTexto, boolean possoSelecionarSeUnico) {
        try {
            this.listaProdutos.clear();

            BuscaProdutoActivity buscaProduto = (BuscaProdutoActivity) getActivity();
            SubGrupo_BEAN subgrupo_bean = buscaProduto.getSubgrupo_bean();
            boolean apenasFracionados = buscaProduto.isApenasFracionados();
            Venda_BEAN venda_bean = buscaProduto.getVenda_bean();

            Produto produto = new Produto(buscaProduto);
            List<Produto_BEAN> listaProdutosTMP = null;

            listaProdutosTMP = produto.searchAndroid(filtroTexto, "descricao", apenasFracionados, venda_bean.getIdVenda());

            if (listaProdutosTMP != null) {
                this.listaProdutos.addAll(listaProdutosTMP);
            }

            this.produtoLineAdapter.notifyDataSetChanged();

            // For example, one result is auto-selected, while zero or two results leave the choice
            // to the user.
            if((possoSelecionarSeUnico) && (null != mListener) && (listaProdutos.size() == 1) ){
                mListener.onFragmentInteraction(ProdutosFragment.this, listaProdutos.get(0));
            }

            buscaProduto.fecharTeclado();

        } catch (Exception e) {
            if (produtoLineAdapter != null) {
                produtoLineAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Lists products by id, still applying the host's fractional-only flag and sale id.
     */
    public void UpdateList(long idProduto) {

        try {
            this.listaProdutos.clear();

            BuscaProdutoActivity buscaProduto = (BuscaProdutoActivity) getActivity();
            SubGrupo_BEAN subgrupo_bean = buscaProduto.getSubgrupo_bean();
            boolean apenasFracionados = buscaProduto.isApenasFracionados();
            Venda_BEAN venda_bean = buscaProduto.getVenda_bean();

            Produto produto = new Produto(buscaProduto);
            List<Produto_BEAN> listaProdutosTMP = null;

            listaProdutosTMP  = produto.searchAndroid(idProduto, "idProduto", apenasFracionados, venda_bean.getIdVenda());

            if (listaProdutosTMP != null) {
                this.listaProdutos.addAll(listaProdutosTMP);
            }

            this.produtoLineAdapter.notifyDataSetChanged();

            buscaProduto.fecharTeclado();

        } catch (Exception e) {
            if (produtoLineAdapter != null) {
                produtoLineAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay.
     */
    public ProdutosFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_produtos, container, false);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once, rather than
        // silently dropping clicks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps clicks after detach from reaching the old host.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        /**
         * Receives the sending fragment and the object the adapter reported for the tapped row.
         */
        void onFragmentInteraction(Fragment fragment, Object object);
    }
}
