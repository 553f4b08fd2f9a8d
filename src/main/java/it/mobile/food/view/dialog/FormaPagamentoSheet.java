/*
 * Shows a bottom sheet with an amount to pay and lets the user pick how it is paid, handing the
 * choice back through Listener. newInstance puts the amount and person index in the arguments
 * Bundle. onCreateView reads them back to build the label and wires the option buttons, and
 * onStart forces the sheet fully open. Each option button reads the optional identifier field,
 * asks the sheet to dismiss, then calls the listener: Pix, credit and debit go to onIntegradora
 * with their Forma, and cash goes to onDinheiro. With a null listener the buttons only close the
 * sheet.
 */
package it.mobile.food.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.mobile.food.BEAN.Pagamento_BEAN;
import it.mobile.food.R;
import it.mobile.food.util.CONSTANTES;

import java.text.NumberFormat;

public class FormaPagamentoSheet extends BottomSheetDialogFragment {

    /** Sinaliza o resultado de uma das opções de pagamento. */
    public interface Listener {
        /** Pagamento em dinheiro. */
        void onDinheiro(double valor, String identificador);

        /** Pagamento via integradora (Pix, crédito ou débito). */
        void onIntegradora(double valor, Pagamento_BEAN.Forma forma, String identificador);
    }

    private static final String ARG_VALOR      = "valor";
    private static final String ARG_PESSOA_IDX = "pessoaIdx";

    /**
     * Kept only in instance fields, not in the arguments Bundle, so a fragment the framework
     * recreates from its arguments starts without them. Both are null-checked before use.
     */
    private Listener listener;
    private Runnable onDismissCallback;

    public void setOnDismissCallback(Runnable callback) {
        this.onDismissCallback = callback;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after any dismissal. That includes the Voltar button, a swipe down, and every
        // payment option, since each of those calls dismiss().
        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
    }

    /**
     * @param valor      valor que será pago/marcado
     * @param pessoaIdx  índice da pessoa para exibição (0 = não exibe)
     */
    public static FormaPagamentoSheet newInstance(double valor, int pessoaIdx) {
        // Values travel in the arguments Bundle so onCreateView can read them back. A pessoaIdx of
        // 0 or below suppresses the person suffix in the label.
        FormaPagamentoSheet f = new FormaPagamentoSheet();
        Bundle args = new Bundle();
        args.putDouble(ARG_VALOR, valor);
        args.putInt(ARG_PESSOA_IDX, pessoaIdx);
        f.setArguments(args);
        return f;
    }

    public void setListener(Listener l) { this.listener = l; }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bsd = (BottomSheetDialog) dialog;
            FrameLayout sheet = bsd.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                // Opening expanded and skipping the collapsed state means a downward drag goes
                // straight to hidden, which closes the sheet.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
            // Não é possível descer para “meio”.
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sheet_forma_pagamento, container, false);

        // Lê argumentos
        final double valor = getArguments() != null ? getArguments().getDouble(ARG_VALOR) : 0.0;
        // Missing arguments fall back to 0.0 and index 0, so the sheet still opens, showing a zero
        // amount with no person suffix.
        final int pessoaIdx = getArguments() != null ? getArguments().getInt(ARG_PESSOA_IDX) : 0;

        // Atualiza o valor exibido, incluindo o índice da pessoa para o usuário
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        TextView txtValor = v.findViewById(R.id.txt_valor_forma);
        String label = "Valor a pagar: " + nf.format(valor);
        // Example: valor 25.5 and pessoaIdx 2 give "Valor a pagar: " plus 25.5 in the default
        // locale's currency format, followed by " (Pessoa 2)".
        if (pessoaIdx > 0) {
            label += " (Pessoa " + pessoaIdx + ")";
        }
        txtValor.setText(label);

        EditText edtIdentificador = v.findViewById(R.id.edt_identificador);

        // Botão Voltar – simplesmente fecha o sheet sem alterar nada.
        v.findViewById(R.id.btn_voltar_forma).setOnClickListener(view -> dismiss());

        // Pix → Listener.onIntegradora(…, Forma.PIX)
        v.findViewById(R.id.btn_pix).setOnClickListener(view -> {
            // The identifier is read before dismiss() so the text is taken while the sheet's view
            // is still in place. Every option button follows the same order.
            String identificador = identificador(edtIdentificador);
            dismiss();
            if (listener != null) {
                listener.onIntegradora(valor, Pagamento_BEAN.Forma.PIX, identificador);
            }
        });

        // Crédito → Listener.onIntegradora(…, Forma.CREDITO)
        v.findViewById(R.id.btn_credito).setOnClickListener(view -> {
            String identificador = identificador(edtIdentificador);
            dismiss();
            if (listener != null) {
                listener.onIntegradora(valor, Pagamento_BEAN.Forma.CREDITO, identificador);
            }
        });

        // Débito → Listener.onIntegradora(…, Forma.DEBITO)
        v.findViewById(R.id.btn_debito).setOnClickListener(view -> {
            String identificador = identificador(edtIdentificador);
            dismiss();
            if (listener != null) {
                listener.onIntegradora(valor, Pagamento_BEAN.Forma.DEBITO, identificador);
            }
        });

        // Dinheiro → Listener.onDinheiro(valor, identificador)
        LinearLayout btnDinheiro = v.findViewById(R.id.btn_dinheiro);
        btnDinheiro.setOnClickListener(view -> {
            String identificador = identificador(edtIdentificador);
            dismiss();
            if (listener != null) {
                listener.onDinheiro(valor, identificador);
            }
        });

        // When automatic POS payment acceptance is on, the cash option is removed from the layout,
        // leaving only Pix, credit and debit.
        btnDinheiro.setVisibility(CONSTANTES.aceitarPagamentosPosAutomaticamente ? View.GONE : View.VISIBLE);

        return v;
    }

    /**
     * Returns the trimmed field text, so blank or whitespace-only input becomes an empty string
     * rather than null. That empty string is what each listener call receives when nothing was
     * typed.
     */
    private String identificador(EditText edt) {
        String identificador = edt.getText().toString().trim();
        return TextUtils.isEmpty(identificador) ? "" : identificador;
    }
}
