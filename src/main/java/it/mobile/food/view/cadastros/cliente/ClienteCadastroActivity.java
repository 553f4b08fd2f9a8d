/*
 * Runs the Android screen that registers a new customer. onCreate binds the form fields, adds
 * input masks to the phone, CEP, CPF and CNPJ fields, and fills the state and city spinners
 * starting from a default city and state. Choosing a state reloads the city list. A CEP lookup
 * goes to a REST service, and its JSON reply fills the address fields and re-selects state and
 * city. The save button builds a Cliente_BEAN, stores it, stores its phone numbers under the
 * returned id and clears the form. cidade_bean and estado_bean hold the city and state that each
 * list refresh tries to select, so they must be set before a refresh runs.
 */
package it.mobile.food.view.cadastros.cliente;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.lorravia.androidmask.MaskEditTextChangedListener;

import it.mobile.food.BEAN.Cidade_BEAN;
import it.mobile.food.BEAN.Cliente_BEAN;
import it.mobile.food.BEAN.Cliente_telefone_BEAN;
import it.mobile.food.BEAN.Estado_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Cidade;
import it.mobile.food.controller.Cliente;
import it.mobile.food.controller.Estado;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.RestServer;
import it.mobile.food.util.RestServer_interface;
import it.mobile.food.util.Tools;
import it.mobile.food.view.BaseVewActivity;

import j$.time.Instant;

import java.util.List;

import org.json.JSONObject;

public class ClienteCadastroActivity extends BaseVewActivity implements RestServer_interface{

    EditText cliente_cadastro_nome;
    EditText cliente_cadastro_celular;
    EditText cliente_cadastro_telefone;
    EditText cliente_cadastro_cep;
    EditText cliente_cadastro_cpf;
    EditText cliente_cadastro_cnpj;
    EditText cliente_cadastro_endereco;
    EditText cliente_cadastro_bairro;
    EditText cliente_cadastro_complemento;
    EditText cliente_cadastro_pontos_acumulados;



    Spinner  cliente_cadastro_cidade;
    Spinner  cliente_cadastro_estado;

    /**
     * Controllers created in onCreate. If that setup throws, the later ones stay null, and saving
     * or the CEP lookup then fails with an error message.
     */
    Cliente cliente;
    Estado estado;
    Cidade cidade;

    List<Cidade_BEAN> cidades;
    List<Estado_BEAN> estados;

    ArrayAdapter adapterCidades;
    ArrayAdapter adapterEstados;

    /**
     * Target selections for the spinners. atualizarListaCidades selects the city whose codigo
     * municipio equals cidade_bean's, so this field must be set before the lists are rebuilt.
     */
    Estado_BEAN estado_bean;
    Cidade_BEAN cidade_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_cadastro);
        init();
        setTitle("Cadastro de Cliente");


        cliente_cadastro_nome = findViewById(R.id.cliente_cadastro_nome);

        cliente_cadastro_celular = findViewById(R.id.cliente_cadastro_celular);
        // The masks insert punctuation as the user types, so the fields hold formatted text such
        // as "(11)98765-4321". That formatted text is what gets saved.
        MaskEditTextChangedListener maskCelular = new MaskEditTextChangedListener("(##)#####-####", cliente_cadastro_celular );
        cliente_cadastro_celular.addTextChangedListener(maskCelular);

        cliente_cadastro_telefone=findViewById(R.id.cliente_cadastro_telefone);
        MaskEditTextChangedListener maskTelefone = new MaskEditTextChangedListener("(##)####-####", cliente_cadastro_telefone );
        cliente_cadastro_telefone.addTextChangedListener(maskTelefone);

        cliente_cadastro_cep=findViewById(R.id.cliente_cadastro_cep);
        MaskEditTextChangedListener maskCep = new MaskEditTextChangedListener("#####-###", cliente_cadastro_cep );
        cliente_cadastro_cep.addTextChangedListener(maskCep);

        cliente_cadastro_cpf=findViewById(R.id.cliente_cadastro_cpf);
        MaskEditTextChangedListener maskCpf = new MaskEditTextChangedListener("###.###.###-##", cliente_cadastro_cpf );
        cliente_cadastro_cpf.addTextChangedListener(maskCpf);

        cliente_cadastro_cnpj=findViewById(R.id.cliente_cadastro_cnpj);
        MaskEditTextChangedListener maskCnpj = new MaskEditTextChangedListener("##.###.###/####-##", cliente_cadastro_cnpj );
        cliente_cadastro_cnpj.addTextChangedListener(maskCnpj);


        cliente_cadastro_endereco = findViewById(R.id.cliente_cadastro_endereco);
        cliente_cadastro_bairro = findViewById(R.id.cliente_cadastro_bairro);
        cliente_cadastro_complemento = findViewById(R.id.cliente_cadastro_complemento);
        cliente_cadastro_pontos_acumulados = findViewById(R.id.cliente_cadastro_pontos_acumulados);
        cliente_cadastro_cidade = findViewById(R.id.cliente_cadastro_cidade);
        cliente_cadastro_estado = findViewById(R.id.cliente_cadastro_estado);

        // Each state change, whether from the user or from code calling setSelection, rebuilds the
        // city list for the selected state's UF.
        cliente_cadastro_estado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                atualizarListaCidades();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        try{
            // cidade e estado selecionados por padrão (código IBGE do município)
            this.cidade = new Cidade(this);
            // cidade_bean is loaded before the lists are built because atualizarListaEstados ends
            // in atualizarListaCidades, which matches each city against it.
            this.cidade_bean = cidade.loadByCodigoMunicipio(3504008);
            this.estado = new Estado(this);
            this.estado_bean = estado.loadByUf("SP");

            atualizarListaEstados(estado_bean);

            this.cliente = new Cliente(this);


        }catch (Exception erro) {
            // Any failure while loading the defaults or creating the controllers is only shown as
            // a toast, so the screen stays open with whatever was bound.
            Toast.makeText(this, "Erro ao carregar lista de cidades! " + erro.getMessage(), Toast.LENGTH_LONG).show();
        }







    }

    /**
     * Save handler. Text fields are upper-cased, and the fixed values for status, limite, rating,
     * boleto and cobrança are applied. The id from cliente.add is then used for the phone records.
     * Any exception, such as no city selected, skips the clearing and shows the message instead.
     */
    public void cadastrarCliente(View v) {
        try {
            Cliente_BEAN bean = new Cliente_BEAN();
            bean.setNomeCompleto(cliente_cadastro_nome.getText().toString().toUpperCase());
            bean.setEndereco(cliente_cadastro_endereco.getText().toString().toUpperCase());
            bean.setBairro(cliente_cadastro_bairro.getText().toString().toUpperCase());
            bean.setComplemento(cliente_cadastro_complemento.getText().toString().toUpperCase());
            // The spinner's current city replaces cidade_bean, so later state changes try to keep
            // this city selected. If the city list is empty, getSelectedItem returns null and the
            // next line throws.
            this.cidade_bean = (Cidade_BEAN) cliente_cadastro_cidade.getSelectedItem();
            bean.setIdCidade(cidade_bean.getIdCidade());
            bean.setCep(cliente_cadastro_cep.getText().toString().toUpperCase());
            bean.setStatus(1);
            bean.setLimite(0.0);
            bean.setRating(2);
            bean.setBoletoEmail(0);

            bean.setDataCadastro(Instant.now());
            bean.setDataNascimento(Instant.now());
            bean.setCpf(cliente_cadastro_cpf.getText().toString().toUpperCase());
            bean.setCnpj(cliente_cadastro_cnpj.getText().toString().toUpperCase());

            // Unparseable points default to zero. For example, "12.5" parses to 12.5, while "" or
            // "12,5" throws and gives 0.00.
            try{
                bean.setPontosAcumulados(Double.parseDouble(cliente_cadastro_pontos_acumulados.getText().toString()));
            }catch (Exception erro){
                bean.setPontosAcumulados(0.00);
            }

            bean.setBloquearVendaPrazo(0);
            bean.setContatoCobranca("");
            bean.setEmailCobranca("");

            int idCliente = this.cliente.add(bean);
            // This call catches its own errors. A failed phone insert shows a message, but the
            // customer stays saved and the success toast and form reset below still happen.
            cadastrarTelefonesCliente(idCliente);


            Toast.makeText(this, "Ok! Cliente Cadastrado Corretamente!", Toast.LENGTH_LONG).show();
            cliente_cadastro_nome.setText("");
            cliente_cadastro_endereco.setText("");
            cliente_cadastro_bairro.setText("");
            cliente_cadastro_complemento.setText("");
            cliente_cadastro_cep.setText("");
            cliente_cadastro_telefone.setText("");
            cliente_cadastro_celular.setText("");
            cliente_cadastro_cpf.setText("");
            cliente_cadastro_cnpj.setText("");
            // The points field is reset to "0.0" rather than left empty, so the next save parses a
            // number.
            cliente_cadastro_pontos_acumulados.setText("0.0");


            this.hideKeyboard(this);
        }catch (Exception erro){
            Tools.showMessage(this, "Atenção", erro.getMessage(), null, null, "e");
        }
    }


    /**
     * Adds up to two phone records for the customer: the cellphone as "Celular" and the landline
     * as "Residencial". Each is skipped when its field is empty, and the numbers are stored with
     * their mask punctuation.
     */
    public void cadastrarTelefonesCliente(int idCliente){
        try {
            String celular = cliente_cadastro_celular.getText().toString();
            String telefone = cliente_cadastro_telefone.getText().toString();
            if (!celular.isEmpty()){
                Cliente_telefone_BEAN bean = new Cliente_telefone_BEAN();
                bean.setDescricao("");
                bean.setIdCliente(idCliente);
                bean.setNumero(celular);
                bean.setTipo("Celular");
                this.cliente.addTelefoneCliente(bean);
            }
            if (!telefone.isEmpty()){
                Cliente_telefone_BEAN bean = new Cliente_telefone_BEAN();
                bean.setDescricao("");
                bean.setIdCliente(idCliente);
                bean.setNumero(telefone);
                bean.setTipo("Residencial");
                this.cliente.addTelefoneCliente(bean);
            }
        }catch (Exception erro){
            Tools.showMessage(this, "Atenção", erro.getMessage(), null, null, "e");
        }
    }

    /**
     * Loads the cities of the selected state into a new adapter, then selects the city matching
     * cidade_bean. If that city belongs to another state, nothing matches and the spinner keeps
     * its first entry. Errors, such as a null state or cidade_bean, are only printed to the stack
     * trace.
     */
    private void atualizarListaCidades(){
        try {
            this.estado_bean = (Estado_BEAN) cliente_cadastro_estado.getSelectedItem();
            this.cidades = this.cidade.searchAsListByUf(estado_bean.getUf());

            adapterCidades= new ArrayAdapter(this, android.R.layout.simple_spinner_item, cidades);
            adapterCidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cliente_cadastro_cidade.setAdapter(adapterCidades);

            for(int i = 0; i < cliente_cadastro_cidade.getCount(); i++){
                Cidade_BEAN aux = (Cidade_BEAN) cliente_cadastro_cidade.getItemAtPosition(i);
                if (aux.getCodigoMunicipio() == this.cidade_bean.getCodigoMunicipio()){
                    cliente_cadastro_cidade.setSelection(i);
                    break;
                }
            }

            adapterCidades.notifyDataSetChanged();

        }catch (Exception erro){
            erro.printStackTrace();
        }
    }

    /**
     * Reloads every state, selects the one with the same UF as the argument, then rebuilds the
     * city list. The state-selection listener may rebuild the city list again, giving the same
     * result.
     */
    private void atualizarListaEstados(Estado_BEAN estado){
        try {
            this.estados = this.estado.searchAsList();


            adapterEstados= new ArrayAdapter(this, android.R.layout.simple_spinner_item, estados);
            adapterEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cliente_cadastro_estado.setAdapter(adapterEstados);

            for(int i = 0; i < cliente_cadastro_estado.getCount(); i++){
                Estado_BEAN aux = (Estado_BEAN) cliente_cadastro_estado.getItemAtPosition(i);
                if (aux.getUf().equals(estado.getUf())){
                    cliente_cadastro_estado.setSelection(i);
                    break;
                }
            }

            adapterEstados.notifyDataSetChanged();
            this.atualizarListaCidades();

        }catch (Exception erro){
            erro.printStackTrace();
        }
    }



    /**
     * Starts the CEP lookup. The hyphen is stripped, so "12345-678" becomes the request path
     * CEP_WS_URL + "12345678/json". An empty field throws before the progress dialog opens.
     */
    public void buscarEnderecoClientePorCep(View v){
        try {
            if (cliente_cadastro_cep.getText().toString().isEmpty()){
                throw new Exception("Defina um CEP Para Buscar!");
            }
            this.setProgressDialog("Aguarde!", "Buscando Endereço...");
            RestServer rest = new RestServer(this.getBaseContext(), this, CONSTANTES.CEP_WS_URL+cliente_cadastro_cep.getText().toString().replace("-", "")+"/json");
            // The flag is handed back in restRequestCompleted, which only parses replies flagged
            // "CEP".
            rest.setFlag("CEP");
            rest.execute();
        }catch (Exception erro){
            Tools.showMessage(this, "Atenção", erro.getMessage(), null, progressDialog, "e");
        }

    }

    /**
     * Callback for the REST request. It dismisses the progress dialog first, whatever the result.
     * A failed request shows a connection message. A successful one is parsed as JSON.
     */
    @Override
    public void restRequestCompleted(String flag, Boolean statusCode, String response) {
        progressDialog.dismiss();

        if (statusCode == true){
            if (flag == "CEP"){
                try{
                    JSONObject json = new JSONObject(response);
                    // The reply may carry an "erro" field. Only when it is true is the lookup
                    // treated as "not found"; when it is absent or false, the address fields are
                    // read.
                    if (json.has("erro")) {
                        if (json.getBoolean("erro")){
                            throw new Exception("Endereço Não Encontrado! Tente Novamente!");
                        }
                    }

                    // getString throws if a field is missing. Fields filled before that point keep
                    // their new text, and the error message is shown.
                    cliente_cadastro_endereco.setText(json.getString("logradouro"));
                    cliente_cadastro_bairro.setText(json.getString("bairro"));
                    // Both targets are set from the reply's "uf" and "ibge" values before the
                    // lists are rebuilt, so that the refresh selects this state and then this
                    // city.
                    this.estado_bean = this.estado.loadByUf(json.getString("uf"));
                    this.cidade_bean = this.cidade.loadByCodigoMunicipio(Integer.valueOf(json.getString("ibge").toString()));
                    atualizarListaEstados(this.estado_bean);

                }
                catch (Exception erro){
                    Tools.showMessage(this, "Atenção", erro.getMessage(), null, null, "e");
                }
            }
        }else{
            Tools.showMessage(this, "Atenção", "Não foi possível consultar o CEP. Verifique a conexão e tente novamente.", null, null, "e");
        }
    }
    /**
     * Hides the soft keyboard through the window token of the focused view. When no view has
     * focus, a new View is used so the call still has a view to read a token from.
     */
    public static void hideKeyboard(Activity activity){
        InputMethodManager  imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        if (view == null){
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
