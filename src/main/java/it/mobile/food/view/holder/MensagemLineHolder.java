/*
 * Binds one message row with two separate actions. Tapping the text sends the message to listener,
 * and the remove button sends it to listenerRemover. Only the text view and the button handle
 * taps, not the whole row. Views are looked up once in the constructor, and bind rewires both
 * handlers each time, so recycled rows report the message they now show.
 */
package it.mobile.food.view.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.MensagemBean;
import it.mobile.food.R;
import it.mobile.food.util.OnRecycleItemClickListener;

public class MensagemLineHolder extends RecyclerView.ViewHolder {

    private TextView txtDescricao;
    private Button btnRemover;


    public MensagemLineHolder(View view) {
        super(view);

        txtDescricao = (TextView) itemView.findViewById(R.id.txtDescricao);
        btnRemover = (Button) itemView.findViewById(R.id.btnRemover);

    }

    public void bind(final MensagemBean mensagemBean, final OnRecycleItemClickListener listener, final OnRecycleItemClickListener listenerRemover) {
        txtDescricao.setText(mensagemBean.getTexto());

        txtDescricao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(mensagemBean);
            }
        });

        btnRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerRemover.onItemClick(mensagemBean);
            }
        });
    }
}
