/*
 * Shows a list of Ficha_Tecnica_Item_BEAN items in a RecyclerView. Every row comes from
 * ficha_tecnica_recycle_item and is bound by FichaTecnicaLineHolder with the same listener for all
 * rows.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.FichaTecnicaLineHolder;

import java.util.List;

public class FichaTecnicaLineAdapter extends RecyclerView.Adapter<FichaTecnicaLineHolder> {

    /**
     * The adapter keeps the caller's list, so any later change to it needs an adapter notify call
     * to reach the screen.
     */
    private final List<Ficha_Tecnica_Item_BEAN> listaItensFicha;
    private final OnRecycleItemClickListener listener;

    public FichaTecnicaLineAdapter(List<Ficha_Tecnica_Item_BEAN> listaItensFicha, OnRecycleItemClickListener listener) {
        this.listaItensFicha = listaItensFicha;
        this.listener = listener;
    }

    @Override
    public FichaTecnicaLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the XML layout params and leaves attaching
        // the row to RecyclerView.
        return new FichaTecnicaLineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ficha_tecnica_recycle_item, parent, false ));
    }

    @Override
    public void onBindViewHolder(FichaTecnicaLineHolder holder, int position) {
        holder.bind(listaItensFicha.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position.
        return listaItensFicha != null ? listaItensFicha.size() : 0;
    }
}
