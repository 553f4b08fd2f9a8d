/*
 * Feeds a RecyclerView from a list of Venda_Item_BEAN items. Each row is inflated from
 * adicional_recycle_item and handed, with one shared click listener, to AdicionalLineHolder.bind.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.AdicionalLineHolder;

import java.util.List;

public class AdicionalLineAdapter extends RecyclerView.Adapter<AdicionalLineHolder> {

    /**
     * The list is held by reference, so a caller that changes it must notify the adapter before
     * the rows refresh.
     */
    private final List<Venda_Item_BEAN> listaAdicionais;
    private final OnRecycleItemClickListener listener;

    public AdicionalLineAdapter(List<Venda_Item_BEAN> listaAdicionais, OnRecycleItemClickListener listener) {
        this.listaAdicionais = listaAdicionais;
        this.listener = listener;
    }

    @Override
    public AdicionalLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new AdicionalLineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adicional_recycle_item, parent, false ));
    }

    @Override
    public void onBindViewHolder(AdicionalLineHolder holder, int position) {
        holder.bind(listaAdicionais.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return listaAdicionais != null ? listaAdicionais.size() : 0;
    }
}
