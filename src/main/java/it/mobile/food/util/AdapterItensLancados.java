/*
 * Shows the items launched on a table as one card per row, reading every field from a map of
 * strings keyed by name. The card colour and the unsent marker depend on the "novo" and "enviado"
 * values. Tapping the observations text loads the item's observations, add-ons and
 * removed-from-recipe entries into one dialog. Picking an entry hands the matching bean to the
 * hosting Activity through OnAdapterInteractionListener. ItemOpcao maps each dialog row back to
 * its source list.
 */
package it.mobile.food.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.ItemRemovidoFicha;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.controller.Venda_Item_observacao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Essa é a classe que popula a lista de itens lançados na mesa.
 */

public class AdapterItensLancados extends BaseAdapter {
	private final Activity act;
	private final List<Map<String, Object>> itens;
    /**
     * Set only when the Activity implements the listener; when it stays null, dialog choices are
     * silently ignored.
     */
    private OnAdapterInteractionListener adapterInteractionListener;

	public AdapterItensLancados(List<Map<String, Object>> itens, Activity act) {
		this.itens = itens;
		this.act = act;
        if (act instanceof OnAdapterInteractionListener) {
            adapterInteractionListener = (OnAdapterInteractionListener) act;
        }
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = act.getLayoutInflater().inflate(R.layout.mesa_itens_list, parent, false);

		final Map<String, Object> item = itens.get(position);

        // The layout's root must be a CardView, or this cast throws ClassCastException.
        CardView cardBackground = (CardView) view;
		View mesa_item_fita = (View) view.findViewById(R.id.mesa_item_fita);
        LinearLayout mesa_item_linha = (LinearLayout) view.findViewById(R.id.mesa_item_linha);
		TextView mesa_item_idProduto = (TextView) view.findViewById(R.id.mesa_item_idProduto);
		TextView mesa_item_descricao = (TextView) view.findViewById(R.id.mesa_item_descricao);
		TextView mesa_item_valor = (TextView) view.findViewById(R.id.mesa_item_valor);
		TextView mesa_item_observacoes = (TextView) view.findViewById(R.id.mesa_item_observacoes);
		TextView mesa_item_idItemVenda = (TextView) view.findViewById(R.id.mesa_item_idItemVenda);
		TextView mesa_item_idItemVendaAndroid = (TextView) view.findViewById(R.id.mesa_item_idItemVendaAndroid);
		TextView mesa_item_novo = (TextView) view.findViewById(R.id.mesa_item_novo);
		TextView mesa_item_numFracao = (TextView) view.findViewById(R.id.mesa_item_numFracao);
		TextView mesa_item_enviado = (TextView) view.findViewById(R.id.mesa_item_enviado);

		// Se o item é novo ou não
		if (!item.get("novo").toString().isEmpty()) {
			cardBackground.setCardBackgroundColor(ContextCompat.getColor(act, R.color.FoodItemLancado));
			mesa_item_fita.setBackgroundColor(ContextCompat.getColor(act, R.color.FoodVerde));
		} else {
			cardBackground.setCardBackgroundColor(Color.WHITE);
			mesa_item_fita.setBackgroundColor(ContextCompat.getColor(act, R.color.FoodInfo));
			if (item.get("enviado").toString().equals("N")) {
				mesa_item_enviado.setVisibility(View.VISIBLE);
			}
		}

		mesa_item_idProduto.setText(item.get("idProduto").toString());
		mesa_item_descricao.setText(Html.fromHtml(item.get("descricao").toString()));
		mesa_item_valor.setText(item.get("valor_extenso").toString());
		mesa_item_observacoes.setText(item.get("observacoes").toString());
		mesa_item_idItemVenda.setText(item.get("idItemVenda").toString());
		mesa_item_idItemVendaAndroid.setText(item.get("idItemVendaAndroid").toString());
		mesa_item_novo.setText(item.get("dataLancamento").toString());

		// A fraction number of "0" hides the label. Any other value colours it with
		// Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
		if (item.get("numFracao").toString().equals("0")) {
			mesa_item_numFracao.setVisibility(View.INVISIBLE);
		} else {
			mesa_item_numFracao.setTextColor(Color.parseColor(item.get("cor_NumFracao").toString()));
		}

		// Mirrors the colour test above: an empty "novo" gives 1, otherwise 0. The three parseInt
		// calls throw NumberFormatException on non-numeric text, before the click listener is
		// attached.
		final int enviadoFood = item.get("novo").toString().isEmpty() ? 1 : 0;
		final int idVenda = Integer.parseInt(item.get("idVenda").toString());
		final int idItemVenda = Integer.parseInt(item.get("idItemVenda").toString());
		final int idItemVendaAndroid = Integer.parseInt(item.get("idItemVendaAndroid").toString());

		// These controllers are created for each row and captured by the click listener below.
		final Venda_Item venda_Item = new Venda_Item(act);
		final Venda_Item_observacao venda_item_observacao = new Venda_Item_observacao(act);
		final ItemRemovidoFicha itemRemovidoFicha = new ItemRemovidoFicha(act);

		mesa_item_observacoes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// Items with enviadoFood 1 may only be edited when
					// permissaoExcluirObsItemVenda is set; otherwise the dialog is not opened.
					if (enviadoFood == 1 && CONSTANTES.permissaoExcluirObsItemVenda == false) {
						Tools.showMessage(act, "Atenção", "Você não tem permissão para excluir observações/adicionais já enviados.", null, null, "e");
						return;
					}
					
					final List<Venda_Item_Observacao_BEAN> observacoes = new ArrayList<Venda_Item_Observacao_BEAN>();
					final List<Venda_Item_BEAN> venda_Item_BEANs = new ArrayList<Venda_Item_BEAN>();
					final List<ItemRemovidoFicha_BEAN> itemRemovidoFicha_BEANs = new ArrayList<ItemRemovidoFicha_BEAN>();
					
					try {
						// The two branches differ only in the second argument to
						// searchAndroidAdicionais. It gets idItemVenda when the Android id is 0,
						// and idItemVendaAndroid otherwise.
						if (idItemVendaAndroid == 0) {
							observacoes.addAll(venda_item_observacao.searchAsArrayOfBEANS(idItemVenda, idItemVendaAndroid, enviadoFood));
							venda_Item_BEANs.addAll(venda_Item.searchAndroidAdicionais(idVenda, idItemVenda));
							itemRemovidoFicha_BEANs.addAll(itemRemovidoFicha.searchAndroid(idItemVenda, idItemVendaAndroid));
						} else {
							observacoes.addAll(venda_item_observacao.searchAsArrayOfBEANS(idItemVenda, idItemVendaAndroid, enviadoFood));
							venda_Item_BEANs.addAll(venda_Item.searchAndroidAdicionais(idVenda, idItemVendaAndroid));
							itemRemovidoFicha_BEANs.addAll(itemRemovidoFicha.searchAndroid(idItemVenda, idItemVendaAndroid));
						}
					} catch (Exception e) {
						// Any lookup failure is rewrapped with a readable message, which the outer
						// catch shows in an error dialog.
						throw new Exception("Não foi possível carregar os itens, erro: " + e.getMessage());
					}

					// The array holds all three lists in a fixed order: observations, then
					// add-ons, then removed entries. For example, 2 observations, 1 add-on and 1
					// removed entry give rows 0–1 as tipo 1 (indexes 0–1), row 2 as tipo 2 (index
					// 0) and row 3 as tipo 3 (index 0).
					String[] arrayAdicionais = new String[observacoes.size() + venda_Item_BEANs.size() + itemRemovidoFicha_BEANs.size()];
					final List<ItemOpcao> itensOpcao = new ArrayList<ItemOpcao>();
					int count = 0;
					int countObservacoes = 0;
					int countAdicionais = 0;
					int countItensRemovidosFicha = 0;
					for (Venda_Item_Observacao_BEAN obs : observacoes) {
						itensOpcao.add(new ItemOpcao(count, countObservacoes, 1));
						arrayAdicionais[count] = obs.getObservacao_descricao();
						count++;
						countObservacoes++;
					}
					for (Venda_Item_BEAN adic : venda_Item_BEANs) {
						itensOpcao.add(new ItemOpcao(count, countAdicionais, 2));
						arrayAdicionais[count] = adic.getProduto_descricao();
						count++;
						countAdicionais++;
					}
					for (ItemRemovidoFicha_BEAN rem : itemRemovidoFicha_BEANs) {
						itensOpcao.add(new ItemOpcao(count, countItensRemovidosFicha, 3));
						arrayAdicionais[count] = rem.getObservacaoGerada();
						count++;
						countItensRemovidosFicha++;
					}

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(act, android.R.layout.select_dialog_item, arrayAdicionais);

					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle("Remover Adicionais");

					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The row index the dialog passes in equals the position in
							// itensOpcao, because both were filled in the same loop order.
							ItemOpcao itemOpcao = itensOpcao.get(which);
							if (itemOpcao.getTipo() == 1) {
								Venda_Item_Observacao_BEAN v = observacoes.get(itemOpcao.getPosicaoLista());
								if (adapterInteractionListener != null) {
									adapterInteractionListener.onRemoveItem(v, enviadoFood);
								}
							} else if (itemOpcao.getTipo() == 2) {
								Venda_Item_BEAN v = venda_Item_BEANs.get(itemOpcao.getPosicaoLista());
								if (adapterInteractionListener != null) {
									adapterInteractionListener.onRemoveItem(v, enviadoFood);
								}
							} else if (itemOpcao.getTipo() == 3) {
								ItemRemovidoFicha_BEAN v = itemRemovidoFicha_BEANs.get(itemOpcao.getPosicaoLista());
								if (adapterInteractionListener != null) {
									adapterInteractionListener.onRemoveItem(v, enviadoFood);
								}
							}

						}
					});

					// If all three lists are empty, the dialog opens with its title and no rows.
					AlertDialog dialog = builder.create();
					dialog.show();
				} catch (Exception e) {
					Tools.showMessage(act, "Erro", e.getMessage(), null, null, "e");
				}
			}
		});

		return view;
	}

    /**
     * The value is a Venda_Item_Observacao_BEAN, a Venda_Item_BEAN or an ItemRemovidoFicha_BEAN,
     * so the implementer must tell them apart, for example with instanceof.
     */
    public interface OnAdapterInteractionListener {
        void onRemoveItem(Object value, int enviadoFood);
    }
    
    /**
     * Holds the dialog row (posicaoTela), the index inside the source list (posicaoLista) and the
     * source kind (tipo: 1 observation, 2 add-on, 3 removed entry).
     */
    public class ItemOpcao {
    	
    	private int posicaoTela;
    	private int posicaoLista;
    	private int tipo;

		public ItemOpcao() {
		}
    	
    	public ItemOpcao(int posicaoTela, int posicaoLista, int tipo) {
    		this.posicaoTela = posicaoTela;
    		this.posicaoLista = posicaoLista;
    		this.tipo = tipo;
    	}

		public int getPosicaoTela() {
			return posicaoTela;
		}

		public void setPosicaoTela(int posicaoTela) {
			this.posicaoTela = posicaoTela;
		}

		public int getPosicaoLista() {
			return posicaoLista;
		}

		public void setPosicaoLista(int posicaoLista) {
			this.posicaoLista = posicaoLista;
		}

		public int getTipo() {
			return tipo;
		}

		public void setTipo(int tipo) {
			this.tipo = tipo;
		}
    }

}
