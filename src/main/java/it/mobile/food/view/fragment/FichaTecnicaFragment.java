/*
 * Shows the components of the product's technical sheet, for the size chosen in the activity, as
 * chips. A removed component is drawn struck through. The removed-or-not state lives in
 * AdicionaisActivity: the fragment reads it with isFichaRemovida and changes it with
 * toggleFichaRemocao. The flow is onViewCreated, then carregarDados, then renderChips. A click
 * only calls the activity, so the strikethrough changes only when refreshSelection or UpdateList
 * rebuilds the chips.
 */
package it.mobile.food.view.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import it.mobile.food.BEAN.Ficha_Tecnica_BEAN;
import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Ficha_Tecnica;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Aba "Ficha Técnica" da tela de detalhes do item.
 *
 * <p>Exibe os itens que compõem o produto como chips. O único estado interativo é a
 * remoção de um item, que alterna o chip para tachado.</p>
 */
public class FichaTecnicaFragment extends Fragment {

    /**
     * Holds the components from the last query. It is refilled in place, and renderChips iterates
     * over it.
     */
    private List<Ficha_Tecnica_Item_BEAN> listaItensFicha = new ArrayList<>();
    private ChipGroup chipGroupFicha;

    private OnFragmentInteractionListener mListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chipGroupFicha = view.findViewById(R.id.chipGroupFicha);

        carregarDados();
        renderChips();
    }

    /** Carrega os componentes da ficha técnica do produto com uma única consulta. */
    private void carregarDados() {
        // Cleared up front, so a missing sheet, a null item list or a caught exception all render
        // no chips.
        listaItensFicha.clear();
        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity == null) {
            return;
        }
        Produto_BEAN produtoBean = activity.getProdutoBean();
        // The size id from the activity is passed with the product id, so the components can
        // differ per size.
        int tamanho = activity.getIdTamanho();
        try {
            Ficha_Tecnica fichaTecnica = new Ficha_Tecnica(activity);
            Ficha_Tecnica_BEAN fichaTecnicaBean =
                    fichaTecnica.searchAndroidComItens(produtoBean.getIdProduto(), tamanho, "");
            // Both the sheet and its item list may be null. Either case leaves the list empty.
            if (fichaTecnicaBean != null && fichaTecnicaBean.getItensFicha() != null) {
                listaItensFicha.addAll(fichaTecnicaBean.getItensFicha());
            }
        } catch (Exception e) {
            // Erro de leitura — fica a lista vazia.
        }
    }

    /** Renderiza os chips. Removidos ficam tachados; um clique alterna o estado. */
    private void renderChips() {
        // Called before onViewCreated, or after the view is gone, this does nothing.
        if (chipGroupFicha == null) return;
        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity == null) return;

        // Every render rebuilds all chips. Without this, UpdateList and refreshSelection would
        // append duplicates.
        chipGroupFicha.removeAllViews();

        // Chips are created with the ThemeDetalhesItem theme so they are styled like the rest of
        // the details screen.
        Context themed = new ContextThemeWrapper(activity, R.style.ThemeDetalhesItem);

        for (Ficha_Tecnica_Item_BEAN item : listaItensFicha) {
            // The removed state is read fresh from the activity on each render. It drives both the
            // struck-through text and the checked state.
            boolean removido = activity.isFichaRemovida(item);
            Chip chip = new Chip(themed);
            chip.setText(montarTexto(item.getDescricaoProduto(), removido));
            // O estado marcado representa apenas a remoção; sem ícone de marcação.
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);
            chip.setChipBackgroundColor(
                    androidx.core.content.ContextCompat.getColorStateList(activity, R.color.det_ficha_bg));
            chip.setTextColor(
                    androidx.core.content.ContextCompat.getColorStateList(activity, R.color.det_ficha_text));
            chip.setChipStrokeColor(
                    androidx.core.content.ContextCompat.getColorStateList(activity, R.color.det_ficha_stroke));
            // Sets a 1dp stroke expressed in pixels. For example, at density 2.0 the stroke is
            // 2px.
            chip.setChipStrokeWidth(getResources().getDisplayMetrics().density);
            // Set after the colour state lists, so the checked colours apply from the start.
            chip.setChecked(removido);
            // The listener captures this loop's item, so each chip toggles its own component.
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AdicionaisActivity) getActivity()).toggleFichaRemocao(item);
                }
            });
            chipGroupFicha.addView(chip);
        }
    }

    /** Monta o texto do chip aplicando tachado quando o item estiver removido. */
    private CharSequence montarTexto(String descricao, boolean removido) {
        // A null description becomes an empty string, so the chip shows no text and the span below
        // covers 0 to 0.
        if (descricao == null) descricao = "";
        if (!removido) {
            return descricao;
        }
        // For a removed "Cebola", the span runs from 0 to 6 and strikes through the whole text.
        SpannableString texto = new SpannableString(descricao);
        texto.setSpan(new StrikethroughSpan(), 0, descricao.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return texto;
    }

    /** Re-consulta o banco e re-renderiza. */
    public void UpdateList() {
        // Re-queries, because the product or size may have changed, then rebuilds the chips.
        carregarDados();
        renderChips();
    }

    /** Atualiza o estado dos chips a partir da seleção atual. */
    public void refreshSelection() {
        // No query is run here. The chips are rebuilt from the current list and the activity's
        // removal state.
        renderChips();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ficha_tecnica, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface throws when the fragment is attached.
        if(context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment, Object obj);
    }
}
