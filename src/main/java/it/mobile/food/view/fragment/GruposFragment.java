/*
 * Loads the product groups with a grouped query and lists them in a vertical RecyclerView with
 * dividers. Clicking a row passes the clicked object, together with this fragment, to the host
 * through OnFragmentInteractionListener. A query that throws or returns null produces an empty
 * list instead of a crash.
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
import it.mobile.food.R;
import it.mobile.food.controller.Grupo;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.adapter.GrupoLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class GruposFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerViewGrupos;
    private GrupoLineAdapter grupoLineAdapter;


    public GruposFragment() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id must exist in fragment_grupos, which onCreateView inflates.
        recyclerViewGrupos = (RecyclerView) view.findViewById(R.id.recyclerViewGrupos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewGrupos.setLayoutManager(layoutManager);

        List<Grupo_BEAN> listaGrupo = null;
        try {
            Grupo grupo = new Grupo(getActivity());
            // If this throws, listaGrupo stays null and is replaced with an empty list below.
            listaGrupo = grupo.searchAndroidAgrupado();
        } catch (Exception e) {
            e.getMessage();
        }

        if (listaGrupo == null) {
            listaGrupo = new ArrayList<>();
        }

        // The adapter calls this listener with the object of the clicked row, and the listener
        // forwards it to the host.
        grupoLineAdapter = new GrupoLineAdapter(listaGrupo, new OnRecycleItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                // mListener is cleared in onDetach. The check keeps a click that arrives after
                // detaching from reaching a host that is gone.
                if (mListener != null) {
                    mListener.onFragmentInteraction(GruposFragment.this, obj);
                }
            }
        });

        recyclerViewGrupos.setAdapter(grupoLineAdapter);

        // Draws a vertical-list divider between rows.
        recyclerViewGrupos.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_grupos, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface throws on attach, so clicks always have a
        // receiver while the fragment is attached.
        if(context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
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
