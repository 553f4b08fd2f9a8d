/*
 * Shows the product description of one Venda_Item_BEAN in a row and passes a tap on the row to the
 * listener with that item.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class AdicionalLineHolder extends RecyclerView.ViewHolder{

    private TextView txtDescricao;

    public AdicionalLineHolder(View view){
        super(view);
        // Found once per holder, so rebinding a recycled row skips the view lookup.
        txtDescricao = view.findViewById(R.id.txtDescricao);
    }

    public void bind(final Venda_Item_BEAN vendaItemBean, final OnRecycleItemClickListener listener){
        txtDescricao.setText(vendaItemBean.getProduto_descricao());

        // Each bind replaces the earlier click listener, so a reused row reports its latest item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(vendaItemBean);
            }
        });
    }

}
