/*
 * Lists the subgroups of the group currently selected in the host BuscaProdutoActivity, fetched
 * with SubGrupo.searchAndroidAgrupado. onViewCreated does the first load into listaSubgrupos and
 * wraps it in a SubgrupoLineAdapter. UpdateList later clears and refills that same list and
 * notifies the adapter. Taps go to the host through this class's own
 * OnFragmentInteractionListener, set in onAttach and cleared in onDetach.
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

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.SubGrupo;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.adapter.SubgrupoLineAdapter;
import it.mobile.food.view.mesa.BuscaProdutoActivity;

import java.util.ArrayList;
import java.util.List;

public class SubgruposFragment extends Fragment {

    /**
     * The adapter holds this instance, so it is cleared and refilled rather than replaced. It
     * stays null until onViewCreated.
     */
    private List<SubGrupo_BEAN> listaSubgrupos = null;
    private RecyclerView recyclerViewSubgrupos;
    private SubgrupoLineAdapter subgrupoLineAdapter;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a BuscaProdutoActivity, or this cast throws.
        BuscaProdutoActivity buscaProduto = (BuscaProdutoActivity) getActivity();

        recyclerViewSubgrupos = (RecyclerView) view.findViewById(R.id.recyclerViewSubgrupos);

        LinearLayoutManager mLManager = new LinearLayoutManager(buscaProduto);
        recyclerViewSubgrupos.setLayoutManager(mLManager);


        try {
            Grupo_BEAN grupo_bean = buscaProduto.getGrupo_bean();

            SubGrupo subGrupo = new SubGrupo(buscaProduto);
            // With no group selected, group id 0 is passed to the search.
            listaSubgrupos = subGrupo.searchAndroidAgrupado(grupo_bean != null ? grupo_bean.getIdGrupo() : 0);

        } catch (Exception exc) {

        }

        // A failed or null search still leaves the adapter a mutable, empty list that UpdateList
        // can refill.
        if (listaSubgrupos == null)
            listaSubgrupos = new ArrayList<>();

        // A tap forwards the reported item and this fragment to the host, if one is attached.
        subgrupoLineAdapter = new SubgrupoLineAdapter(listaSubgrupos, new OnRecycleItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                if (null != mListener) {
                    mListener.onFragmentInteraction(SubgruposFragment.this, object);
                }
            }
        });

        recyclerViewSubgrupos.setAdapter(subgrupoLineAdapter);
        recyclerViewSubgrupos.addItemDecoration(new DividerItemDecoration(buscaProduto, DividerItemDecoration.VERTICAL));


    }


    /**
     * Reloads for the host's current group. On any exception the adapter, if built, is still
     * notified so the screen reflects the cleared or partly filled list.
     */
    public void UpdateList() {
        try {
            this.listaSubgrupos.clear();

            BuscaProdutoActivity buscaProduto = (BuscaProdutoActivity) getActivity();
            Grupo_BEAN grupo_bean = buscaProduto.getGrupo_bean();


            SubGrupo subGrupo  = new SubGrupo(buscaProduto);
            List<SubGrupo_BEAN> listaSubgruposTMP = subGrupo.searchAndroidAgrupado(grupo_bean != null ? grupo_bean.getIdGrupo() : 0);

            // A null result leaves the list empty after the clear.
            if (listaSubgruposTMP != null)
                this.listaSubgrupos.addAll(listaSubgruposTMP);

            this.subgrupoLineAdapter.notifyDataSetChanged();

            buscaProduto.fecharTeclado();


        } catch (Exception exc) {
            if (this.subgrupoLineAdapter != null)
                this.subgrupoLineAdapter.notifyDataSetChanged();
        }

    }

    public SubgruposFragment() {
    }

    /**
     * Read by the click handler built in onViewCreated, so it must be set by onAttach before rows
     * are tapped.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_subgrupos, container, false);
        return v;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Throws on attach when the host does not implement the listener.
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
        // Cleared so taps after detach are ignored by the null check.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment, Object object);
    }
}
