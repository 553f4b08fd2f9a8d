/*
 * Turns a list of string-keyed maps into list rows, one per map, each showing product id,
 * description, written-out value, notes and a mixed-flavour id. getView inflates a new row for
 * every position and copies each map field into its text view. The row background comes from the
 * shared CONSTANTES.cores table, chosen by the map's "cor" entry.
 */
package it.mobile.food.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import it.mobile.food.R;

import java.util.List;
import java.util.Map;

public class AdapterItensLancadosVariosSabores extends BaseAdapter {
    private final List<Map<String, Object>> itens;
    private final Activity act;

    public AdapterItensLancadosVariosSabores(List<Map<String, Object>> itens, Activity act){
        this.itens = itens;
        this.act = act;
    }
    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int i) {
        return itens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row layout is inflated on every call.
        View addItem = act.getLayoutInflater().inflate(R.layout.mesa_itens_varios_sabores_list, parent, false);
        Map<String, Object> item = itens.get(position);

        TableLayout linha = addItem.findViewById(R.id.mesa_item_vs_linha);
        TextView idProduto = addItem.findViewById(R.id.mesa_item_vs_idProduto);
        TextView descricao = addItem.findViewById(R.id.mesa_item_vs_descricao);
        TextView valor = addItem.findViewById(R.id.mesa_item_vs_valor);
        TextView obs = addItem.findViewById(R.id.mesa_item_vs_observacoes);
        TextView idVarioSabor = addItem.findViewById(R.id.mesa_item_vs_idVariosSabores);

        // "cor" may be any object whose toString parses as an int. It indexes the 50-entry
        // CONSTANTES.cores array, so it must be 0 to 49. For example, "3" picks the fourth colour.
        linha.setBackgroundColor(Color.parseColor(CONSTANTES.cores[Integer.parseInt(item.get("cor").toString())]));
        // Each key must be present. A missing key yields null, and toString then throws
        // NullPointerException.
        idProduto.setText(item.get("idProduto").toString());
        descricao.setText(item.get("descricao").toString());
        valor.setText(item.get("valor_extenso").toString());
        obs.setText(item.get("observacoes").toString());
        idVarioSabor.setText(item.get("idVariosSabores").toString());

        return addItem;
    }
}
