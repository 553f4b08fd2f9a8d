/*
 * Shows a spinner of sectors loaded from Setor and remembers the one the user picks. The caller
 * supplies the confirm and cancel listeners, and these must be set before onCreateView because
 * they are attached there only once. Inside the confirm handler the caller reads the choice
 * through getSetorBean, which returns null until a sector is selected or after the spinner reports
 * nothing selected.
 */
package it.mobile.food.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Setor;
import it.mobile.food.view.adapter.SetorSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelecionarSetorDialog extends DialogFragment {

    private Spinner spinnerSetor;

    private Button btnConfirmar, btnCancelar;

    private View.OnClickListener onClickListenerConfirmar;
    private View.OnClickListener onClickListenerCancelar;

    /**
     * Written only by the spinner listener and read through getSetorBean.
     */
    private Setor_BEAN setorBean = null;

    public SelecionarSetorDialog(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_selecionar_setor, container, false);

        getDialog().setTitle(getString(R.string.impressao));

        // The platform title divider may be absent; the null check below skips the recolouring in
        // that case.
        int dividerId = getResources().getIdentifier("titleDivider", "id",
                "android");
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.preto));

        }

        spinnerSetor = (Spinner)v.findViewById(R.id.spinnerSetores);

        btnConfirmar = (Button) v.findViewById(R.id.btnConfirmar);
        btnCancelar = (Button) v.findViewById(R.id.btnCancelar);

        // Neither button dismisses the dialog here, so closing it on confirm or cancel is up to
        // the listeners the caller supplied.
        btnConfirmar.setOnClickListener(onClickListenerConfirmar);

        btnCancelar.setOnClickListener(onClickListenerCancelar);

        Setor setor = new Setor(getActivity());
        List<Setor_BEAN> listaSetor = null;
        // Any failure while loading the sectors, or a null result, falls back to an empty list, so
        // the spinner is shown with no entries rather than the dialog failing.
        try {
            listaSetor = setor.searchParaSelecaoProdutoFOOD();
        }catch (Exception e){}
        if(listaSetor == null){
            listaSetor = new ArrayList<Setor_BEAN>();
        }

        SetorSpinnerAdapter setorSpinnerAdapter = new SetorSpinnerAdapter(getActivity(), R.layout.setor_item_list, R.id.setorDescricao, listaSetor);
        spinnerSetor.setAdapter(setorSpinnerAdapter);

        spinnerSetor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    Setor_BEAN bean = (Setor_BEAN)parent.getItemAtPosition(position);
                    // A null item leaves the previous selection in place instead of clearing it.
                    if(bean != null){
                        setorBean = bean;
                    }
                }catch (Exception e){}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the choice here makes getSetorBean return null when the spinner no
                // longer has a selection.
                setorBean = null;
            }
        });

        return v;
    }

    public void setOnClickListenerConfirmar(View.OnClickListener  listenerConfirmar){
        onClickListenerConfirmar = listenerConfirmar;
    }

    public void setOnClickListenerCancelar(View.OnClickListener  listenerCancelar){
        onClickListenerCancelar = listenerCancelar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.branco))
        );
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the last sector chosen in the spinner, or null if none has been chosen yet.
     */
    public Setor_BEAN getSetorBean(){
        return setorBean;
    }
}
