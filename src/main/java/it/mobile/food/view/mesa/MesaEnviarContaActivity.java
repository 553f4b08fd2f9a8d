/*
 * Collects how many people an open table's bill is split for and sends it off the main thread
 * through the Venda controller. The sale is rebuilt from the launching intent's extras into a
 * Venda_BEAN, while the count lives only in the quantidade_pessoas text and is read back from it
 * when sending. Confirming sends at once when GatewayFactory reports a configured device, or
 * otherwise first asks for a sector in SelecionarSetorDialog. On success the comanda is recorded
 * with UltimaMesaTrabalhadaStore and the screen closes; on failure it stays open with the error
 * shown.
 */
package it.mobile.food.view.mesa;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Venda;
import it.mobile.food.util.Tools;
import it.mobile.food.util.UltimaMesaTrabalhadaStore;
import it.mobile.food.view.BaseVewActivity;
import it.mobile.food.view.dialog.SelecionarSetorDialog;
import it.mobile.foodpayment.gateway.GatewayFactory;

/**
 * Sends the bill of an open table: the number of people it is split for, then the print sector
 * (Venda.enviarConta), or, with a payment terminal configured, only the fees and the sent flag
 * (Venda.enviarContaMaquininha). Ends with RESULT_OK once the bill is sent.
 */
public class MesaEnviarContaActivity extends BaseVewActivity {

    /** int: the number of people the bill is split for so far. */
    public static final String EXTRA_QUANTIDADE_ENVIA_CONTA = "quantidadeEnviaConta";
    /** double: the sale's final value, printed on the bill. */
    public static final String EXTRA_VALOR_FINAL = "valorFinal";

    protected TextView quantidade_pessoas;
    protected Venda_BEAN venda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesa_enviar_conta_activity);
        init();

        venda = new Venda_BEAN();
        // Only the id, comanda number, split count and final value are filled in; a missing id
        // becomes 0 and a missing split count becomes 1.
        venda.setIdVenda(getIntent().getIntExtra(MesaItemAddActivity.EXTRA_ID_VENDA, 0));
        venda.setNumComanda(getIntent().getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA));
        venda.setQuantidadeEnviaConta(getIntent().getIntExtra(EXTRA_QUANTIDADE_ENVIA_CONTA, 1));
        venda.setValorFinal(getIntent().getDoubleExtra(EXTRA_VALOR_FINAL, 0));
        setTitle("Enviar Conta - " + venda.getNumComanda());

        quantidade_pessoas = findViewById(R.id.quantidade_pessoas);
        // Math.max keeps the shown count at 1 or more, so an extra of 0 still starts at 1.
        quantidade_pessoas.setText(String.valueOf(Math.max(1, venda.getQuantidadeEnviaConta())));

        ((Button) findViewById(R.id.btnQtdMaisEnviaConta)).setOnClickListener(v -> somarPessoas(1));
        ((Button) findViewById(R.id.btnQtdMenosEnviaConta)).setOnClickListener(v -> somarPessoas(-1));
        ((Button) findViewById(R.id.btnCancelarEnviaConta)).setOnClickListener(v -> finish());
        ((Button) findViewById(R.id.btnConfirmarEnviaConta)).setOnClickListener(v -> confirmar());
    }

    private int getQuantidadePessoas() {
        // The text is only ever written by this class from an int, so parsing meets nothing but
        // digits.
        return Integer.parseInt(quantidade_pessoas.getText().toString());
    }

    private void somarPessoas(int n) {
        // The count floors at 1: at 1, pressing minus gives 1 + -1 = 0, which is shown as 1.
        quantidade_pessoas.setText(String.valueOf(Math.max(1, getQuantidadePessoas() + n)));
    }

    protected void confirmar() {
        if (GatewayFactory.temDispositivoConfigurado(this)) {
            // A null sector selects the terminal path in enviar.
            enviar(null);
            return;
        }
        SelecionarSetorDialog dialog = new SelecionarSetorDialog();
        dialog.setOnClickListenerConfirmar(v -> {
            Setor_BEAN setor = dialog.getSetorBean();
            // Without a sector the dialog stays open and only a toast is shown.
            if (setor == null) {
                Toast.makeText(this, getString(R.string.selecione_setor), Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            enviar(setor);
        });
        dialog.setOnClickListenerCancelar(v -> dialog.dismiss());
        dialog.show(getSupportFragmentManager(), "SelecionarSetorDialog");
    }

    /** With no sector (terminal configured) the bill is not printed; the terminal takes the payment. */
    private void enviar(Setor_BEAN setor) {
        // The count is read on the UI thread, before the worker starts, so the worker never
        // touches the view.
        int pessoas = getQuantidadePessoas();
        setProgressDialog("Aguarde", "Enviando conta...");
        new Thread(() -> {
            try {
                Venda controle = new Venda(MesaEnviarContaActivity.this);
                if (setor == null) controle.enviarContaMaquininha(venda, pessoas);
                else controle.enviarConta(venda, pessoas, setor);
                // This is reached only after the controller call returned without throwing.
                UltimaMesaTrabalhadaStore.registrarContaEnviada(venda.getNumComanda());
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(this, "Conta enviada!", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                });
            } catch (Exception e) {
                // The activity stays open after a failure, so confirming again retries the send.
                runOnUiThread(() -> Tools.showMessage(MesaEnviarContaActivity.this, "Atenção", e.getMessage(),
                        null, progressDialog, "e"));
            }
        }).start();
    }
}
