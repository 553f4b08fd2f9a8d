/*
 * Adapts a list of Setor_BEAN for a spinner. The selected-item view uses the setor_item_list
 * layout, showing only the sector's description.
 */
package it.mobile.food.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.R;

import java.util.List;

public class SetorSpinnerAdapter extends ArrayAdapter<Setor_BEAN> {
    private LayoutInflater flater;

    public SetorSpinnerAdapter(Activity context, int resouceId, int textviewId,
                               List<Setor_BEAN> list) {

        // The resource and text view ids go only to ArrayAdapter. Because getDropDownView is not
        // overridden, ArrayAdapter's own drop-down rows use them.
        super(context, resouceId, textviewId, list);
        flater = context.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Setor_BEAN rowItem = getItem(position);
        // A new row is inflated on every call and convertView is ignored, so no view is reused.
        View rowview = flater.inflate(R.layout.setor_item_list, null,true);
        TextView descricaoSetor = rowview.findViewById(R.id.setorDescricao);
        descricaoSetor.setText(rowItem.getDescricao());
        return rowview;
    }
}
