/*
 * Shows collapsible add-on categories, each with a header that toggles a body holding one stepper
 * row per add-on item. Quantities and price visibility come from AdicionaisActivity, and the minus
 * and plus buttons call back into it, so this adapter keeps no quantity state of its own. The open
 * or closed state is stored on each CategoriaAdicional, so a header tap flips that flag and
 * rebinds only that category.
 */
package it.mobile.food.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import java.util.List;
import java.util.Locale;

public class CategoriaAdicionalAdapter extends RecyclerView.Adapter<CategoriaAdicionalAdapter.CategoriaHolder> {

    private final List<CategoriaAdicional> categorias;
    private final AdicionaisActivity activity;

    public CategoriaAdicionalAdapter(List<CategoriaAdicional> categorias, AdicionaisActivity activity) {
        this.categorias = categorias;
        this.activity = activity;
    }

    @Override
    public CategoriaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categoria_adicional_item, parent, false);
        return new CategoriaHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoriaHolder holder, int position) {
        final CategoriaAdicional categoria = categorias.get(position);

        holder.txtNome.setText(categoria.getNome());
        holder.txtChevron.setText(categoria.isAberta() ? "–" : "+");
        holder.body.setVisibility(categoria.isAberta() ? View.VISIBLE : View.GONE);

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and then notifying makes onBindViewHolder run again, which
                // reapplies the chevron and body visibility. getAdapterPosition is used because
                // the bound position can shift after binding.
                categoria.setAberta(!categoria.isAberta());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // A recycled holder may still hold rows from another category, so the body is cleared and
        // rebuilt on every bind; without this, rows would pile up on each rebind.
        holder.body.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.body.getContext());
        for (final Venda_Item_BEAN adicional : categoria.getItens()) {
            View row = inflater.inflate(R.layout.adicional_stepper_item, holder.body, false);
            bindRow(row, adicional);
            holder.body.addView(row);
        }
    }

    private void bindRow(View row, final Venda_Item_BEAN adicional) {
        TextView txtNomeAdicional   = row.findViewById(R.id.txtNomeAdicional);
        TextView txtPrecoAdicional  = row.findViewById(R.id.txtPrecoAdicional);
        TextView txtQtdAdicional    = row.findViewById(R.id.txtQtdAdicional);
        TextView btnMenos           = row.findViewById(R.id.btnMenos);
        TextView btnMais            = row.findViewById(R.id.btnMais);

        txtNomeAdicional.setText(adicional.getProduto_descricao());

        // Preço — ocultado quando a activity não exibe valores
        if (activity.isShowPrices()) {
            // A null total is shown as zero. The pt-BR locale gives a comma decimal, so 3.5
            // becomes "+ R$ 3,50".
            double preco = adicional.getValorTotal() == null ? 0.0 : adicional.getValorTotal().doubleValue();
            txtPrecoAdicional.setVisibility(View.VISIBLE);
            txtPrecoAdicional.setText(String.format(new Locale("pt", "BR"), "+ R$ %.2f", preco));
        } else {
            txtPrecoAdicional.setVisibility(View.GONE);
        }

        // The quantity is read once at bind time. The text and the minus button state stay as they
        // are until the activity makes the adapter rebind.
        final int qtd = activity.getQuantidadeAdicional(adicional);
        txtQtdAdicional.setText(String.valueOf(qtd));

        // Desabilita "–" quando qtd <= 0
        boolean habilitarDiminuir = qtd > 0;
        btnMenos.setEnabled(habilitarDiminuir);
        btnMenos.setTextColor(activity.getResources().getColor(
                habilitarDiminuir ? R.color.colorPrimary : R.color.detItemStepperDisabled));

        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current quantity is read again on click instead of using the captured qtd,
                // so a row that has not been rebound cannot push the count below zero.
                if (activity.getQuantidadeAdicional(adicional) > 0) {
                    activity.decrementarAdicional(adicional);
                }
            }
        });

        btnMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is checked here; any cap is left to the activity.
                activity.incrementarAdicional(adicional);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes into it.
        return categorias != null ? categorias.size() : 0;
    }

    /**
     * Caches the header, body, name and chevron views once per inflated layout, so a bind does no
     * lookups for them.
     */
    static class CategoriaHolder extends RecyclerView.ViewHolder {

        LinearLayout header;
        LinearLayout body;
        TextView txtNome;
        TextView txtChevron;

        CategoriaHolder(View view) {
            super(view);
            header     = view.findViewById(R.id.headerCategoria);
            body       = view.findViewById(R.id.layoutItensCategoria);
            txtNome    = view.findViewById(R.id.txtNomeCategoria);
            txtChevron = view.findViewById(R.id.txtChevronCategoria);
        }
    }
}
