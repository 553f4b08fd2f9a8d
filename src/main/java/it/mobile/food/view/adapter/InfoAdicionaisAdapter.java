/*
 * Feeds a ListView-style widget with InfoAdicionais entries, each shown as a description and a
 * currency-formatted value. Views are recycled through convertView, and the list is read directly
 * on every call.
 */
package it.mobile.food.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.mobile.food.BEAN.InfoAdicionais;
import it.mobile.food.R;

import java.text.NumberFormat;
import java.util.List;

public class InfoAdicionaisAdapter extends BaseAdapter {

    private Activity activity;
    private List<InfoAdicionais> mInfoAdicionais;

    public InfoAdicionaisAdapter(Activity activity, List<InfoAdicionais> infoAdicionais) {
        this.activity = activity;
        this.mInfoAdicionais = infoAdicionais;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when no recycled view is offered. Passing a null parent means
        // layout params from the row's root element are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_info_adicionais,null);
        }

        InfoAdicionais adicionais = mInfoAdicionais.get(position);
        TextView txtInfoDescricao = convertView.findViewById(R.id.txtInfoDescricao);
        TextView txtInfoValor = convertView.findViewById(R.id.txtInfoValor);
        txtInfoDescricao.setText(adicionais.getDescricao());
        // getCurrencyInstance uses the device's default locale, so the symbol and separators
        // follow the phone's settings rather than a fixed locale.
        txtInfoValor.setText(NumberFormat.getCurrencyInstance().format(adicionais.getValor()));

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's getPosicaoLabel, not from its list position.
        return mInfoAdicionais.get(position).getPosicaoLabel();
    }

    @Override
    public Object getItem(int position) {
        return mInfoAdicionais.get(position);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return mInfoAdicionais.size();
    }

}
