/*
 * Lets a user set five per-category head counts with plus and minus buttons while a sixth label
 * keeps their sum. onClick sends each press to Incrementar or Decrementar, and these change the
 * category label and the total label together. The counts are stored only as text in the
 * TextViews, and the public getters parse them back into numbers. The caller must call
 * setOnClickListenerConfirmar and, if it wants earlier counts shown, setVendaPessoasBean before
 * the view is built, because onCreateView reads both fields only once.
 */
package it.mobile.food.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import it.mobile.food.BEAN.VendaPessoasBean;
import it.mobile.food.R;

public class NumeroPessoasDialog extends DialogFragment implements View.OnClickListener{

    /**
     * These labels hold the only copy of the counts, and txtTotalPessoas is expected to equal the
     * sum of the other five because every change updates both by the same step.
     */
    private TextView txtHomemAdulto, txtHomemIdoso, txtMulherAdulta, txtMulherIdosa, txtCrianca, txtTotalPessoas;

    private Button btnPlusHomemAdulto, btnPlusHomemIdoso, btnPlusMulherAdulta, btnPlusMulherIdosa, btnPlusCrianca;
    private Button btnMinusHomemAdulto, btnMinusHomemIdoso, btnMinusMulherAdulta, btnMinusMulherIdosa, btnMinusCrianca;

    private Button btnConfirmar, btnCancelar;

    /**
     * This is attached to the confirm button in onCreateView, so setting it after the view exists
     * has no effect on the button.
     */
    private View.OnClickListener onClickListenerConfirmar;

    /**
     * When this is null the counts keep whatever text the layout gives them and the cancel button
     * is hidden.
     */
    private VendaPessoasBean vendaPessoasBean = null;

    public NumeroPessoasDialog(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_numero_pessoas, container, false);

        getDialog().setTitle(getString(R.string.numero_pessoas));

        // The platform title divider is looked up by name, and it may not exist, so the
        // recolouring is skipped when no view is found.
        int dividerId = getResources().getIdentifier("titleDivider", "id",
                "android");
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.preto));

        }
        txtHomemAdulto      = (TextView) v.findViewById(R.id.txtHomemAdulto);
        txtHomemIdoso       = (TextView) v.findViewById(R.id.txtHomemIdoso);
        txtMulherAdulta     = (TextView) v.findViewById(R.id.txtMulherAdulta);
        txtMulherIdosa      = (TextView) v.findViewById(R.id.txtMulherIdosa);
        txtCrianca          = (TextView) v.findViewById(R.id.txtCrianca);
        txtTotalPessoas     = (TextView) v.findViewById(R.id.txtTotalPessoas);

        btnPlusHomemAdulto = (Button) v.findViewById(R.id.btnPlusHomemAdulto);
        btnPlusHomemIdoso = (Button) v.findViewById(R.id.btnPlusHomemIdoso);
        btnPlusMulherAdulta = (Button) v.findViewById(R.id.btnPlusMulherAdulta);
        btnPlusMulherIdosa = (Button) v.findViewById(R.id.btnPlusMulherIdosa);
        btnPlusCrianca = (Button) v.findViewById(R.id.btnPlusCrianca);
        btnMinusHomemAdulto = (Button) v.findViewById(R.id.btnMinusHomemAdulto);
        btnMinusHomemIdoso = (Button) v.findViewById(R.id.btnMinusHomemIdoso);
        btnMinusMulherAdulta = (Button) v.findViewById(R.id.btnMinusMulherAdulta);
        btnMinusMulherIdosa = (Button) v.findViewById(R.id.btnMinusMulherIdosa);
        btnMinusCrianca = (Button) v.findViewById(R.id.btnMinusCrianca);

        btnConfirmar = (Button) v.findViewById(R.id.btnConfirmar);
        btnCancelar = (Button) v.findViewById(R.id.btnCancelar);

        btnPlusHomemAdulto.setOnClickListener(this);
        btnPlusHomemIdoso.setOnClickListener(this);
        btnPlusMulherAdulta.setOnClickListener(this);
        btnPlusMulherIdosa.setOnClickListener(this);
        btnPlusCrianca.setOnClickListener(this);

        btnMinusHomemAdulto.setOnClickListener(this);
        btnMinusHomemIdoso.setOnClickListener(this);
        btnMinusMulherAdulta.setOnClickListener(this);
        btnMinusMulherIdosa.setOnClickListener(this);
        btnMinusCrianca.setOnClickListener(this);

        // The dialog does not handle confirm itself; the caller's listener decides what to do,
        // usually by reading the getters below.
        btnConfirmar.setOnClickListener(onClickListenerConfirmar);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // If a previous bean was supplied, the labels start from its counts and total, so the
        // total shown comes from the bean and is not summed here.
        if(vendaPessoasBean != null){
            txtHomemAdulto.setText(String.valueOf(vendaPessoasBean.getQtdeHomemAdulto()));
            txtHomemIdoso.setText(String.valueOf(vendaPessoasBean.getQtdeHomemIdoso()));
            txtMulherAdulta.setText(String.valueOf(vendaPessoasBean.getQtdeMulherAdulta()));
            txtMulherIdosa.setText(String.valueOf(vendaPessoasBean.getQtdeMulherIdosa()));
            txtCrianca.setText(String.valueOf(vendaPessoasBean.getQtdeCrianca()));
            txtTotalPessoas.setText(String.valueOf(vendaPessoasBean.getTotalPessoas()));
        }else{
            // Hiding cancel means the dismiss() handler above can only be reached when earlier
            // counts were supplied.
            btnCancelar.setVisibility(View.GONE);
        }
        return v;
    }

    public void setOnClickListenerConfirmar(View.OnClickListener  listenerConfirmar){
        onClickListenerConfirmar = listenerConfirmar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow()!=null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.branco))
            );
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the framework builds the
        // dialog in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.AppDialog);
    }

    //atualizar label do item selecionado:
    @Override
    public void onClick(View v) {
        // Plus and minus buttons share this one listener and are told apart by view id; any other
        // id matches neither group and is ignored.
        int idSelecionado = v.getId();
        //incrementar
        if(idSelecionado == R.id.btnPlusHomemAdulto||
           idSelecionado == R.id.btnPlusHomemIdoso||
           idSelecionado == R.id.btnPlusMulherAdulta||
           idSelecionado == R.id.btnPlusMulherIdosa||
           idSelecionado == R.id.btnPlusCrianca
                ){
            Incrementar(idSelecionado);
        }

        //decrementar
        if(idSelecionado == R.id.btnMinusHomemAdulto||
           idSelecionado == R.id.btnMinusHomemIdoso||
           idSelecionado == R.id.btnMinusMulherAdulta||
           idSelecionado == R.id.btnMinusMulherIdosa||
           idSelecionado == R.id.btnMinusCrianca
                ){
            Decrementar(idSelecionado);
        }


    }

    /**
     * Maps a plus-button id to its label, then adds one to that label and to the total. For
     * example, with child at "2" and total at "5", a press gives "3" and "6". If a label does not
     * hold a number, parseInt throws, the exception is swallowed and the press is lost.
     */
    private void Incrementar(int perfilPessoa){
        TextView txtPerfilPessoa = null;
        if(perfilPessoa == R.id.btnPlusHomemAdulto){
            txtPerfilPessoa = txtHomemAdulto;
        }
        if(perfilPessoa == R.id.btnPlusHomemIdoso){
            txtPerfilPessoa = txtHomemIdoso;
        }
        if(perfilPessoa == R.id.btnPlusMulherAdulta){
            txtPerfilPessoa = txtMulherAdulta;
        }
        if(perfilPessoa == R.id.btnPlusMulherIdosa){
            txtPerfilPessoa = txtMulherIdosa;
        }
        if(perfilPessoa == R.id.btnPlusCrianca){
            txtPerfilPessoa = txtCrianca;
        }
        // An id that matches none of the five buttons leaves the label null, so nothing changes.
        if(txtPerfilPessoa != null){
            try {
                int num = Integer.parseInt(txtPerfilPessoa.getText().toString()) + 1;
                txtPerfilPessoa.setText(String.valueOf(num));
                num = Integer.parseInt(txtTotalPessoas.getText().toString()) + 1;
                txtTotalPessoas.setText(String.valueOf(num));
            }catch (Exception e){

            }
        }
    }

    /**
     * Mirror of Incrementar for the minus buttons, with the counts kept from going below zero.
     */
    private void Decrementar(int perfilPessoa){
        TextView txtPerfilPessoa = null;
        if(perfilPessoa == R.id.btnMinusHomemAdulto){
            txtPerfilPessoa = txtHomemAdulto;
        }
        if(perfilPessoa == R.id.btnMinusHomemIdoso){
            txtPerfilPessoa = txtHomemIdoso;
        }
        if(perfilPessoa == R.id.btnMinusMulherAdulta){
            txtPerfilPessoa = txtMulherAdulta;
        }
        if(perfilPessoa == R.id.btnMinusMulherIdosa){
            txtPerfilPessoa = txtMulherIdosa;
        }
        if(perfilPessoa == R.id.btnMinusCrianca){
            txtPerfilPessoa = txtCrianca;
        }

        try {
            if(txtPerfilPessoa != null){
                // A label showing "0" or empty text is left alone, so counts and total never drop
                // below zero through this path. For example, child "1" and total "4" become "0"
                // and "3", and a second press does nothing.
                if(!txtPerfilPessoa.getText().toString().equals("0")&&!txtPerfilPessoa.getText().toString().equals("")) {
                    int num = Integer.parseInt(txtPerfilPessoa.getText().toString()) - 1;
                    txtPerfilPessoa.setText(String.valueOf(num));
                    num = Integer.parseInt(txtTotalPessoas.getText().toString()) - 1;
                    txtTotalPessoas.setText(String.valueOf(num));
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns the count parsed from the label, or 0 if the text is not a number or if the view has
     * not been created yet, since the resulting exception is caught.
     */
    public int getHomemAdulto(){
        int retorno = 0;
        try {
            retorno = Integer.parseInt( txtHomemAdulto.getText().toString() );
        }catch (Exception e){}
        return retorno;
    }

    public int getHomemIdoso(){
        int retorno = 0;
        try {
            retorno = Integer.parseInt( txtHomemIdoso.getText().toString() );
        }catch (Exception e){}
        return retorno;
    }

    public int getMulherAdulta(){
        int retorno = 0;
        try {
            retorno = Integer.parseInt( txtMulherAdulta.getText().toString() );
        }catch (Exception e){}
        return retorno;
    }

    public int getMulherIdosa(){
        int retorno = 0;
        try {
            retorno = Integer.parseInt( txtMulherIdosa.getText().toString() );
        }catch (Exception e){}
        return retorno;
    }

    public int getCrianca(){
        int retorno = 0;
        try {
            retorno = Integer.parseInt( txtCrianca.getText().toString() );
        }catch (Exception e){}
        return retorno;
    }

    /**
     * This reads the displayed total and does not sum the five getters, so it reflects whatever
     * the label holds.
     */
    public int getTotalPessoas(){
        int retorno = 0;
        try {
            retorno = Integer.parseInt( txtTotalPessoas.getText().toString() );
        }catch (Exception e){}
        return retorno;
    }

    /**
     * Only takes effect if called before onCreateView, which is the one place the bean is read.
     */
    public void setVendaPessoasBean(VendaPessoasBean vendaPessoasBean1){
        vendaPessoasBean = vendaPessoasBean1;
    }

}
