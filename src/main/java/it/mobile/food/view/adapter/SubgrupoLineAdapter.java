/*
 * Binds SubGrupo_BEAN items to rows from subgrupo_recycle_item, and SubgrupoLineHolder.bind fills
 * each row and wires the shared click listener. The caller's list is kept by reference, so any
 * change to it shows only after the adapter is notified.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.SubgrupoLineHolder;

import java.util.List;

public class SubgrupoLineAdapter extends RecyclerView.Adapter<SubgrupoLineHolder>{

    private final List<SubGrupo_BEAN> listaSubgrupos;
    private final OnRecycleItemClickListener listener;

    public SubgrupoLineAdapter(List<SubGrupo_BEAN> listaSubgrupos, OnRecycleItemClickListener listener) {
        this.listaSubgrupos = listaSubgrupos;
        this.listener = listener;
    }

    @Override
    public SubgrupoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.subgrupo_recycle_item, parent, false);
        SubgrupoLineHolder holder = new SubgrupoLineHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubgrupoLineHolder holder, int position) {
        final SubGrupo_BEAN subGrupo = listaSubgrupos.get(position);
        // One listener serves every row; which subgroup was tapped has to come through bind's
        // arguments.
        holder.bind(subGrupo, listener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads from it.
        if (listaSubgrupos != null){
            return listaSubgrupos.size();
        }else
            return 0;
    }
}
