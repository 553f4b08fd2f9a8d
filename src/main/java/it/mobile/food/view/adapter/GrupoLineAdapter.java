/*
 * Binds a list of Grupo_BEAN to rows inflated from grupo_recycle_item, passing each item and the
 * shared click listener to GrupoLineHolder.bind, which fills the row. The adapter keeps the
 * caller's list reference, so changes to that list show only after the caller notifies the
 * adapter.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.GrupoLineHolder;

import java.util.List;

public class GrupoLineAdapter extends RecyclerView.Adapter<GrupoLineHolder> {

    private final List<Grupo_BEAN> listaGrupos;
    private final OnRecycleItemClickListener listener;

    public GrupoLineAdapter(List<Grupo_BEAN> listaGrupos, OnRecycleItemClickListener listener){
        this.listaGrupos = listaGrupos;
        this.listener = listener;
    }

    @Override
    public GrupoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.grupo_recycle_item, parent, false);
        GrupoLineHolder holder = new GrupoLineHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GrupoLineHolder holder, int position) {
        final Grupo_BEAN grupo = listaGrupos.get(position);
        // Every row gets the same listener instance, so it must tell rows apart by what bind
        // passes to it.
        holder.bind(grupo, listener);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never asked to read from it.
        if (listaGrupos != null){
            return listaGrupos.size();
        }else
            return 0;
    }
}
