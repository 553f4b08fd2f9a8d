/*
 * A bottom sheet that offers ways to pay part or all of a remaining amount: the whole amount, a
 * split option, three preset fractions, or a typed amount. newInstance stores the remaining and
 * total amounts in the arguments, and onCreateView reads them back, using 0 when there are no
 * arguments. Each option dismisses the sheet and then calls one Listener method, and the partial
 * amounts passed on never exceed the remaining amount. A separate dismiss callback runs whenever
 * the sheet closes, whichever option caused it.
 */
package it.mobile.food.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.mobile.food.R;
import it.mobile.food.util.MoneyTextWatcher;

import java.text.NumberFormat;

public class ValorPagamentoSheet extends BottomSheetDialogFragment {

    public interface Listener {
        void onPagarTudo();
        void onDividir();
        void onValorParcial(double valor);
    }

    private Listener listener;
    public void setListener(Listener l) { this.listener = l; }

    private static final String ARG_RESTANTE = "restante";
    private static final String ARG_TOTAL    = "total";

    /**
     * The amounts go through the arguments Bundle so they survive the fragment being recreated.
     * Creating the sheet with the no-argument constructor leaves both amounts at 0.
     */
    public static ValorPagamentoSheet newInstance(double restante, double total) {
        ValorPagamentoSheet f = new ValorPagamentoSheet();
        Bundle args = new Bundle();
        args.putDouble(ARG_RESTANTE, restante);
        args.putDouble(ARG_TOTAL,    total);
        f.setArguments(args);
        return f;
    }

    private Runnable onDismissCallback;
    public void setOnDismissCallback(Runnable cb) { this.onDismissCallback = cb; }

    /**
     * The callback runs on every dismissal, whether it came from an option below or from the user
     * closing the sheet.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissCallback != null) onDismissCallback.run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sheet_valor_pagamento, container, false);

        double restante = getArguments() != null ? getArguments().getDouble(ARG_RESTANTE) : 0;
        double total    = getArguments() != null ? getArguments().getDouble(ARG_TOTAL)    : 0;
        // The currency format follows the device's default locale, so the symbol and separators
        // shown depend on it.
        NumberFormat nf = NumberFormat.getCurrencyInstance();

        // ── Pagar tudo ──
        Button btnPagarTudo = v.findViewById(R.id.btn_pagar_tudo);
        btnPagarTudo.setText("Pagar tudo  " + nf.format(restante));
        btnPagarTudo.setOnClickListener(b -> {
            dismiss();
            if (listener != null) listener.onPagarTudo();
        });

        // ── Dividir ──
        LinearLayout btnDividir = v.findViewById(R.id.btn_dividir);
        btnDividir.setOnClickListener(b -> {
            dismiss();
            if (listener != null) listener.onDividir();
        });

        // ── Atalhos com valores ──
        TextView tv50 = v.findViewById(R.id.txt_valor_50);
        TextView tv25 = v.findViewById(R.id.txt_valor_25);
        TextView tv10 = v.findViewById(R.id.txt_valor_10);
        // Each preset is rounded to cents. For example, with 33.00 remaining, 10% is
        // 3.3000000000000003, which times 100 rounds to 330 and gives 3.30; 25% gives 8.25 and 50%
        // gives 16.50.
        double v50 = Math.round(Math.min(restante * 0.50, restante) * 100.0) / 100.0;
        double v25 = Math.round(Math.min(restante * 0.25, restante) * 100.0) / 100.0;
        double v10 = Math.round(Math.min(restante * 0.10, restante) * 100.0) / 100.0;
        tv50.setText(nf.format(v50));
        tv25.setText(nf.format(v25));
        tv10.setText(nf.format(v10));

        LinearLayout btn50 = v.findViewById(R.id.btn_50);
        LinearLayout btn25 = v.findViewById(R.id.btn_25);
        LinearLayout btn10 = v.findViewById(R.id.btn_10);

        // The preset values are computed once when the view is built, so they stay fixed even if
        // the listener changes the remaining amount later.
        btn50.setOnClickListener(b -> { dismiss(); if (listener != null) listener.onValorParcial(v50); });
        btn25.setOnClickListener(b -> { dismiss(); if (listener != null) listener.onValorParcial(v25); });
        btn10.setOnClickListener(b -> { dismiss(); if (listener != null) listener.onValorParcial(v10); });

        // ── Outro valor ──
        EditText edtOutro  = v.findViewById(R.id.edt_outro_valor);
        edtOutro.addTextChangedListener(new MoneyTextWatcher());
        Button   btnOk     = v.findViewById(R.id.btn_outro_ok);
        // The remaining amount is copied into a final local so the click lambda below can capture
        // it as the cap.
        final double max   = restante;
        btnOk.setOnClickListener(b -> {
            // A comma is swapped for a dot so that a decimal typed as "12,50" parses as 12.5 with
            // Double.parseDouble.
            String raw = edtOutro.getText().toString().trim().replace(",", ".");
            if (!TextUtils.isEmpty(raw)) {
                try {
                    double val = Double.parseDouble(raw);
                    // Zero, negative or unparseable input leaves the sheet open and calls nothing.
                    if (val > 0) {
                        dismiss();
                        // Amounts above the remaining value are capped. For example, with 20.00
                        // remaining, typing "25,50" sends 20.0.
                        if (listener != null) listener.onValorParcial(Math.min(val, max));
                    }
                } catch (NumberFormatException ignored) {}
            }
        });

        return v;
    }
}
