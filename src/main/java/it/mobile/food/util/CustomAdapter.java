/*
 * Renders an array of Observacao_BEAN as list rows, each showing the id and the description with
 * its value in "(R$ ...)". The context passed in must be an Activity, because rows are inflated
 * through its layout inflater. A new row is created for every position.
 */
package it.mobile.food.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.R;

public class CustomAdapter extends ArrayAdapter<Observacao_BEAN> {
    Context context;
    Observacao_BEAN[] modelItems = null;

    public CustomAdapter(Context context,Observacao_BEAN[] resource ) {
        super(context, R.layout.observacoes_list, resource);
        this.context = context;
        this.modelItems = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Casting context to Activity throws ClassCastException for any other kind of Context.
        View obItem = ((Activity)context).getLayoutInflater().inflate(R.layout.observacoes_list, parent, false);

        TextView idObservacao = obItem.findViewById(R.id.obs_idObservacao);
        TextView descricao    = obItem.findViewById(R.id.obs_descricao);

        idObservacao.setText("" +modelItems[position].getIdObservacao());
        // The value is concatenated exactly as getValor returns it, with no currency formatting.
        descricao.setText(modelItems[position].getDescricao() + " (R$ " + modelItems[position].getValor() + ")");

        return obItem;
    }
}
