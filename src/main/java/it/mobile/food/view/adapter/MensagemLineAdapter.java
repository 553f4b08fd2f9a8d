/*
 * Binds MensagemBean items to rows from mensagem_recycle_item. Two listeners, one for ordinary
 * clicks and one for removal, are passed together to MensagemLineHolder.bind, which wires them to
 * the row. The list reference is held as given, so the caller must notify the adapter after any
 * change.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.MensagemBean;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;
import it.mobile.food.view.holder.MensagemLineHolder;

import java.util.List;

public class MensagemLineAdapter extends RecyclerView.Adapter<MensagemLineHolder> {

    private final List<MensagemBean> listaMensagens;
    private final OnRecycleItemClickListener listener;
    /**
     * The second listener is passed to bind next to the main one, in that order; swapping them at
     * construction would swap the actions.
     */
    private final OnRecycleItemClickListener listenerRemover;

    public MensagemLineAdapter(List<MensagemBean> listaMensagens, OnRecycleItemClickListener listener, OnRecycleItemClickListener listenerRemover) {
        this.listaMensagens = listaMensagens;
        this.listener = listener;
        this.listenerRemover = listenerRemover;
    }

    @Override
    public MensagemLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.mensagem_recycle_item, parent, false);
        MensagemLineHolder holder = new MensagemLineHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MensagemLineHolder holder, int position) {
        final MensagemBean mensagem = listaMensagens.get(position);
        // The holder receives both listeners on every bind, so a recycled row never keeps
        // callbacks tied to an earlier message.
        holder.bind(mensagem, listener, listenerRemover);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (listaMensagens != null) {
            return listaMensagens.size();
        } else
            return 0;
    }
}
