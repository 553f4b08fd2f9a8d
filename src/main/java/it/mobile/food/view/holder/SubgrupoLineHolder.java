/*
 * Binds one subgroup row: the description and a count such as "5 Produtos". A tap on the row
 * reports the bean to the listener, and each bind replaces the handler so recycled rows report
 * their current subgroup.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class SubgrupoLineHolder extends RecyclerView.ViewHolder {

    private TextView txtDescricao;
    private TextView txtProdutos;


    public SubgrupoLineHolder(View view) {
        super(view);

        txtDescricao = (TextView) itemView.findViewById(R.id.txtDescricao);
        txtProdutos = (TextView) itemView.findViewById(R.id.txtProdutos);
    }

    public void bind(final SubGrupo_BEAN subGrupoBean, final OnRecycleItemClickListener listener) {
        txtDescricao.setText(subGrupoBean.getDescricao());
        txtProdutos.setText(subGrupoBean.getQtdeProdutos() + " Produtos");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(subGrupoBean);
            }
        });
    }
}
