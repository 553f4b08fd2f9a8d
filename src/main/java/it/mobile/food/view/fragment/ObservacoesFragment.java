package it.mobile.food.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Observacao;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Aba "Observações" da tela de detalhes do item com dois modos controlados por
 * {@link AdicionaisActivity#isObsObrigatoria()}:
 *
 * <ul>
 *   <li><b>Obrigatória</b> — o catálogo é buscado pelo produto. Nenhum chip de
 *       criação.</li>
 *   <li><b>Livre</b> — o catálogo é buscado pelo sub-grupo do produto e, quando o
 *       termo digitado é novo, é oferecido um chip de criação
 *       ({@link AdicionaisActivity#criarObservacaoDoTermo}).</li>
 * </ul>
 *
 * <p>O clique em um chip de observação alterna a seleção na activity.</p>
 *
 * <p>Renderiza em {@link #chipGroupObservacoes}, declarado no
 * {@code fragment_observacoes.xml}.</p>
 */
public class ObservacoesFragment extends Fragment {

    /**
     * Tag for the log written when the catalogue fails to load.
     */
    private static final String TAG = "ObservacoesFragment";

    private List<Observacao_BEAN> listaObservacoes = new ArrayList<>();

    /** Container dos chips, declarado em {@code fragment_observacoes.xml}. */
    private ChipGroup chipGroupObservacoes;

    /** Houve pelo menos uma correspondência no catálogo. */
    private boolean resultadoDoCatalogo = false;

    /** {@code true} quando algum resultado corresponde ao termo digitado. */
    private boolean correspondenciaExata = false;

    private OnFragmentInteractionListener mListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chipGroupObservacoes = view.findViewById(R.id.chipGroupObservacoes);

        carregarDados();
        renderChips();
    }

    /**
     * Monta a lista: primeiro as observações manuais selecionadas, depois o catálogo
     * (por produto no modo obrigatória, por sub-grupo no modo livre), e calcula se
     * há correspondência exata com o filtro.
     */
    private void carregarDados() {
        // All three states are reset before the null-activity check, so an early return leaves no
        // chips and no offer to create one.
        listaObservacoes.clear();
        resultadoDoCatalogo = false;
        correspondenciaExata = false;

        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity == null) {
            return;
        }
        final String filtro = activity.getFiltroTexto();
        Produto_BEAN produtoBean = activity.getProdutoBean();
        boolean obsObrigatoria = activity.isObsObrigatoria();

        // Manual selections are added first, so they always come before catalogue results.
        // refreshSelection relies on this list order matching the chip order.
        listaObservacoes.addAll(activity.getObservacoesManuaisSelecionadas(filtro));

        try {
            Observacao observacao = new Observacao(activity);
            List<Observacao_BEAN> doCatalogo = obsObrigatoria
                    ? observacao.buscarAndroidObrigatoria(filtro, produtoBean.getIdProduto())
                    : observacao.buscarAndroid(filtro, produtoBean.getIdSubGrupo());
            // An empty or null catalogue result leaves resultadoDoCatalogo false, which hides the
            // creation chip even for a new term.
            if (doCatalogo != null && !doCatalogo.isEmpty()) {
                resultadoDoCatalogo = true;
                listaObservacoes.addAll(doCatalogo);
            }
        } catch (Exception e) {
            Log.e(TAG, "Falha ao carregar observa\u00e7\u00f5es (filtro=\"" + filtro + "\")", e);
        }

        // This is computed over the whole list, manual selections included.
        correspondenciaExata = temCorrespondenciaExata(filtro);
    }

    /**
     * {@code true} quando a lista carregada já traz uma correspondência para o termo:
     * algum item tem {@code flagContem = 1} ou alguma descrição é igual ao termo.
     */
    private boolean temCorrespondenciaExata(String filtro) {
        // A null or blank filter never counts as a match.
        if (filtro == null || filtro.trim().isEmpty()) {
            return false;
        }
        String termo = filtro.trim();
        for (Observacao_BEAN item : listaObservacoes) {
            // An item with flagContem = 1 counts as a match whatever its text.
            if (item.getFlagContem() == 1) {
                return true;
            }
            // The comparison trims and ignores case, so " Sem Sal " matches "sem sal".
            if (item.getDescricao() != null
                    && item.getDescricao().trim().equalsIgnoreCase(termo)) {
                return true;
            }
        }
        return false;
    }

    /** {@code true} se o catálogo devolveu pelo menos uma correspondência. */
    public boolean temResultadoDoCatalogo() {
        return resultadoDoCatalogo;
    }

    /**
     * O chip de criação só aparece na observação livre, com filtro preenchido, quando o
     * catálogo retornou dados e nenhuma correspondência exata foi encontrada.
     */
    private boolean deveOferecerCriacao(AdicionaisActivity activity) {
        // The filter is not trimmed here, so a filter of only spaces passes this test, while
        // temCorrespondenciaExata treats it as blank.
        return !activity.isObsObrigatoria()
                && !activity.getFiltroTexto().isEmpty()
                && resultadoDoCatalogo
                && !correspondenciaExata;
    }

    /**
     * Recebe a observação recém-criada pela {@link AdicionaisActivity} e a insere no
     * topo da lista, salvo se uma observação manual (id 0) com a mesma descrição já
     * estiver exibida.
     */
    public void exibirObservacaoCriada(Observacao_BEAN novaObservacao) {
        if (novaObservacao == null) {
            return;
        }
        boolean jaExibida = false;
        for (Observacao_BEAN item : listaObservacoes) {
            // Only manual observations (id 0) are checked for duplicates. Unlike
            // temCorrespondenciaExata, this comparison does not trim.
            if (item.getIdObservacao() == 0
                    && item.getDescricao() != null
                    && item.getDescricao().equalsIgnoreCase(novaObservacao.getDescricao())) {
                jaExibida = true;
                break;
            }
        }
        if (!jaExibida) {
            // Index 0 puts the new item first among the observation chips, after the creation chip
            // if one is shown.
            listaObservacoes.add(0, novaObservacao);
        }

        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity != null) {
            // The match is recalculated because the new item may now match the filter, which hides
            // the creation chip.
            correspondenciaExata = temCorrespondenciaExata(activity.getFiltroTexto());
        }
        renderChips();
    }

    /**
     * Renderiza os chips: o opcional de criação primeiro e depois a lista carregada,
     * inflada de {@code chip_observacao} com o tema {@code ThemeDetalhesItem}.
     */
    private void renderChips() {
        if (chipGroupObservacoes == null) return;
        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity == null) return;

        chipGroupObservacoes.removeAllViews();

        Context themed = new ContextThemeWrapper(activity, R.style.ThemeDetalhesItem);
        LayoutInflater inflater = LayoutInflater.from(themed);

        // When shown, the creation chip is always child 0. refreshSelection depends on this
        // offset.
        if (deveOferecerCriacao(activity)) {
            // The term is captured at render time, so a click creates the text that was typed when
            // the chip was drawn.
            final String termo = activity.getFiltroTexto();
            chipGroupObservacoes.addView(criarChipDeCriacao(themed, activity, termo));
        }

        for (final Observacao_BEAN obs : listaObservacoes) {
            Chip chip = (Chip) inflater.inflate(R.layout.chip_observacao, chipGroupObservacoes, false);
            chip.setText(obs.getDescricao());
            // The checked state only mirrors the selection held by the activity.
            chip.setChecked(activity.isObservacaoSelecionada(obs));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AdicionaisActivity) getActivity()).toggleObservacao(obs);
                }
            });
            chipGroupObservacoes.addView(chip);
        }
    }

    /**
     * Cria o chip "+ {termo}", sem marcação, com as cores {@code det_novo_*}; o clique
     * pede à activity a criação da observação.
     */
    private Chip criarChipDeCriacao(Context context, AdicionaisActivity activity,
                                    final String termo) {
        Chip chip = new Chip(context);
        chip.setText("+ " + termo);
        chip.setContentDescription("Criar observa\u00e7\u00e3o " + termo);
        chip.setCheckable(false);
        chip.setCheckedIconVisible(false);
        chip.setChipBackgroundColor(
                androidx.core.content.ContextCompat.getColorStateList(activity, R.color.det_novo_bg));
        chip.setTextColor(
                androidx.core.content.ContextCompat.getColorStateList(activity, R.color.det_novo_text));
        chip.setChipStrokeColor(
                androidx.core.content.ContextCompat.getColorStateList(activity, R.color.det_novo_stroke));
        chip.setChipStrokeWidth(getResources().getDisplayMetrics().density);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.criarObservacaoDoTermo(termo);
            }
        });
        return chip;
    }

    /** Re-pesquisa o catálogo e re-renderiza. */
    public void UpdateList() {
        carregarDados();
        renderChips();
    }

    /** Atualiza o estado marcado a partir da seleção atual, sem re-pesquisar. */
    public void refreshSelection() {
        if (chipGroupObservacoes == null) return;
        AdicionaisActivity activity = (AdicionaisActivity) getActivity();
        if (activity == null) return;

        // Se a estrutura divergiu de {opcional criar} + {resultados carregados},
        // re-renderiza por completo.
        int esperado = (deveOferecerCriacao(activity) ? 1 : 0) + listaObservacoes.size();
        if (chipGroupObservacoes.getChildCount() != esperado) {
            renderChips();
            return;
        }

        int offset = deveOferecerCriacao(activity) ? 1 : 0;
        for (int i = 0; i < listaObservacoes.size(); i++) {
            // Chip i of the list sits at i + offset because the creation chip, when present, comes
            // first.
            View child = chipGroupObservacoes.getChildAt(i + offset);
            if (child instanceof Chip) {
                ((Chip) child).setChecked(
                        activity.isObservacaoSelecionada(listaObservacoes.get(i)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_observacoes, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
