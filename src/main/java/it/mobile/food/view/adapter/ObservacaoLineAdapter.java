/*
 * Backs a RecyclerView with a list of Observacao_BEAN entries. Rows are inflated from
 * observacao_recycle_item, and ObservacaoLineHolder fills each one and wires taps to the shared
 * listener.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.ObservacaoLineHolder;

import java.util.List;

public class ObservacaoLineAdapter extends RecyclerView.Adapter<ObservacaoLineHolder> {

    /**
     * This is the caller's own list, so edits made elsewhere show only after the adapter is
     * notified.
     */
    private final List<Observacao_BEAN> listaObservacoes;
    private final OnRecycleItemClickListener listener;

    public ObservacaoLineAdapter(List<Observacao_BEAN> listaObservacoes, OnRecycleItemClickListener listener) {
        this.listaObservacoes = listaObservacoes;
        this.listener = listener;
    }

    @Override
    public ObservacaoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here, because RecyclerView attaches it, and parent is given only
        // for layout params.
        return new ObservacaoLineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.observacao_recycle_item, parent, false ));
    }

    @Override
    public void onBindViewHolder(ObservacaoLineHolder holder, int position) {
        holder.bind(listaObservacoes.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // The count is zero for a null list, so nothing is bound.
        return listaObservacoes != null ? listaObservacoes.size() : 0;
    }
}
