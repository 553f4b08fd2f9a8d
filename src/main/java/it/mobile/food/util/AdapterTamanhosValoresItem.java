/*
 * Builds list rows for the sizes and prices of an item, one row per map. Each row shows the size
 * name, size id and sale price. A new row layout is inflated for every call, and convertView is
 * not reused. Item ids are always 0.
 */
package it.mobile.food.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import it.mobile.food.R;

import java.util.List;
import java.util.Map;

public class AdapterTamanhosValoresItem extends BaseAdapter {

	private final List<Map<String, Object>> itens;
	private final Activity act;

	public AdapterTamanhosValoresItem(List<Map<String, Object>> itens, Activity act){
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
		return 0;
	}

	@Override
	public View getView(int posicao, View view, ViewGroup viewGroup){

		View addItem = act.getLayoutInflater().inflate(R.layout.mesa_item_list_valores_radio_button, viewGroup, false);
		Map<String, Object> tamanho = itens.get(posicao);

		TableRow itemLinhaTamanho                = addItem.findViewById(R.id.itemValorLinha);
		TextView itemValorNome                   = addItem.findViewById(R.id.itemValorNome);
		TextView itemValorIdTamanho              = addItem.findViewById(R.id.itemValorIdTamanho);
		TextView itemValorPrecoVenda             = addItem.findViewById(R.id.itemValorPrecoVenda);

		// The name's colour and its 16sp size are set in code, so they override whatever the
		// layout declares.
		itemValorNome.setTextColor (act.getColor(R.color.preto));
		itemValorNome.setTextSize  (TypedValue.COMPLEX_UNIT_SP, 16);
		// Concatenating with "" turns a missing key into the text "null" instead of throwing. This
		// differs from the toString calls used in the flavours adapter.
		itemValorNome.setText    (tamanho.get("valorNome")+"");

		itemValorIdTamanho.setText             (tamanho.get("idTamanho") + "");
		itemValorPrecoVenda.setText            (tamanho.get("precoVenda") + "");

		return addItem;

	}
}
