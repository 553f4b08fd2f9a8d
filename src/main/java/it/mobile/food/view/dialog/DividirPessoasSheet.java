/*
 * Bottom sheet for choosing how many people split the remaining amount. It shows the remaining
 * amount divided by the count, and highlights the shortcut that matches the current count. The
 * listener set by setListener receives the count after the sheet is dismissed.
 */
package it.mobile.food.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.mobile.food.R;

import java.text.NumberFormat;

public class DividirPessoasSheet extends BottomSheetDialogFragment {

    private static final String ARG_RESTANTE = "restante";

    public interface Listener { void onConfirmar(int numPessoas); }

    private Listener listener;
    /**
     * Starts at 4. The shortcuts set it directly; the minus and plus buttons keep it between 2 and
     * 20.
     */
    private int numPessoas = 4;

    public static DividirPessoasSheet newInstance(double restante) {
        DividirPessoasSheet sheet = new DividirPessoasSheet();
        Bundle args = new Bundle();
        args.putDouble(ARG_RESTANTE, restante);
        sheet.setArguments(args);
        return sheet;
    }

    public void setListener(Listener listener) { this.listener = listener; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_dividir_pessoas, container, false);

        // Without arguments the remaining amount is 0, so every count shows a per-person value of
        // zero.
        double restante = getArguments() != null ? getArguments().getDouble(ARG_RESTANTE) : 0;

        TextView txtNumPessoas  = view.findViewById(R.id.txt_num_pessoas);
        TextView txtValorPorPessoa = view.findViewById(R.id.txt_valor_por_pessoa);
        Button   btnMenos       = view.findViewById(R.id.btn_menos);
        Button   btnMais        = view.findViewById(R.id.btn_mais);
        Button   btnConfirmar   = view.findViewById(R.id.btn_confirmar_divisao);
        TextView btnVoltar      = view.findViewById(R.id.btn_voltar);

        int[] atalhoIds   = {R.id.atalho_2, R.id.atalho_3, R.id.atalho_4, R.id.atalho_5, R.id.atalho_6};
        int[] atalhoValues= {2, 3, 4, 5, 6};
        NumberFormat nf   = NumberFormat.getCurrencyInstance();

        // Redraws the count, the per-person value and the shortcut highlight. With 100 remaining
        // and 3 people the formatter shows 33.33. Counts from 7 to 20 match no shortcut, so none
        // is highlighted.
        Runnable atualizar = () -> {
            txtNumPessoas.setText(String.valueOf(numPessoas));
            txtValorPorPessoa.setText(numPessoas > 0 ? nf.format(restante / numPessoas) : nf.format(0));
            for (int i = 0; i < atalhoIds.length; i++) {
                TextView atalho = view.findViewById(atalhoIds[i]);
                boolean selecionado = atalhoValues[i] == numPessoas;
                atalho.setBackgroundResource(selecionado ? R.drawable.bg_numero_selecionado : R.drawable.bg_numero_normal);
                atalho.setTextColor(getResources().getColor(selecionado ? android.R.color.white : R.color.preto));
            }
        };

        // Runs once so the initial count of 4 is drawn before any click.
        atualizar.run();

        // Minus stops at 2 and plus stops at 20. Each change redraws through atualizar.
        btnMenos.setOnClickListener(v -> { if (numPessoas > 2) { numPessoas--; atualizar.run(); } });
        btnMais.setOnClickListener(v  -> { if (numPessoas < 20){ numPessoas++; atualizar.run(); } });

        for (int i = 0; i < atalhoIds.length; i++) {
            final int val = atalhoValues[i];
            view.findViewById(atalhoIds[i]).setOnClickListener(v -> {
                numPessoas = val;
                atualizar.run();
            });
        }

        btnConfirmar.setOnClickListener(v -> {
            // Confirming requires at least two people. Otherwise the sheet stays open and the
            // listener is not called.
            if (numPessoas >= 2) {
                dismiss();
                if (listener != null) listener.onConfirmar(numPessoas);
            }
        });

        btnVoltar.setOnClickListener(v -> dismiss());

        return view;
    }
}
