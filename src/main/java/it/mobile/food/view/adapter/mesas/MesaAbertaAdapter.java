/*
 * Lists open tables as cards in one of two layouts, normal or compact, and a single flag chooses
 * the layout for every row. Each bind derives a state (attention, conclusion or neutral) from the
 * table's card status and the minutes since its last order. That state is then mapped to a
 * background, an icon, a text colour and a status line. The static helpers work from the sale
 * object alone. setModoCompacto changes the view type but leaves refreshing the list to the
 * caller.
 */
package it.mobile.food.view.adapter.mesas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.CONSTANTES;

import java.util.List;
import java.util.Locale;

public class MesaAbertaAdapter
        extends RecyclerView.Adapter<MesaAbertaAdapter.ViewHolder> {

    /**
     * These are the three values resolverEstado returns; the drawable and colour switches below
     * fall back to the neutral look for any other value.
     */
    public static final int ESTADO_ATENCAO   = 0;
    public static final int ESTADO_CONCLUSAO = 1;
    public static final int ESTADO_NEUTRO    = 2;

    public interface OnMesaClickListener {
        void onMesaClick(Venda_BEAN venda);
    }

    private static final int VIEW_TYPE_NORMAL   = 0;
    private static final int VIEW_TYPE_COMPACTO = 1;

    private final List<Venda_BEAN>  mesas;
    private final Context           context;
    private final OnMesaClickListener listener;
    private boolean modoCompacto = false;

    public MesaAbertaAdapter(List<Venda_BEAN> mesas,
                             Context context,
                             OnMesaClickListener listener) {
        this.mesas    = mesas;
        this.context  = context;
        this.listener = listener;
    }


    /**
     * Returns true only when the flag actually changes. It sends no change notification, so the
     * caller must refresh the list for the rows to be rebound with the other layout.
     */
    public boolean setModoCompacto(boolean compacto) {
        if (this.modoCompacto == compacto) return false;
        this.modoCompacto = compacto;
        return true;
    }

    public boolean isModoCompacto() { return modoCompacto; }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the whole list changes layout together;
        // onCreateViewHolder uses the type to pick the layout.
        return modoCompacto ? VIEW_TYPE_COMPACTO : VIEW_TYPE_NORMAL;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = (viewType == VIEW_TYPE_COMPACTO)
                ? R.layout.item_mesa_aberta_compacto
                : R.layout.item_mesa_aberta;

        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Venda_BEAN venda = mesas.get(position);


        holder.tvNumComanda.setText(formatarNumComanda(venda));

        String identificacao = venda.getIdentificacao();
        // Both branches set the text, typeface and colour, so a recycled holder never keeps the
        // previous table's style. A null or whitespace-only identification gets the italic
        // placeholder.
        if (identificacao != null && !identificacao.trim().isEmpty()) {
            holder.tvIdentificacao.setText(identificacao);
            holder.tvIdentificacao.setTypeface(null, Typeface.BOLD);
            holder.tvIdentificacao.setTextColor(
                    ContextCompat.getColor(context, R.color.mesaCardIdentificacao));
        } else {
            holder.tvIdentificacao.setText("sem identificação");
            holder.tvIdentificacao.setTypeface(null, Typeface.ITALIC);
            holder.tvIdentificacao.setTextColor(
                    ContextCompat.getColor(context, R.color.mesaCardIdentificacaoVazia));
        }


        int estado = resolverEstado(venda);
        // The compact flag also picks the compact background and the shorter status text, keeping
        // both in step with the inflated layout.
        holder.containerCard.setBackgroundResource(fundoDoEstado(estado, modoCompacto));
        holder.ivStatusIcone.setImageResource(iconeDoEstado(estado));
        holder.tvStatusTexto.setText(textoStatus(venda, modoCompacto));
        holder.tvStatusTexto.setTextColor(
                ContextCompat.getColor(context, corTextoDoEstado(estado)));

        // The listener receives the sale captured at bind time, not one looked up by position at
        // click time.
        holder.itemView.setOnClickListener(v -> listener.onMesaClick(venda));
    }

    @Override
    public int getItemCount() { return mesas.size(); }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View      containerCard;
        final TextView  tvNumComanda;
        final TextView  tvIdentificacao;
        final ImageView ivStatusIcone;
        final TextView  tvStatusTexto;

        ViewHolder(@NonNull View v) {
            super(v);
            containerCard   = v.findViewById(R.id.container_card);
            tvNumComanda    = v.findViewById(R.id.tv_num_comanda);
            tvIdentificacao = v.findViewById(R.id.tv_identificacao);
            ivStatusIcone   = v.findViewById(R.id.iv_status_icone);
            tvStatusTexto   = v.findViewById(R.id.tv_status_texto);
        }
    }

    /**
     * Numeric values are padded to three digits, e.g. "7" becomes "007" and "1234" stays "1234".
     * Anything parseInt rejects, null included, is returned unchanged.
     */
    public static String formatarNumComanda(Venda_BEAN venda) {
        try {
            int n = Integer.parseInt(venda.getNumComanda());
            return String.format(Locale.getDefault(), "%03d", n);
        } catch (Exception e) {
            return venda.getNumComanda();
        }
    }


    /**
     * Card status 2 is checked first, so a table whose bill has been sent shows conclusion even
     * after a long silence. Otherwise, reaching CONSTANTES.tempoInatividade minutes gives
     * attention. Any exception from the getters yields neutral.
     */
    public static int resolverEstado(Venda_BEAN venda) {
        try {
            // status 2: conta já enviada
            if (venda.getStatusMesaCartao() == 2)
                return ESTADO_CONCLUSAO;
            int minutos = venda.getMinutosUltimoLancamento();
            if (minutos >= CONSTANTES.tempoInatividade)
                return ESTADO_ATENCAO;
        } catch (Exception ignored) {}
        return ESTADO_NEUTRO;
    }

    /**
     * Worked cases, normal then compact: conclusion gives "conta enviada" or "conta". Attention at
     * 75 min gives "1 h 15 sem pedido" or "1h15". Neutral at 0 min gives "pedido agora" or
     * "agora", and at 12 min "pedido há 12 min" or "12min".
     */
    public static String textoStatus(Venda_BEAN venda, boolean modoCompacto) {
        int estado = resolverEstado(venda);

        if (estado == ESTADO_CONCLUSAO) {
            return modoCompacto ? "conta" : "conta enviada";
        }

        // Minutes are clamped to zero here, so a negative count or a failing getter reads as
        // "agora" in the neutral case, while resolverEstado compares the raw value.
        int minutos = minutosSeguros(venda);

        if (estado == ESTADO_ATENCAO) {
            return modoCompacto
                    ? tempoCurto(minutos)
                    : tempoLongo(minutos) + " sem pedido";
        }

        if (minutos < 1) {
            return modoCompacto ? "agora" : "pedido agora";
        }

        return modoCompacto
                ? tempoCurto(minutos)
                : "pedido há " + tempoLongo(minutos);
    }

    private static int minutosSeguros(Venda_BEAN venda) {
        try { return Math.max(0, venda.getMinutosUltimoLancamento()); }
        catch (Exception e) { return 0; }
    }

    /**
     * Under an hour the minutes are printed alone; from 60 up, the text shows hours and
     * zero-padded minutes, e.g. 125 gives "2 h 05". tempoCurto does the same without spaces
     * ("2h05").
     */
    private static String tempoLongo(int minutos) {
        if (minutos < 60) return minutos + " min";
        return String.format(Locale.getDefault(), "%d h %02d", minutos / 60, minutos % 60);
    }

    private static String tempoCurto(int minutos) {
        if (minutos < 60) return minutos + "min";
        return String.format(Locale.getDefault(), "%dh%02d", minutos / 60, minutos % 60);
    }

    /**
     * Unknown states get the neutral drawable in either layout, matching the defaults in
     * iconeDoEstado and corTextoDoEstado.
     */
    private static int fundoDoEstado(int estado, boolean compacto) {
        if (compacto) {
            switch (estado) {
                case ESTADO_ATENCAO:   return R.drawable.bg_mesa_card_compacto_atencao;
                case ESTADO_CONCLUSAO: return R.drawable.bg_mesa_card_compacto_conclusao;
                default:               return R.drawable.bg_mesa_card_compacto_neutro;
            }
        } else {
            switch (estado) {
                case ESTADO_ATENCAO:   return R.drawable.bg_mesa_card_atencao;
                case ESTADO_CONCLUSAO: return R.drawable.bg_mesa_card_conclusao;
                default:               return R.drawable.bg_mesa_card_neutro;
            }
        }
    }

    private static int iconeDoEstado(int estado) {
        switch (estado) {
            case ESTADO_ATENCAO:   return R.drawable.ic_mesa_status_parada;
            case ESTADO_CONCLUSAO: return R.drawable.ic_mesa_status_conta;
            default:               return R.drawable.ic_mesa_status_ativa;
        }
    }

    private static int corTextoDoEstado(int estado) {
        switch (estado) {
            case ESTADO_ATENCAO:   return R.color.mesaCardAtencaoTexto;
            case ESTADO_CONCLUSAO: return R.color.mesaCardConclusaoTexto;
            default:               return R.color.mesaCardNeutroTexto;
        }
    }
}
