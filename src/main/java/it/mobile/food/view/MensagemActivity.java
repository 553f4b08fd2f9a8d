/*
 * Screen for sending a text message to a sector's printer for a given comanda. Saved messages are
 * loaded into a list: tapping one sends it to the selected sector, and deleting one removes it
 * from storage and then from the list. Typed text is matched to an existing saved message or
 * inserted as a new one before it is sent. Sending hands a JSON payload to Impressao_model.gravar
 * with the sector id. setorBean, set by the spinner, gates every send: with no sector selected
 * nothing is sent.
 */
package it.mobile.food.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.BEAN.Impressao_BEAN;
import it.mobile.food.BEAN.MensagemBean;
import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Setor;
import it.mobile.food.model.Impressao_model;
import it.mobile.food.model.MensagemModel;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;
import it.mobile.food.view.adapter.MensagemLineAdapter;
import it.mobile.food.view.adapter.SetorSpinnerAdapter;
import it.mobile.food.view.components.SingleClickButton;

import j$.time.Instant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MensagemActivity extends BaseVewActivity {

    private EditText edtMensagem;
    private SingleClickButton btnConfirmar;

    private Setor_BEAN setorBean;

    private MensagemLineAdapter mensagemLineAdapter;

    private List<MensagemBean> listaMensagens = new ArrayList<MensagemBean>();

    private MensagemModel mensagemModel = null;

    /**
     * Stays empty when the intent has no numComanda extra, and that empty value is then sent in
     * the payload.
     */
    private String numComanda = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mensagem);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.imprimir_mensagem);

        // getExtras returns null when the intent has no extras, and the catch turns that case into
        // an empty comanda number.
        try {
            numComanda = getIntent().getExtras().getString("numComanda", "");
        } catch (Exception e) {
            numComanda = "";
        }

        // Mensagens
        mensagemModel = new MensagemModel(this);

        // Referências de UI

        // Edit Text | Mensagem
        edtMensagem = (EditText) findViewById(R.id.edtMensagem);

        // Spinner | Setor
        Spinner spinner = (Spinner) findViewById(R.id.spinnerSetores);

        // Buttons
        btnConfirmar = (SingleClickButton) findViewById(R.id.btnConfirmar);
        Button btnCancelar = (Button) findViewById(R.id.btnCancelar);

        // RecyclerView de Mensagens de Sugestão
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMensagens);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // buscando as ultimas mensagens
        listaMensagens.clear();
        // The model's list replaces the field, so the clear above only empties the initial list; a
        // null result is swapped for an empty list, so the adapter never receives null.
        listaMensagens = mensagemModel.ListarTodosFood();

        if (listaMensagens == null)
        {
            listaMensagens = new ArrayList<MensagemBean>();
        }

        mensagemLineAdapter = new MensagemLineAdapter(listaMensagens,
                // ListenerMensagem
                objeto -> {
                    if (objeto == null) return;
                    MensagemBean mensagemBean = (MensagemBean) objeto;
                    // With no sector selected the tap does nothing and shows no message.
                    if (setorBean != null) {
                        EnviarMensagem(mensagemBean, setorBean);
                    }
                },
                // ListenerMensagemDelete
                objeto -> {
                    if (objeto == null) return;

                    MensagemBean mensagemBean = (MensagemBean) objeto;

                    try
                    {
                        // ExcluirFood's return is read as an error text: empty means deleted,
                        // while anything else is shown and the list is left unchanged.
                        String retorno = mensagemModel.ExcluirFood(mensagemBean);

                        if (!retorno.equals("")) {
                            // mensagem de erro
                            Tools.showMessage(MensagemActivity.this, "Atenção!", "Não foi possível exluir a mensagem: "+retorno, null, null, "e");
                            return;
                        }

                        // The loop stops at the first matching id, so removing inside it never
                        // reads past the shrunk list; for five items with the match at index 2,
                        // that item is removed, the adapter is told of the removal at index 2 and
                        // it rebinds from index 2 onward.
                        int lenListaMenasgens = listaMensagens.size();

                        // removendo do array
                        for (int i = 0; i < lenListaMenasgens; i++) {
                            if (listaMensagens.get(i).getIdMensagem() == mensagemBean.getIdMensagem()) {
                                listaMensagens.remove(i);
                                mensagemLineAdapter.notifyItemRemoved(i);
                                mensagemLineAdapter.notifyItemRangeChanged(i, listaMensagens.size());
                                break;
                            }
                        }
                    }
                    catch (Exception err)
                    {
                        Tools.showMessage(MensagemActivity.this, "Atenção!", "Não foi possível exluir a mensagem: " + err.getMessage(), null, null, "e");
                        return;
                    }
                });
        recyclerView.setAdapter(mensagemLineAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // listener button confirmar
        btnConfirmar.setOnClickListener((v) -> {

            // Runs synchronously on the UI thread: the button is disabled and the field cleared,
            // and the text is sent only if it is non-empty and a sector is selected; otherwise the
            // typed text is discarded and the button is re-enabled.
            MensagemBean mensagemBean;

            // desabilita o botão
            btnConfirmar.setEnabled(false);

            String textoTyped = edtMensagem.getText().toString();
            edtMensagem.setText("");

            // validando se a msg preenchido
            if (!textoTyped.isEmpty()) {

                if (setorBean != null) {

                    mensagemBean = new MensagemBean();
                    mensagemBean.setTexto(textoTyped);

                    // A saved message with identical text is sent as it is, so only new text is
                    // inserted.
                    MensagemBean mensagemFood = mensagemModel.ListarPorTextoFood(mensagemBean.getTexto());

                    if (mensagemFood != null)
                    {
                        EnviarMensagem(mensagemFood, setorBean);
                    }else {

                        String retorno = mensagemModel.InserirFood(mensagemBean);

                        // InserirFood follows the same convention: an empty return means success.
                        if (retorno.equals("")) {

                            // enviando mensagem para impressao
                            EnviarMensagem(mensagemBean, setorBean);
                        } else {
                            // mensagem de erro
                            Tools.showMessage(MensagemActivity.this, "Atenção!", "Não foi possível registrar a mensagem: " + retorno, null, null, "e");
                        }
                    }
                }
            }


            // habilita o botão
            btnConfirmar.setEnabled(true);

        });

        // listener button cancelar
        btnCancelar.setOnClickListener((v) -> {
            this.finish();
        });

        Setor setor = new Setor(this);
        // A failing or null sector query leaves the spinner empty, so setorBean stays null and
        // sends are skipped.
        List<Setor_BEAN> listaSetores = null;
        try{
            listaSetores = setor.searchAsList();
        }catch (Exception ignored) { }

        if(listaSetores == null)
            listaSetores = new ArrayList<Setor_BEAN>();

        SetorSpinnerAdapter adapter = new SetorSpinnerAdapter(this, R.layout.setor_item_list, R.id.setorDescricao, listaSetores); // The second argument is the ID of item's layout

        // adicionando o adaptar ao spiner
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                try {
                    // A null item keeps the previous sector; only onNothingSelected clears it.
                    Setor_BEAN setor = (Setor_BEAN) adapter.getItemAtPosition(i);
                    if(setor != null)
                        setorBean = setor;
                } catch(Exception ignored) { }
            }
            public void onNothingSelected(AdapterView<?> arg0){
                setorBean = null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no menu entries appear; the up arrow is handled
        // below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The action bar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the payload from the logged-in collaborator held in CONSTANTES, the comanda number
     * and the message id, and records it as an Impressao_BEAN built with 0, the JSON text and the
     * current instant, for the given sector under the operation name imprimirMensagemTablet. Both
     * success and failure are shown in a dialog; exceptions from building or recording are caught
     * here.
     */
    private void EnviarMensagem(MensagemBean mensagemBean, Setor_BEAN setorBean)
    {
        if(setorBean == null) return;

        try
        {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("operador", CONSTANTES.idColaborador);
            jsonObject.put("nomeColaborador", CONSTANTES.nomeColaborador);
            jsonObject.put("numComanda", numComanda);
            jsonObject.put("mensagem", mensagemBean.getIdMensagem());

            Impressao_model impressaoModel = new Impressao_model(this, new AssyncLog());
            Impressao_BEAN impressaoBEAN = new Impressao_BEAN(0, jsonObject.toString(), Instant.now());
            impressaoModel.gravar(impressaoBEAN, setorBean.getIdSetor(), "imprimirMensagemTablet");

            Tools.showMessage(MensagemActivity.this, "Mensagem", "Impressão enviada com sucesso!", this, null, "s");

        }
        catch (Exception err)
        {
            Tools.showMessage(MensagemActivity.this, "Atenção!", "Não foi possível enviar a mensagem: " + err.getMessage(), null, null, "e");
        }

    }

}
