package it.mobile.food.view.mesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.cep.CepStub;
import stubs.foodws.FoodWsStub;
import stubs.sqlserver.SqlServerStub;

/** The main panel as LoginActivity opens it (seed: table 10 open, limit 100 tables, user joao). */
@RunWith(RobolectricTestRunner.class)
public class PainelInicialActivityTest {

    private static final String DOC = "12345678000190";
    private final Application app = RuntimeEnvironment.getApplication();
    private FoodWsStub foodWs;

    @Before
    public void setUp() throws Exception {
        // The call rows pulse forever: frames run only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        SqlServerStub.reset();
        foodWs = FoodWsStub.start(CONSTANTES.FOOD_WS_BASIC_USER, CONSTANTES.FOOD_WS_BASIC_PASS);
        foodWs.reset();
        CONSTANTES.FOOD_WS_URL_PADRAO = foodWs.url();
        CONSTANTES.CEP_WS_URL = CepStub.start().url();
        Configuracao config = new Configuracao(app);
        config.load();
        config.save(new HashMap<>(Map.of("SQL_SERVER", "127.0.0.1", "NOME_BANCO", "food", "FOOD_WS", foodWs.url(),
                "MAC", "AA:BB:CC:DD:EE:01", "SINCRONIZAR_OBSERVACOES", "N", "PESQUISA_PRODUTO_ABERTA_APOS_PANCAMENTO", "N",
                "TECLADO_NUMERICO_IDENTIFICACAO_MESA", "N", "TEMPO_VERIFICACAO_BG", "1")));
    }

    @Test
    public void listaMesasEAbrePorNumero() throws Exception {
        SqlServerStub.query("UPDATE TOTAL_CONFIG SET numeroPessoasObrigatorio = 1");
        PainelInicialActivity painel = entrar();
        RecyclerView mesas = painel.findViewById(R.id.recycler_mesas);
        assertEquals(1, mesas.getAdapter().getItemCount());
        assertEquals("1 mesa aberta", texto(painel, R.id.tv_contador_mesas));
        linha(mesas, 0).performClick();
        assertEquals("10", mesaAberta(painel).getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA));

        abrir(painel, "101");
        assertEquals("Não é Permitido Abrir Mesa/Cartão Maior que !100", mensagem());

        abrir(painel, "5");
        esperar(() -> painel.getSupportFragmentManager().findFragmentByTag("NumeroPessoasDialog") != null);
        DialogFragment pessoas = (DialogFragment) painel.getSupportFragmentManager().findFragmentByTag("NumeroPessoasDialog");
        pessoas.getView().findViewById(R.id.btnPlusHomemAdulto).performClick();
        pessoas.getView().findViewById(R.id.btnPlusCrianca).performClick();
        pessoas.getView().findViewById(R.id.btnConfirmar).performClick();
        esperar(() -> shadowOf(painel).peekNextStartedActivity() != null);
        assertEquals("5", mesaAberta(painel).getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA));
        assertEquals(2, inteiro("SELECT quantidadeEnviaConta FROM TOTAL_VENDA WHERE numComanda = '5' AND status = 1"));
        assertEquals(1, inteiro("SELECT qtdeCrianca FROM TOTAL_VENDA_PESSOAS"));
    }

    @Test
    public void chamadasListadasAtendidasEExcluidas() throws Exception {
        foodWs.addCall(DOC, "padrao", "7", "Chamar garçom");
        int conta = foodWs.addCall(DOC, "padrao", "9", "Pedir a conta");
        PainelInicialActivity painel = entrar();
        ((BottomNavigationView) painel.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_chamadas);
        RecyclerView chamadas = painel.findViewById(R.id.recycler_chamadas);
        esperar(() -> chamadas.getAdapter().getItemCount() == 2);
        assertEquals("Mesa 7", ((TextView) linha(chamadas, 0).findViewById(R.id.txtMesa)).getText().toString());

        linha(chamadas, 0).findViewById(R.id.btnAtender).performClick();
        esperar(() -> chamadas.getAdapter().getItemCount() == 1);
        assertEquals(1, foodWs.calls().get(0).status);

        new ChamadaAdapter.SwipeToDeleteCallback(painel, (ChamadaAdapter) chamadas.getAdapter())
                .onSwiped(chamadas.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        esperar(() -> chamadas.getAdapter().getItemCount() == 0);
        assertFalse(foodWs.calls().stream().anyMatch(c -> c.id == conta));
    }

    @Test
    public void menuAbreTelasEFazBackup() throws Exception {
        PainelInicialActivity painel = entrar();
        assertEquals(BaixarDadosActivity.class.getName(), menu(painel, R.id.config_baixar_dados).getComponent().getClassName());
        assertEquals(ClienteCadastroActivity.class.getName(), menu(painel, R.id.config_cadastro_clientes).getComponent().getClassName());
        assertEquals(MensagemActivity.class.getName(), menu(painel, R.id.config_imprimir_mensagem).getComponent().getClassName());

        new Db(app).getWritableDatabase().close();
        shadowOf(painel).clickMenuItem(R.id.config_bck);
        assertEquals("Backup realizado com sucesso!", mensagem());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "database_copy.db").length() > 0);
    }

    @Test
    public void clienteCadastradoComCep() throws Exception {
        ClienteCadastroActivity tela = Robolectric.buildActivity(ClienteCadastroActivity.class,
                menu(entrar(), R.id.config_cadastro_clientes)).setup().get();
        ((EditText) tela.findViewById(R.id.cliente_cadastro_nome)).setText("Maria Silva");
        ((EditText) tela.findViewById(R.id.cliente_cadastro_celular)).setText("21987654321");
        ((EditText) tela.findViewById(R.id.cliente_cadastro_cep)).setText("20010000");
        tela.findViewById(R.id.btnPesquisarCep).performClick();
        esperar(() -> texto(tela, R.id.cliente_cadastro_endereco).equals("Rua Primeiro de Março"));
        assertEquals("Rio de Janeiro", ((Spinner) tela.findViewById(R.id.cliente_cadastro_cidade)).getSelectedItem().toString());

        tela.findViewById(R.id.btnCadastrarCliente).performClick();
        Map<String, Object> cliente = SqlServerStub.query("SELECT * FROM TOTAL_CLIENTE WHERE nomeCompleto = 'MARIA SILVA'").get(0);
        assertEquals("20010-000", cliente.get("cep"));
        assertEquals(3, ((Number) cliente.get("idCidade")).intValue());
        assertEquals("(21)98765-4321", SqlServerStub.query("SELECT numero FROM TOTAL_TELEFONES WHERE idCliente = ?",
                cliente.get("idCliente")).get(0).get("numero"));
    }

    @Test
    public void mensagemImpressaNoSetor() throws Exception {
        SqlServerStub.query("INSERT INTO [food-filas].[dbo].[TOTAL_MENSAGEM] (texto) VALUES ('Trazer talheres'), ('Limpar mesa')");
        MensagemActivity tela = Robolectric.buildActivity(MensagemActivity.class,
                menu(entrar(), R.id.config_imprimir_mensagem)).setup().get();
        ((Spinner) tela.findViewById(R.id.spinnerSetores)).setSelection(1);
        RecyclerView salvas = tela.findViewById(R.id.recyclerViewMensagens);
        idle();
        assertEquals(2, salvas.getAdapter().getItemCount());
        linha(salvas, 1).findViewById(R.id.btnRemover).performClick();
        idle();
        assertEquals(1, salvas.getAdapter().getItemCount());
        assertEquals(1, SqlServerStub.query("SELECT * FROM [food-filas].[dbo].[TOTAL_MENSAGEM]").size());

        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("Sem cebola");
        tela.findViewById(R.id.btnConfirmar).performClick();
        assertEquals("Impressão enviada com sucesso!", mensagem());
        int id = inteiro("SELECT idMensagem FROM [food-filas].[dbo].[TOTAL_MENSAGEM] WHERE texto = 'Sem cebola'");
        Map<String, Object> impressao = SqlServerStub.query("SELECT * FROM [food-filas].[dbo].[TOTAL_IMPRESSOES]").get(0);
        assertEquals(2, ((Number) impressao.get("idSetor")).intValue());
        assertEquals("imprimirMensagemTablet", impressao.get("relatorio"));
        assertTrue(impressao.get("texto").toString().contains("\"mensagem\":" + id));
    }

    @Test
    public void sairVoltaAoLogin() throws Exception {
        PainelInicialActivity painel = entrar();
        assertEquals(1, SqlServerStub.query("SELECT * FROM CARDAPIO_OPERADORES_LOGADOS WHERE CODOPE = 2").size());
        shadowOf(painel).clickMenuItem(R.id.config_sair);
        esperar(painel::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(painel).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SqlServerStub.query("SELECT * FROM CARDAPIO_OPERADORES_LOGADOS").size());
        assertFalse(SessionStore.restaurar(app));
    }

    // ----------------------------------------------------------------------------- helpers

    /** Logs in as joao on the login screen and starts the panel it opens. */
    private PainelInicialActivity entrar() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest pedido = shadowOf(login).getLastRequestedPermission();
        shadowOf(app).grantPermissions(pedido.requestedPermissions);
        int[] concedidas = new int[pedido.requestedPermissions.length];
        Arrays.fill(concedidas, PackageManager.PERMISSION_GRANTED);
        login.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, concedidas);
        ((EditText) login.findViewById(R.id.login)).setText("joao");
        ((EditText) login.findViewById(R.id.senha)).setText("4321");
        while (shadowOf(login).getNextStartedActivity() != null) ; // the permission request
        login.findViewById(R.id.btnAcessar).performClick();
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        PainelInicialActivity p = Robolectric.buildActivity(PainelInicialActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        esperar(() -> p.findViewById(R.id.loading_mesas).getVisibility() != android.view.View.VISIBLE);
        return p;
    }

    private static void abrir(PainelInicialActivity painel, String numero) {
        ((EditText) painel.findViewById(R.id.numero_mesa)).setText(numero);
        painel.findViewById(R.id.btnAbrirMesa).performClick();
    }

    private static Intent mesaAberta(Activity painel) {
        Intent i = shadowOf(painel).getNextStartedActivity();
        assertEquals(MesaAbertaActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent menu(Activity painel, int item) {
        shadowOf(painel).clickMenuItem(item);
        return shadowOf(painel).getNextStartedActivity();
    }

    private static android.view.View linha(RecyclerView lista, int posicao) {
        idle();
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last message dialog shown (a progress dialog is not one), which is then closed. */
    private static String mensagem() throws InterruptedException {
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String texto = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        ShadowAlertDialog.reset();
        return texto;
    }

    private static int inteiro(String sql) throws Exception {
        List<Map<String, Object>> linhas = SqlServerStub.query(sql);
        return ((Number) linhas.get(0).values().iterator().next()).intValue();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void esperar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out", condicao.getAsBoolean());
    }
}
