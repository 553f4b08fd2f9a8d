/*
 * Plays a fixed three-step progress sequence and then shows a button to finish. The steps are
 * chained on a main-thread Handler, each posted one second after the previous one, so the finish
 * button appears after about three seconds. Each step checks isAdded before touching the views,
 * and onDestroyView removes every pending step so that none runs against a destroyed view. The
 * dialog cannot be cancelled, which makes the finish button the only way out the code provides,
 * and it dismisses the dialog before calling the Listener.
 */
package it.mobile.food.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.mobile.food.R;

public class StatusPagamentoDialog extends DialogFragment {

    public interface Listener {
        void onConcluir();
    }
    private Listener listener;
    public void setListener(Listener l) { listener = l; }

    /**
     * The Handler is bound to the main Looper so the delayed steps run on the UI thread, where
     * changing views is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialog);
        // With cancel disabled, back presses and outside touches do not close the dialog, so the
        // user has to wait for the finish button.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_status_pagamento, container, false);

        // Estados iniciais
        ProgressBar progValidando  = v.findViewById(R.id.prog_validando);
        ImageView icCheckValidando = v.findViewById(R.id.ic_check_validando);
        ProgressBar progRegistros  = v.findViewById(R.id.prog_registros);
        ImageView icCheckRegistros = v.findViewById(R.id.ic_check_registros);
        ProgressBar progConcluido  = v.findViewById(R.id.prog_concluido);
        ImageView icCheckConcluido = v.findViewById(R.id.ic_check_concluido);
        TextView txtConcluido      = v.findViewById(R.id.txt_concluido);
        Button btnConcluir         = v.findViewById(R.id.btn_concluir);

        // Estágio 1 → Estágio 2: Registros (1s depois)
        handler.postDelayed(() -> {
            // A step that fires after the fragment is detached returns early, because getResources
            // would fail without a host.
            if (!isAdded()) return;
            progValidando.setVisibility(View.GONE);
            icCheckValidando.setVisibility(View.VISIBLE);
            progRegistros.setVisibility(View.VISIBLE);

            TextView lblRegistros = (TextView) v.findViewById(R.id.txt_concluido).getRootView()
                    .findViewWithTag("lbl_registros");
            txtConcluido.setTextColor(getResources().getColor(R.color.preto));

            // Estágio 2 → Estágio 3: Concluído (1s depois)
            handler.postDelayed(() -> {
                if (!isAdded()) return;
                progRegistros.setVisibility(View.GONE);
                icCheckRegistros.setVisibility(View.VISIBLE);
                progConcluido.setVisibility(View.VISIBLE);
                txtConcluido.setTextColor(getResources().getColor(R.color.preto));

                // Estágio 3 → Finalizado (1s depois)
                handler.postDelayed(() -> {
                    if (!isAdded()) return;
                    progConcluido.setVisibility(View.GONE);
                    icCheckConcluido.setVisibility(View.VISIBLE);
                    txtConcluido.setTextColor(getResources().getColor(R.color.pagVerde));
                    btnConcluir.setVisibility(View.VISIBLE);
                }, 1000);
            }, 1000);
        }, 1000);

        // The dialog is dismissed before the listener runs, so the listener can open other screens
        // without this dialog still on top.
        btnConcluir.setOnClickListener(b -> {
            dismiss();
            if (listener != null) listener.onConcluir();
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every callback and message queued on this Handler, which cancels
        // whichever steps have not yet run.
        handler.removeCallbacksAndMessages(null);
    }
}
