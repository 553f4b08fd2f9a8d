/*
 * Puts the product description of one Ficha_Tecnica_Item_BEAN on a row. A tap anywhere on the row
 * gives that same bean to the listener.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class FichaTecnicaLineHolder extends RecyclerView.ViewHolder{

    private TextView txtDescricao;

    public FichaTecnicaLineHolder(View view){
        super(view);
        // The lookup is cached here because bind runs again each time the row is recycled.
        txtDescricao = view.findViewById(R.id.txtDescricao);
    }

    public void bind(final Ficha_Tecnica_Item_BEAN fichaTecnicaItemBean, final OnRecycleItemClickListener listener){
        txtDescricao.setText(fichaTecnicaItemBean.getDescricaoProduto());

        // Binding again overwrites this listener, so taps always carry the bean from the latest
        // bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(fichaTecnicaItemBean);
            }
        });
    }
}
