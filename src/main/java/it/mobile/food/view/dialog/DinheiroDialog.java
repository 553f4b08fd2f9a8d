/*
 * Cash-payment dialog that works in one of three modes, chosen from the arguments written by
 * newInstance. In last-person mode a split share is fixed, so there is no input and confirm
 * returns the exact amount. In per-person mode the typed amount is checked against the remaining
 * total, and the user is told whether the later shares shrink or grow. In normal mode the change
 * is shown, and confirm rejects any amount below the selected value. Shortcut buttons fill the
 * input with rounded-up amounts. After dismissing, the listener receives the amount received.
 * Money comparisons are done in cents via Math.round(x * 100).
 */
package it.mobile.food.view.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import it.mobile.food.BEAN.DivisaoPagamento_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.MoneyTextWatcher;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DinheiroDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreateView.
     */
    private static final String ARG_VALOR         = "valor";
    private static final String ARG_TOTAL_RESTANTE= "totalRestante";
    private static final String ARG_PER_PESSOA   = "perPessoa";
    private static final String ARG_ULTIMA       = "ultima";

    /**
     * Receives the amount handed over by the customer, not the change.
     */
    public interface Listener { void onConfirmar(double valorRecebido); }

    private Listener listener;

    /**
     * A null cota gives normal mode. ultima can be true only when cota is non-null and reports
     * that this is the last person.
     */
    public static DinheiroDialog newInstance(double valor, DivisaoPagamento_BEAN cota, double totalRestante) {
        DinheiroDialog d = new DinheiroDialog();
        Bundle args = new Bundle();
        args.putDouble(ARG_VALOR, valor);
        args.putDouble(ARG_TOTAL_RESTANTE, totalRestante);
        args.putBoolean(ARG_PER_PESSOA, cota != null);
        args.putBoolean(ARG_ULTIMA, cota != null && cota.ehUltimaPessoa());
        d.setArguments(args);
        return d;
    }

    /**
     * The listener is kept in a plain field, not in the arguments Bundle. A recreated dialog
     * therefore has none until this is called again, and the null checks make confirm simply
     * dismiss.
     */
    public void setListener(Listener listener) { this.listener = listener; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dinheiro_pagamento, container, false);

        double valorSelecionado = getArguments() != null ? getArguments().getDouble(ARG_VALOR) : 0;
        // Without arguments the total falls back to Double.MAX_VALUE. perPessoa and ultima are
        // then false, so normal mode is used with a value of 0.
        double totalRestante    = getArguments() != null ? getArguments().getDouble(ARG_TOTAL_RESTANTE) : Double.MAX_VALUE;
        boolean perPessoa       = getArguments() != null && getArguments().getBoolean(ARG_PER_PESSOA);
        boolean ultima          = getArguments() != null && getArguments().getBoolean(ARG_ULTIMA);
        // Display text uses the default-locale currency format. The shortcuts, by contrast, write
        // plain numbers with a dot.
        NumberFormat nf          = NumberFormat.getCurrencyInstance();

        LinearLayout layoutBannerSplit  = view.findViewById(R.id.layout_banner_split);
        LinearLayout layoutBannerUltima = view.findViewById(R.id.layout_banner_ultima);
        TextView     txtValorExato      = view.findViewById(R.id.txt_valor_exato);
        LinearLayout layoutInput        = view.findViewById(R.id.layout_input);
        TextView     lblInput           = view.findViewById(R.id.lbl_input);
        EditText     edtValorRecebido   = view.findViewById(R.id.edt_valor_recebido);
        TextView     txtValorSelecionado= view.findViewById(R.id.txt_valor_selecionado);
        LinearLayout layoutAtalhos      = view.findViewById(R.id.layout_atalhos);
        LinearLayout layoutTroco        = view.findViewById(R.id.layout_troco);
        TextView     txtTroco           = view.findViewById(R.id.txt_troco);
        TextView     txtImpactoSplit    = view.findViewById(R.id.txt_impacto_split);
        Button       btnConfirmar       = view.findViewById(R.id.btn_confirmar_dinheiro);
        Button       btnCancelar        = view.findViewById(R.id.btn_cancelar_dinheiro);

        txtValorSelecionado.setText("Valor Selecionado: " + nf.format(valorSelecionado));
        edtValorRecebido.addTextChangedListener(new MoneyTextWatcher());

        btnCancelar.setOnClickListener(v -> dismiss());

        // Last-person mode hides the input and passes valorSelecionado straight to the listener,
        // with no parsing.
        if (ultima) {
            layoutBannerUltima.setVisibility(View.VISIBLE);
            layoutInput.setVisibility(View.GONE);
            txtValorExato.setVisibility(View.VISIBLE);
            txtValorExato.setText(nf.format(valorSelecionado));
            btnConfirmar.setEnabled(true);
            btnConfirmar.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onConfirmar(valorSelecionado);
            });
        } else if (perPessoa) {
            layoutBannerSplit.setVisibility(View.VISIBLE);
            lblInput.setText("Quanto essa pessoa pagou?");
            configurarAtalhosSplit(layoutAtalhos, valorSelecionado, edtValorRecebido, nf);
            configurarInputSplit(edtValorRecebido, txtTroco, txtImpactoSplit, layoutTroco, btnConfirmar, valorSelecionado, totalRestante, nf);
        } else {
            configurarAtalhosNormal(layoutAtalhos, valorSelecionado, edtValorRecebido, nf);
            configurarInputNormal(edtValorRecebido, txtTroco, layoutTroco, btnConfirmar, valorSelecionado, nf);
        }

        // Shared confirm handler for the two input modes. Commas become dots, so "12,50" parses as
        // 12.5. Unparsable text or an amount of zero or less leaves the dialog open.
        if (!ultima) {
            btnConfirmar.setOnClickListener(v -> {
                String texto = edtValorRecebido.getText().toString().replace(",", ".");
                try {
                    double recebido = Double.parseDouble(texto);
                    if (recebido > 0) {
                        // Only normal mode rejects an amount below the value, because underpayment
                        // is allowed in split mode. The cents comparison means 49.999 against
                        // 50.00 gives 5000 against 5000, which is accepted.
                        if (!perPessoa && Math.round(recebido * 100) < Math.round(valorSelecionado * 100)) {
                            Toast.makeText(getContext(), "Valor insuficiente. O mínimo é " + nf.format(valorSelecionado), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dismiss();
                        if (listener != null) listener.onConfirmar(recebido);
                    }
                } catch (NumberFormatException ignored) {}
            });
        }

        return view;
    }

    /**
     * Offers the exact value plus the next multiples of 10, 50 and 100. For 37.40 these are 40, 50
     * and 100. For 50 they are 50, 50 and 100; duplicates are kept here, unlike in split mode.
     * Labels drop the decimals through the int cast.
     */
    private void configurarAtalhosNormal(LinearLayout layout, double valor, EditText input, NumberFormat nf) {
        double nota10  = arredondarProximo(valor, 10);
        double nota50  = arredondarProximo(valor, 50);
        double nota100 = arredondarProximo(valor, 100);
        adicionarAtalhos(layout,
                new double[]{valor, nota10, nota50, nota100},
                new String[]{"Exato", "R$ " + (int) nota10, "R$ " + (int) nota50, "R$ " + (int) nota100},
                input, nf);
    }

    /**
     * Offers the exact value plus the next multiples of 5 and 10. For 23.10 that is 25 and 30. For
     * 18 both round to 20, so the multiple of 10 is dropped to avoid two identical buttons.
     */
    private void configurarAtalhosSplit(LinearLayout layout, double valor, EditText input, NumberFormat nf) {
        double divCinco    = arredondarProximo(valor, 5);
        double divDez      = arredondarProximo(valor, 10);
        List<Double> vals  = new ArrayList<>();
        List<String> labels= new ArrayList<>();

        vals.add(valor);   labels.add("Exato");
        vals.add(divCinco); labels.add("R$ " + (int) divCinco);

        if (Math.round(divDez * 100) != Math.round(divCinco * 100)) {
            vals.add(divDez);
            labels.add("R$ " + (int) divDez);
        }

        double[] valArr = vals.stream().mapToDouble(Double::doubleValue).toArray();
        String[] lblArr = labels.toArray(new String[0]);
        adicionarAtalhos(layout, valArr, lblArr, input, nf);
    }

    /**
     * valores and labels are read by the same index, so they must be the same length. Width 0 with
     * weight 1 shares the row evenly. A click writes the value with two decimals in US format, so
     * 40.0 becomes "40.00". That text change fires the mode's text watcher just as typing would.
     */
    private void adicionarAtalhos(LinearLayout layout, double[] valores, String[] labels, EditText input, NumberFormat nf) {
        for (int i = 0; i < labels.length; i++) {
            final double v = valores[i];
            Button btn = new Button(getContext());
            btn.setText(labels[i]);
            btn.setTextSize(12);
            btn.setAllCaps(false);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            p.setMarginEnd(4);
            btn.setLayoutParams(p);
            btn.setOnClickListener(vv -> input.setText(String.format(Locale.US, "%.2f", v)));
            layout.addView(btn);
        }
    }

    /**
     * Change is the amount received minus the value, shown as its absolute value: green when it is
     * zero or more, red when short. For a value of 37.40, typing 30 shows 7.40 in red. The button
     * stays enabled because 30 > 0, and the confirm handler then rejects it.
     */
    private void configurarInputNormal(EditText input, TextView txtTroco, LinearLayout layoutTroco, Button btnConfirmar, double valor, NumberFormat nf) {
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                String texto = s.toString().replace(",", ".");
                try {
                    double recebido = Double.parseDouble(texto);
                    double troco    = recebido - valor;
                    layoutTroco.setVisibility(View.VISIBLE);
                    txtTroco.setText(nf.format(Math.abs(troco)));
                    txtTroco.setTextColor(getResources().getColor(troco >= 0 ? R.color.pagVerde : R.color.pagVermelhoBadge));
                    btnConfirmar.setEnabled(recebido > 0);
                } catch (NumberFormatException e) {
                    layoutTroco.setVisibility(View.GONE);
                    btnConfirmar.setEnabled(false);
                }
            }
        });
    }

    /**
     * Checks run in order: above the remaining total disables confirm; exactly the remaining total
     * enables it; otherwise the amount is compared with the share. For a share of 25 with 100
     * remaining: 120 is blocked, 100 covers the rest, 30 is 5.00 over, 20 is 5.00 under.
     */
    private void configurarInputSplit(EditText input, TextView txtTroco, TextView txtImpactoSplit, LinearLayout layoutTroco, Button btnConfirmar, double cotaValor, double totalRestante, NumberFormat nf) {
        txtImpactoSplit.setVisibility(View.VISIBLE);
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                String texto = s.toString().replace(",", ".");
                try {
                    double recebido  = Double.parseDouble(texto);
                    long   recCents  = Math.round(recebido * 100);
                    long   restCents = Math.round(totalRestante * 100);

                    if (recCents > restCents) {
                        txtImpactoSplit.setText("Valor excede o restante da conta. Máximo: " + nf.format(totalRestante));
                        txtImpactoSplit.setTextColor(getResources().getColor(R.color.pagVermelhoBadge));
                        btnConfirmar.setEnabled(false);
                        return;
                    }

                    // Matching the remaining total wins over the share comparison below, even when
                    // the share equals the remaining total.
                    if (recCents == restCents) {
                        txtImpactoSplit.setText("Este pagamento cobre o restante da conta");
                        txtImpactoSplit.setTextColor(getResources().getColor(R.color.pagVerde));
                        btnConfirmar.setEnabled(true);
                        return;
                    }

                    double diferenca = recebido - cotaValor;
                    // A difference under one cent counts as exact, so small floating-point
                    // leftovers do not show as over or under.
                    if (Math.abs(diferenca) < 0.01) {
                        txtImpactoSplit.setText("✓ Valor exato");
                        txtImpactoSplit.setTextColor(getResources().getColor(R.color.pagVerde));
                    } else if (diferenca > 0) {
                        txtImpactoSplit.setText("Pagou " + nf.format(diferenca) + " a mais. Cotas restantes serão reduzidas.");
                        txtImpactoSplit.setTextColor(getResources().getColor(R.color.pagVerde));
                    } else {
                        txtImpactoSplit.setText("Pagou " + nf.format(Math.abs(diferenca)) + " a menos. Cotas restantes serão recalculadas.");
                        txtImpactoSplit.setTextColor(getResources().getColor(R.color.pagVermelhoBadge));
                    }
                    btnConfirmar.setEnabled(recebido > 0);
                } catch (NumberFormatException e) {
                    txtImpactoSplit.setText("");
                    btnConfirmar.setEnabled(false);
                }
            }
        });
    }

    /**
     * Rounds up to the next multiple. Exact multiples stay the same, for example 40 to a multiple
     * of 10 stays 40, and 0 stays 0.
     */
    private double arredondarProximo(double valor, double multiplo) {
        return Math.ceil(valor / multiplo) * multiplo;
    }
}
