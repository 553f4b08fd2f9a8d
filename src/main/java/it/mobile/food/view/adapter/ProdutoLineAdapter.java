/*
 * Binds a list of Produto_BEAN to rows inflated from produto_recycle_item, and
 * ProdutoLineHolder.bind fills each row and attaches the shared click listener. The list is used
 * by reference, so the caller must notify the adapter after changing it.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.ProdutoLineHolder;

import java.util.List;

public class ProdutoLineAdapter extends RecyclerView.Adapter<ProdutoLineHolder>{

    private final List<Produto_BEAN> listaProdutos;
    private final OnRecycleItemClickListener listener;

    public ProdutoLineAdapter(List<Produto_BEAN> listaProdutos, OnRecycleItemClickListener listener) {
        this.listaProdutos = listaProdutos;
        this.listener = listener;
    }

    @Override
    public ProdutoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.produto_recycle_item, parent, false);
        ProdutoLineHolder holder = new ProdutoLineHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProdutoLineHolder holder, int position) {
        final Produto_BEAN produto = listaProdutos.get(position);
        // Every bind passes the same listener, so the listener must work out from bind's arguments
        // which product was chosen.
        holder.bind(produto, listener);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (listaProdutos != null){
            return listaProdutos.size();
        }else
            return 0;
    }
}
