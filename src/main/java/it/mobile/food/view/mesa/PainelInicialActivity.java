/*
 * Shows the open tables and the pending waiter calls in two panes switched by the bottom
 * navigation, and opens tables through Venda. Every load runs on a new background thread and hands
 * its result to the UI thread with runOnUiThread, where the shared lists mesas and chamadas are
 * cleared, refilled and their adapters notified. onResume redraws the last-table strip from
 * UltimaMesaTrabalhadaStore, reports a pending launch once and then reloads whichever pane is
 * visible. Opening a table goes through abrirMesa, then pedirNumeroPessoas when needed, then
 * exibirMesa. Waiter calls are listed, confirmed and deleted with synchronous execute calls on
 * ApiClient's service.
 */
package it.mobile.food.view.mesa;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Usuario;
import it.mobile.food.controller.Venda;
import it.mobile.food.model.chamaGarcom.Chamada;
import it.mobile.food.network.ApiClient;
import it.mobile.food.network.dto.confirmacoes.ConfirmarRequisicao;
import it.mobile.food.network.dto.confirmacoes.ConfirmarResposta;
import it.mobile.food.network.dto.consultas.ConsultaRequisicao;
import it.mobile.food.network.dto.consultas.ConsultaResposta;
import it.mobile.food.network.dto.consultas.ConsultaSolicitacao;
import it.mobile.food.network.dto.exclusoes.ExclusaoRequisicao;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Db;
import it.mobile.food.util.LancamentoPendenteStore;
import it.mobile.food.util.SessionStore;
import it.mobile.food.util.Tools;
import it.mobile.food.util.UltimaMesaTrabalhadaStore;
import it.mobile.food.view.BaseVewActivity;
import it.mobile.food.view.LoginActivity;
import it.mobile.food.view.MensagemActivity;
import it.mobile.food.view.adapter.chamadas.ChamadaAdapter;
import it.mobile.food.view.adapter.mesas.MesaAbertaAdapter;
import it.mobile.food.view.cadastros.cliente.ClienteCadastroActivity;
import it.mobile.food.view.config.BaixarDadosActivity;

import j$.time.LocalDateTime;
import j$.time.OffsetDateTime;
import j$.time.ZoneId;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Main panel opened after login: open tables (open one by number or by a tap), the strip of the
 * last table worked on, waiter calls from FoodWS and the general options menu.
 */
public class PainelInicialActivity extends BaseVewActivity
        implements MesaAbertaAdapter.OnMesaClickListener, ChamadaAdapter.OnChamadaListener {

    /** Above this many open tables the cards switch to the compact layout. */
    private static final int LIMITE_MESAS_MODO_NORMAL = 12;

    /** Only the calls still waiting for a waiter are listed. */
    private static final int STATUS_CHAMADA_PENDENTE = 0;

    /**
     * Views found once in onCreate; the loaders below only change their visibility and text.
     */
    private View content_mesas, content_chamadas, loading_mesas, layout_empty_mesas, faixa_confirmacao;
    private TextView tv_contador_mesas, txt_empty_chamadas, tv_faixa_titulo, tv_faixa_detalhe;
    private EditText numero_mesa;
    /**
     * Kept as a field so exibirMesas can switch between two and four columns.
     */
    private GridLayoutManager gridMesas;

    /**
     * Never reassigned: the adapter holds this same list, so it is only cleared and refilled on
     * the UI thread and then the adapter is notified.
     */
    private final List<Venda_BEAN> mesas = new ArrayList<Venda_BEAN>();
    private MesaAbertaAdapter mesaAdapter;

    /**
     * Also shared with ChamadaAdapter; onDeletar removes rows through the adapter rather than from
     * this list directly.
     */
    private final List<Chamada> chamadas = new ArrayList<Chamada>();
    private ChamadaAdapter chamadaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesa_painel_inicial_activity);
        init();

        content_mesas = findViewById(R.id.content_mesas);
        content_chamadas = findViewById(R.id.content_chamadas);
        loading_mesas = findViewById(R.id.loading_mesas);
        layout_empty_mesas = findViewById(R.id.layout_empty_mesas);
        faixa_confirmacao = findViewById(R.id.faixa_confirmacao);
        tv_contador_mesas = findViewById(R.id.tv_contador_mesas);
        txt_empty_chamadas = findViewById(R.id.txt_empty_chamadas);
        tv_faixa_titulo = findViewById(R.id.tv_faixa_titulo);
        tv_faixa_detalhe = findViewById(R.id.tv_faixa_detalhe);
        numero_mesa = findViewById(R.id.numero_mesa);

        RecyclerView recycler_mesas = findViewById(R.id.recycler_mesas);
        // Two columns is the normal layout; exibirMesas widens it to four in compact mode.
        gridMesas = new GridLayoutManager(this, 2);
        recycler_mesas.setLayoutManager(gridMesas);
        mesaAdapter = new MesaAbertaAdapter(mesas, this, this);
        recycler_mesas.setAdapter(mesaAdapter);

        RecyclerView recycler_chamadas = findViewById(R.id.recycler_chamadas);
        recycler_chamadas.setLayoutManager(new LinearLayoutManager(this));
        // The adapter casts its context to this activity for the "Atender" button.
        chamadaAdapter = new ChamadaAdapter(chamadas, this, this);
        recycler_chamadas.setAdapter(chamadaAdapter);
        new ItemTouchHelper(new ChamadaAdapter.SwipeToDeleteCallback(this, chamadaAdapter))
                .attachToRecyclerView(recycler_chamadas);

        ((Button) findViewById(R.id.btnAbrirMesa)).setOnClickListener(v ->
                abrirMesa(numero_mesa.getText().toString().trim(), ""));
        findViewById(R.id.txt_atualizar_mesas).setOnClickListener(v -> carregarMesas());
        // Hides the strip at once, without waiting for the next onResume.
        findViewById(R.id.btn_faixa_dispensar).setOnClickListener(v -> {
            UltimaMesaTrabalhadaStore.dispensar();
            faixa_confirmacao.setVisibility(View.GONE);
        });

        BottomNavigationView bottom_nav = findViewById(R.id.bottom_nav);
        // Any item other than nav_chamadas shows the tables pane; returning true keeps the tapped
        // item selected.
        bottom_nav.setOnItemSelectedListener(item -> {
            boolean chamadasSelecionada = item.getItemId() == R.id.nav_chamadas;
            content_mesas.setVisibility(chamadasSelecionada ? View.GONE : View.VISIBLE);
            content_chamadas.setVisibility(chamadasSelecionada ? View.VISIBLE : View.GONE);
            if (chamadasSelecionada) carregarChamadas();
            else carregarMesas();
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        atualizarFaixaUltimaMesa();

        // A launch sent without waiting for its print (naoVerificarImpressoes) leaves its comanda
        // marked; it is reported once, here.
        String pendente = LancamentoPendenteStore.consumir(this);
        if (pendente != null) {
            Toast.makeText(this, "Mesa " + pendente + ": lançamento enviado sem conferência da impressão.",
                    Toast.LENGTH_LONG).show();
        }

        // Only the visible pane is reloaded, so coming back from a table refreshes the list the
        // user was looking at.
        if (content_chamadas.getVisibility() == View.VISIBLE) carregarChamadas();
        else carregarMesas();
    }

    // ----------------------------------------------------------------------------------- Mesas

    private void carregarMesas() {
        // The spinner is hidden again by exibirMesas on success or by the error branch below.
        loading_mesas.setVisibility(View.VISIBLE);
        new Thread(() -> {
            try {
                // Runs off the UI thread because the query may block; the result is only touched
                // on the UI thread.
                ArrayList<Venda_BEAN> abertas = new Venda(PainelInicialActivity.this).buscarMesasAbertas();
                runOnUiThread(() -> exibirMesas(abertas));
            } catch (Exception e) {
                runOnUiThread(() -> {
                    loading_mesas.setVisibility(View.GONE);
                    Tools.showMessage(PainelInicialActivity.this, "Atenção", e.getMessage(), null, null, "e");
                });
            }
        }).start();
    }

    /**
     * Example: 13 open tables exceed the limit of 12, so cards go compact in 4 columns; exactly 12
     * keeps 2 columns. The counter reads "1 mesa aberta" for one table and "0 mesas abertas" with
     * the empty layout shown for none.
     */
    private void exibirMesas(List<Venda_BEAN> abertas) {
        loading_mesas.setVisibility(View.GONE);
        mesas.clear();
        mesas.addAll(abertas);
        boolean compacto = mesas.size() > LIMITE_MESAS_MODO_NORMAL;
        mesaAdapter.setModoCompacto(compacto);
        gridMesas.setSpanCount(compacto ? 4 : 2);
        mesaAdapter.notifyDataSetChanged();
        tv_contador_mesas.setText(mesas.size() + (mesas.size() == 1 ? " mesa aberta" : " mesas abertas"));
        layout_empty_mesas.setVisibility(mesas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A listed table is already open: the open-table screen takes it by its number. */
    @Override
    public void onMesaClick(Venda_BEAN venda) {
        // Skips Venda.abrir and the people prompt, going straight to the table screen.
        exibirMesa(venda);
    }

    /**
     * Venda.abrir validates the number and the table's state and brings its items to the device;
     * its messages are shown as they are. The people count is asked first when it is mandatory and
     * the sale has none yet.
     */
    private void abrirMesa(String numComanda, String identificacao) {
        // On success the dialog is dismissed here; on failure it is handed to Tools.showMessage
        // with the error.
        setProgressDialog("Aguarde", "Abrindo Mesa/Comanda...");
        new Thread(() -> {
            try {
                Venda venda = new Venda(PainelInicialActivity.this);
                Venda_BEAN bean = venda.abrir(numComanda, identificacao);
                // Short-circuit: listarVendaPessoas is only queried when the people count is
                // mandatory.
                boolean pedirPessoas = CONSTANTES.numeroPessoasObrigatorio
                        && venda.listarVendaPessoas(bean.getIdVenda()) == null;
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    // The typed number is cleared only on success, so after an error it stays for
                    // a retry.
                    numero_mesa.setText("");
                    if (pedirPessoas) pedirNumeroPessoas(bean);
                    else exibirMesa(bean);
                });
            } catch (Exception e) {
                runOnUiThread(() -> Tools.showMessage(PainelInicialActivity.this, "Atenção",
                        e.getMessage(), null, progressDialog, "e"));
            }
        }).start();
    }

    private void pedirNumeroPessoas(Venda_BEAN bean) {
        // The count comes back through the callback; saving it runs on its own thread, and the
        // table opens only after alterarQuantidadeEnviaConta succeeds, otherwise the error is
        // shown and the panel stays.
        MesaAbertaActivity.pedirNumeroPessoas(this, bean.getIdVenda(), null, pessoas -> new Thread(() -> {
            try {
                new Venda(PainelInicialActivity.this).alterarQuantidadeEnviaConta(pessoas);
                runOnUiThread(() -> exibirMesa(bean));
            } catch (Exception e) {
                runOnUiThread(() -> Tools.showMessage(PainelInicialActivity.this, "Atenção",
                        e.getMessage(), null, null, "e"));
            }
        }).start());
    }

    private void exibirMesa(Venda_BEAN bean) {
        // The visit is recorded before the screen starts, so on return the strip describes this
        // table.
        UltimaMesaTrabalhadaStore.iniciarVisita(bean.getNumComanda());
        Intent mesa = new Intent(this, MesaAbertaActivity.class);
        mesa.putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, bean.getNumComanda());
        mesa.putExtra(MesaAbertaActivity.EXTRA_IDENTIFICACAO, bean.getIdentificacao());
        startActivity(mesa);
    }

    private void atualizarFaixaUltimaMesa() {
        // With nothing to confirm the strip is hidden and no text is built.
        if (!UltimaMesaTrabalhadaStore.temConfirmacaoVisivel()) {
            faixa_confirmacao.setVisibility(View.GONE);
            return;
        }
        String mesa = "Mesa " + UltimaMesaTrabalhadaStore.getNumComanda();
        // Any outcome other than the three listed reads as "aberta"; for example 3 launched items
        // on table 12 give "Mesa 12: 3 item(ns) lançado(s)".
        switch (UltimaMesaTrabalhadaStore.getDesfecho()) {
            case UltimaMesaTrabalhadaStore.DESFECHO_ITENS_LANCADOS:
                tv_faixa_titulo.setText(mesa + ": " + UltimaMesaTrabalhadaStore.getQuantidadeItens() + " item(ns) lançado(s)");
                break;
            case UltimaMesaTrabalhadaStore.DESFECHO_CONTA_ENVIADA:
                tv_faixa_titulo.setText(mesa + ": conta enviada");
                break;
            case UltimaMesaTrabalhadaStore.DESFECHO_PAGAMENTO:
                tv_faixa_titulo.setText(mesa + ": pagamento registrado");
                break;
            default:
                tv_faixa_titulo.setText(mesa + ": aberta");
                break;
        }
        int minutos = UltimaMesaTrabalhadaStore.getMinutosDecorridos();
        // 0 minutes, or any value below 1, shows "agora"; 5 shows "há 5 min".
        tv_faixa_detalhe.setText(minutos < 1 ? "agora" : "há " + minutos + " min");
        faixa_confirmacao.setVisibility(View.VISIBLE);
    }

    // -------------------------------------------------------------------------------- Chamadas

    /**
     * Calls come from FoodWS at the FOOD_WS setting; with no URL set, the client's own error is
     * shown in place of the list.
     */
    private void carregarChamadas() {
        // No spinner is shown for calls; the list just changes when the answer arrives.
        new Thread(() -> {
            try {
                // Asks only for calls with status 0, the ones still waiting.
                Response<ConsultaResposta> resposta = ApiClient.getService().consultarSolicitacoes(
                        new ConsultaRequisicao(CONSTANTES.documentoLoja, CONSTANTES.AMBIENTE, STATUS_CHAMADA_PENDENTE)).execute();
                ConsultaResposta corpo = resposta.body();
                // A successful HTTP answer can still fail through isSucesso; then the body's
                // message is used, and without a body only the HTTP code is reported.
                if (!resposta.isSuccessful() || corpo == null || !corpo.isSucesso()) {
                    throw new Exception(corpo != null ? corpo.getMensagem() : "FoodWS: HTTP " + resposta.code());
                }
                List<Chamada> lista = new ArrayList<Chamada>();
                // A null list from the service is treated as no calls, showing "Nenhuma chamada."
                if (corpo.getSolicitacoes() != null) {
                    for (ConsultaSolicitacao s : corpo.getSolicitacoes()) {
                        // The status is kept as text and the date may be null when lerData cannot
                        // read it.
                        lista.add(new Chamada(s.getId(), s.getMesa(), s.getTipoChamada(),
                                lerData(s.getDataSolicitacao()), String.valueOf(s.getStatus())));
                    }
                }
                runOnUiThread(() -> exibirChamadas(lista, "Nenhuma chamada."));
            } catch (Exception e) {
                // On failure the list is emptied and the error text takes the place of the empty
                // message.
                runOnUiThread(() -> exibirChamadas(new ArrayList<Chamada>(), e.getMessage()));
            }
        }).start();
    }

    /**
     * The message is set every time but only shown when the list ends up empty.
     */
    private void exibirChamadas(List<Chamada> lista, String mensagemVazia) {
        chamadas.clear();
        chamadas.addAll(lista);
        chamadaAdapter.notifyDataSetChanged();
        txt_empty_chamadas.setText(mensagemVazia);
        txt_empty_chamadas.setVisibility(chamadas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The service sends the date as text, with or without an offset. */
    private static OffsetDateTime lerData(String data) {
        // Text with an offset parses directly; text without one is read as a local date-time in
        // the device's zone; anything else, null included, throws and yields null.
        try {
            return OffsetDateTime.parse(data);
        } catch (Exception e) {
            try {
                return LocalDateTime.parse(data).atZone(ZoneId.systemDefault()).toOffsetDateTime();
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /** Called by ChamadaAdapter's "Atender" button: confirms the calls of that table. */
    public void confirmarChamada(Chamada chamada) {
        new Thread(() -> {
            try {
                // The request carries the table number and the waiter's name, not the call's id.
                Response<ConfirmarResposta> resposta = ApiClient.getService().confirmarSolicitacao(
                        new ConfirmarRequisicao(CONSTANTES.documentoLoja, chamada.mesa, CONSTANTES.nomeColaborador)).execute();
                ConfirmarResposta corpo = resposta.body();
                if (!resposta.isSuccessful() || corpo == null || !corpo.isSucesso()) {
                    throw new Exception(corpo != null ? corpo.getMensagem() : "FoodWS: HTTP " + resposta.code());
                }
                runOnUiThread(() -> {
                    Toast.makeText(this, "Chamada da mesa " + chamada.mesa + " atendida.", Toast.LENGTH_SHORT).show();
                    // Reloading after success drops the confirmed calls from the list.
                    carregarChamadas();
                });
            } catch (Exception e) {
                runOnUiThread(() -> Tools.showMessage(PainelInicialActivity.this, "Atenção",
                        e.getMessage(), null, null, "e"));
            }
        }).start();
    }

    @Override
    public void onAtender(Chamada chamada, int position) {
        confirmarChamada(chamada);
    }

    /** A swipe deletes the call on FoodWS; the row leaves the list only when that succeeds. */
    @Override
    public void onDeletar(Chamada chamada, int position) {
        new Thread(() -> {
            try {
                Response<Void> resposta = ApiClient.getService().excluirSolicitacao(chamada.getIdExterno(),
                        new ExclusaoRequisicao(CONSTANTES.nomeColaborador)).execute();
                // Only the HTTP status is checked, as this answer has no body.
                if (!resposta.isSuccessful()) {
                    throw new Exception("FoodWS: HTTP " + resposta.code());
                }
                runOnUiThread(() -> {
                    // The row is looked up again by id because the list may have been reloaded
                    // while the request ran, making the swiped position stale.
                    int atual = indiceDaChamada(chamada);
                    if (atual >= 0) chamadaAdapter.removerItem(atual);
                    txt_empty_chamadas.setText("Nenhuma chamada.");
                    txt_empty_chamadas.setVisibility(chamadas.isEmpty() ? View.VISIBLE : View.GONE);
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    int atual = indiceDaChamada(chamada);
                    // Redrawing the row brings it back into view after a swipe that failed on the
                    // server.
                    if (atual >= 0) chamadaAdapter.notifyItemChanged(atual);
                    Tools.showMessage(PainelInicialActivity.this, "Atenção", e.getMessage(), null, null, "e");
                });
            }
        }).start();
    }

    /** Current row of the call in the list, matched by its FoodWS id; -1 when it is no longer listed. */
    private int indiceDaChamada(Chamada chamada) {
        for (int i = 0; i < chamadas.size(); i++) {
            if (chamadas.get(i).getIdExterno() == chamada.getIdExterno()) return i;
        }
        return -1;
    }

    // ----------------------------------------------------------------------------------- Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.configs_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true below; unknown items go to the superclass.
        if (id == R.id.config_baixar_dados) {
            startActivity(new Intent(this, BaixarDadosActivity.class));
        } else if (id == R.id.config_cadastro_clientes) {
            startActivity(new Intent(this, ClienteCadastroActivity.class));
        } else if (id == R.id.config_imprimir_mensagem) {
            startActivity(new Intent(this, MensagemActivity.class));
        } else if (id == R.id.config_bck) {
            // Runs on the UI thread; Db.Backup returns error text, and an empty text counts as
            // success.
            String erro = Db.Backup();
            if (erro.isEmpty()) {
                Tools.showMessage(this, "Backup", "Backup realizado com sucesso!", null, null, "s");
            } else {
                Tools.showMessage(this, "Atenção", erro, null, null, "e");
            }
        } else if (id == R.id.config_sair) {
            sair();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void sair() {
        // Logoff runs on a worker thread; local session data is cleared only after it succeeds, so
        // on failure the user stays logged in here.
        setProgressDialog("Aguarde", "Saindo...");
        new Thread(() -> {
            try {
                new Usuario(PainelInicialActivity.this).logoff(CONSTANTES.idUsuario);
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    SessionStore.limpar(PainelInicialActivity.this);
                    UltimaMesaTrabalhadaStore.limpar();
                    // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the stack and
                    // removes the screens above it, and finish closes this panel.
                    startActivity(new Intent(PainelInicialActivity.this, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> Tools.showMessage(PainelInicialActivity.this, "Atenção",
                        e.getMessage(), null, progressDialog, "e"));
            }
        }).start();
    }
}
