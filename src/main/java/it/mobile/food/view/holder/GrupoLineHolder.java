/*
 * Binds one group row: its description plus counts shown as text (e.g. qtdeSubgrupos 3 gives "3
 * Subgrupos"). The text views are looked up once in the constructor, and bind fills them for the
 * current bean. A tap anywhere on the row reports the bean to the listener. Each bind sets a new
 * click handler, so a recycled row reports its current group, not a previous one.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class GrupoLineHolder extends RecyclerView.ViewHolder {

    private TextView txtDescricao;
    private TextView txtSubgrupos;
    private TextView txtProdutos;


    public GrupoLineHolder(View view) {
        super(view);

        txtDescricao = (TextView) itemView.findViewById(R.id.txtDescricao);
        txtSubgrupos = (TextView) itemView.findViewById(R.id.txtSubgrupos);
        txtProdutos = (TextView) itemView.findViewById(R.id.txtProdutos);
    }

    public void bind(final Grupo_BEAN grupoBean, final OnRecycleItemClickListener listener) {
        txtDescricao.setText(grupoBean.getDescricao());
        txtSubgrupos.setText(grupoBean.getQtdeSubgrupos() + " Subgrupos");
        txtProdutos.setText(grupoBean.getQtdeProdutos() + " Produtos");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(grupoBean);
            }
        });
    }
}
