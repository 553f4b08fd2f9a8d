/*
 * Binds one product row. The description reads "id - descricao" (e.g. 12 and "Suco" give "12 -
 * Suco"), and a tap on the row reports the bean to the listener. The quantity already in the sale
 * is shown only when it is above zero.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class ProdutoLineHolder extends RecyclerView.ViewHolder {

    private TextView txtDescricao;
    private TextView txtQuantidade;


    public ProdutoLineHolder(View view) {
        super(view);

        txtDescricao = (TextView) itemView.findViewById(R.id.txtDescricao);
        txtQuantidade = (TextView) itemView.findViewById(R.id.txtQuantidade);
    }

    public void bind(final Produto_BEAN produtoBean, final OnRecycleItemClickListener listener) {

        txtDescricao.setText(produtoBean.getIdProduto() + " - " + produtoBean.getDescricao());

        // Both branches set text and visibility because a recycled row keeps the state of the
        // product it showed before. For example, a quantity of 2 shows "2", and 0 hides the view.
        if(produtoBean.getQtdeNaVenda() > 0){
            txtQuantidade.setText(String.valueOf(produtoBean.getQtdeNaVenda()));
            txtQuantidade.setVisibility(View.VISIBLE);
        }else{
            txtQuantidade.setText("0");
            txtQuantidade.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(produtoBean);
            }
        });
    }
}
