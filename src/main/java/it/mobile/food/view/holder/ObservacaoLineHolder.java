/*
 * Shows the description of one Observacao_BEAN in a row and sends that entry to the listener when
 * the row is tapped.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class ObservacaoLineHolder extends RecyclerView.ViewHolder{

    private TextView txtDescricao;

    public ObservacaoLineHolder(View view){
        super(view);
        // Cached once, so bind only sets text instead of searching the view tree.
        txtDescricao = view.findViewById(R.id.txtDescricao);
    }

    public void bind(final Observacao_BEAN observacaoBean, final OnRecycleItemClickListener listener){
        txtDescricao.setText(observacaoBean.getDescricao());

        // A new listener on every bind makes a recycled row report its current entry.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(observacaoBean);
            }
        });
    }
}
