package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Db;
import it.mobile.food.util.SessionStore;
import it.mobile.food.view.LoginActivity;
import it.mobile.food.view.MensagemActivity;
import it.mobile.food.view.adapter.chamadas.ChamadaAdapter;
import it.mobile.food.view.cadastros.cliente.ClienteCadastroActivity;
import it.mobile.food.view.config.BaixarDadosActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.cep.CepStub;
import stubs.foodws.FoodWsStub;
import stubs.sqlserver.SqlServerStub;

/** The main panel as LoginActivity opens it (seed: table 10 open, limit 100 tables, user joao). */
@RunWith(RobolectricTestRunner.class)
public class PainelInicialActivityTest {

    /**
     * The document number the calls are registered under in the FoodWS stub.
     */
    private static final String DOC = "12345678000190";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from iniciarStandIns so tests can add calls and read their status.
     */
    private FoodWsStub foodWs;

    @Before
    public void setUp() throws Exception {
        // The call rows pulse forever: frames run only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        foodWs = iniciarStandIns();
        // Points the postal-code lookup at a local CEP stub before any screen opens.
        CONSTANTES.CEP_WS_URL = CepStub.start().url();
        configurar(MAC_LIBERADO);
    }

    @Test
    public void listaMesasEAbrePorNumero() throws Exception {
        // A required people count makes opening a new table show NumeroPessoasDialog.
        SqlServerStub.query("UPDATE TOTAL_CONFIG SET numeroPessoasObrigatorio = 1");
        PainelInicialActivity painel = painel("joao", "4321");
        RecyclerView mesas = painel.findViewById(R.id.recycler_mesas);
        assertEquals(1, mesas.getAdapter().getItemCount());
        // The seed has one open table, table 10.
        assertEquals("1 mesa aberta", texto(painel, R.id.tv_contador_mesas));
        linha(mesas, 0).performClick();
        // Clicking the row opens MesaAbertaActivity with that table's number.
        assertEquals("10", mesaAberta(painel).getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA));

        digitarMesa(painel, "101");
        // 101 is over the limit of 100; the message is matched exactly as the app writes it.
        assertEquals("Não é Permitido Abrir Mesa/Cartão Maior que !100", mensagem());

        digitarMesa(painel, "5");
        // Table 5 is free, so opening it brings up the people dialog.
        View pessoas = dialogo(painel, "NumeroPessoasDialog");
        pessoas.findViewById(R.id.btnPlusHomemAdulto).performClick();
        pessoas.findViewById(R.id.btnPlusCrianca).performClick();
        pessoas.findViewById(R.id.btnConfirmar).performClick();
        // peekNextStartedActivity leaves the intent in place, so mesaAberta can still take it once
        // the table has opened.
        esperar(() -> shadowOf(painel).peekNextStartedActivity() != null);
        assertEquals("5", mesaAberta(painel).getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA));
        // After one adult and one child were added, the sale stores 2 for quantidadeEnviaConta and
        // the people row stores 1 child.
        assertEquals(2, inteiro("SELECT quantidadeEnviaConta FROM TOTAL_VENDA WHERE numComanda = '5' AND status = 1"));
        assertEquals(1, inteiro("SELECT qtdeCrianca FROM TOTAL_VENDA_PESSOAS"));
    }

    @Test
    public void chamadasListadasAtendidasEExcluidas() throws Exception {
        foodWs.addCall(DOC, "padrao", "7", "Chamar garçom");
        // The id is kept to check later that this call was deleted.
        int conta = foodWs.addCall(DOC, "padrao", "9", "Pedir a conta");
        // behind the refused release check: the test sets the FoodWS address itself
        Configuracao configuracao = new Configuracao(app);
        // The stored configuration is loaded first, and only the FOOD_WS key is passed to save.
        configuracao.load();
        configuracao.save(new HashMap<>(Map.of("FOOD_WS", foodWs.url())));
        PainelInicialActivity painel = painel("joao", "4321");
        ((BottomNavigationView) painel.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_chamadas);
        RecyclerView chamadas = painel.findViewById(R.id.recycler_chamadas);
        // The calls arrive asynchronously; the wait polls until both are listed.
        esperar(() -> chamadas.getAdapter().getItemCount() == 2);
        // Row 0 is table 7, the first call added.
        assertEquals("Mesa 7", ((TextView) linha(chamadas, 0).findViewById(R.id.txtMesa)).getText().toString());

        // Answering removes the call from the list and sets its status to 1 on the stub.
        linha(chamadas, 0).findViewById(R.id.btnAtender).performClick();
        esperar(() -> chamadas.getAdapter().getItemCount() == 1);
        assertEquals(1, foodWs.calls().get(0).status);

        // The swipe handler is called directly with a left swipe on the remaining row, the bill
        // request.
        new ChamadaAdapter.SwipeToDeleteCallback(painel, (ChamadaAdapter) chamadas.getAdapter())
                .onSwiped(chamadas.getChildViewHolder(linha(chamadas, 0)), ItemTouchHelper.LEFT);
        esperar(() -> chamadas.getAdapter().getItemCount() == 0);
        // The deleted call is matched on the stub by the id kept above.
        assertFalse(foodWs.calls().stream().anyMatch(c -> c.id == conta));
    }

    @Test
    public void menuAbreTelasEFazBackup() throws Exception {
        PainelInicialActivity painel = painel("joao", "4321");
        // menu() clicks the item and returns the started intent, so each screen is checked by
        // class name without being built.
        assertEquals(BaixarDadosActivity.class.getName(), menu(painel, R.id.config_baixar_dados).getComponent().getClassName());
        assertEquals(ClienteCadastroActivity.class.getName(), menu(painel, R.id.config_cadastro_clientes).getComponent().getClassName());
        assertEquals(MensagemActivity.class.getName(), menu(painel, R.id.config_imprimir_mensagem).getComponent().getClassName());

        // Opening and closing a writable database creates the database file before the backup
        // copies it.
        new Db(app).getWritableDatabase().close();
        shadowOf(painel).clickMenuItem(R.id.config_bck);
        assertEquals("Backup realizado com sucesso!", mensagem());
        // The copy goes to external storage as database_copy.db and must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "database_copy.db").length() > 0);
    }

    @Test
    public void clienteCadastradoComCep() throws Exception {
        ClienteCadastroActivity tela = Robolectric.buildActivity(ClienteCadastroActivity.class,
                menu(painel("joao", "4321"), R.id.config_cadastro_clientes)).setup().get();
        ((EditText) tela.findViewById(R.id.cliente_cadastro_nome)).setText("Maria Silva");
        ((EditText) tela.findViewById(R.id.cliente_cadastro_celular)).setText("21987654321");
        ((EditText) tela.findViewById(R.id.cliente_cadastro_cep)).setText("20010000");
        // The lookup goes to the CEP stub; the wait ends when its answer fills the address field.
        tela.findViewById(R.id.btnPesquisarCep).performClick();
        esperar(() -> texto(tela, R.id.cliente_cadastro_endereco).equals("Rua Primeiro de Março"));
        // The lookup also sets the city spinner.
        assertEquals("Rio de Janeiro", ((Spinner) tela.findViewById(R.id.cliente_cadastro_cidade)).getSelectedItem().toString());

        tela.findViewById(R.id.btnCadastrarCliente).performClick();
        // The name is stored in upper case.
        Map<String, Object> cliente = SqlServerStub.query("SELECT * FROM TOTAL_CLIENTE WHERE nomeCompleto = 'MARIA SILVA'").get(0);
        // CEP and phone are stored formatted: 20010000 becomes 20010-000 and 21987654321 becomes
        // (21)98765-4321.
        assertEquals("20010-000", cliente.get("cep"));
        // The client row keeps the city as id 3.
        assertEquals(3, ((Number) cliente.get("idCidade")).intValue());
        assertEquals("(21)98765-4321", SqlServerStub.query("SELECT numero FROM TOTAL_TELEFONES WHERE idCliente = ?",
                cliente.get("idCliente")).get(0).get("numero"));
    }

    @Test
    public void mensagemImpressaNoSetor() throws Exception {
        // Two saved messages are seeded on the server.
        SqlServerStub.query("INSERT INTO [food-filas].[dbo].[TOTAL_MENSAGEM] (texto) VALUES ('Trazer talheres'), ('Limpar mesa')");
        MensagemActivity tela = Robolectric.buildActivity(MensagemActivity.class,
                menu(painel("joao", "4321"), R.id.config_imprimir_mensagem)).setup().get();
        ((Spinner) tela.findViewById(R.id.spinnerSetores)).setSelection(1);
        RecyclerView salvas = tela.findViewById(R.id.recyclerViewMensagens);
        idle();
        assertEquals(2, salvas.getAdapter().getItemCount());
        // Removing the second message deletes it on the server too.
        linha(salvas, 1).findViewById(R.id.btnRemover).performClick();
        idle();
        assertEquals(1, salvas.getAdapter().getItemCount());
        assertEquals(1, SqlServerStub.query("SELECT * FROM [food-filas].[dbo].[TOTAL_MENSAGEM]").size());

        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("Sem cebola");
        // Confirming saves the new message and queues a print for the sector.
        tela.findViewById(R.id.btnConfirmar).performClick();
        assertEquals("Impressão enviada com sucesso!", mensagem());
        int id = inteiro("SELECT idMensagem FROM [food-filas].[dbo].[TOTAL_MENSAGEM] WHERE texto = 'Sem cebola'");
        Map<String, Object> impressao = SqlServerStub.query("SELECT * FROM [food-filas].[dbo].[TOTAL_IMPRESSOES]").get(0);
        assertEquals(2, ((Number) impressao.get("idSetor")).intValue());
        assertEquals("imprimirMensagemTablet", impressao.get("relatorio"));
        // The print's JSON text refers to the new message by its id.
        assertTrue(impressao.get("texto").toString().contains("\"mensagem\":" + id));
    }

    @Test
    public void sairVoltaAoLogin() throws Exception {
        PainelInicialActivity painel = painel("joao", "4321");
        // Login registers a session row for operator code 2.
        assertEquals(1, SqlServerStub.query("SELECT * FROM CARDAPIO_OPERADORES_LOGADOS WHERE CODOPE = 2").size());
        shadowOf(painel).clickMenuItem(R.id.config_sair);
        // Logout completes asynchronously; the wait ends when the panel is finishing.
        esperar(painel::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(painel).getNextStartedActivity().getComponent().getClassName());
        // No logged-in rows remain after logout.
        assertEquals(0, SqlServerStub.query("SELECT * FROM CARDAPIO_OPERADORES_LOGADOS").size());
        // restaurar returns false because the stored session was cleared.
        assertFalse(SessionStore.restaurar(app));
    }

    // ----------------------------------------------------------------------------- helpers

    private static Intent mesaAberta(Activity painel) {
        // getNextStartedActivity consumes the intent, so each open is read once.
        Intent i = shadowOf(painel).getNextStartedActivity();
        assertEquals(MesaAbertaActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent menu(Activity painel, int item) {
        // Clicks the menu item, then returns the intent it started, or null if none.
        shadowOf(painel).clickMenuItem(item);
        return shadowOf(painel).getNextStartedActivity();
    }

    private static View linha(RecyclerView lista, int posicao) {
        // idle() lays the list out first so a holder exists for the position.
        idle();
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    private static int inteiro(String sql) throws Exception {
        // Returns the first column of the first row as an int; casting to Number covers whichever
        // numeric type the stub returns.
        return ((Number) SqlServerStub.query(sql).get(0).values().iterator().next()).intValue();
    }
}
