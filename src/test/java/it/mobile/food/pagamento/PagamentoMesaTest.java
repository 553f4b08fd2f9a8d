package it.mobile.food.pagamento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import it.mobile.food.BEAN.Pagamento_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Configuracao;
import it.mobile.food.controller.Pagamento;
import it.mobile.food.controller.PagamentoPendente;
import it.mobile.food.controller.Produto;
import it.mobile.food.controller.Tamanho;
import it.mobile.food.model.FormaPagamentoSync_model;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.mesa.MesaAbertaActivity;
import stubs.payment.PrinterAppsStub;
import stubs.payment.StoneAppStub;
import stubs.sqlserver.SqlServerStub;

/**
 * Paying the open table 10 (2 x 6.00 + 10% service = 13.20): cash, split, the Stone terminal
 * (stand-in declines unless told), refund, receipt, and the error paths the flow checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PagamentoMesaTest {

    private MesaAbertaActivity mesa;

    @Before
    public void setUp() throws Exception {
        SqlServerStub.reset();
        CONSTANTES.SQL_SERVER = "127.0.0.1";
        CONSTANTES.SQL_DB = "food";
        CONSTANTES.mac = "AA:BB:CC:DD:EE:01";
        CONSTANTES.idUsuario = 2;
        CONSTANTES.idColaborador = 2;
        CONSTANTES.nomeColaborador = "Joao Lima";
        new FormaPagamentoSync_model(RuntimeEnvironment.getApplication()).sincronizar(1);
        new Configuracao(RuntimeEnvironment.getApplication()).carregarConfiguracoesFood();
        new Tamanho(RuntimeEnvironment.getApplication()).baixarDados();
        new Produto(RuntimeEnvironment.getApplication()).sincronizarProdutos();
    }

    @Test
    public void dinheiroComTroco() throws Exception {
        abrirMesa("CELULAR");
        pagarTudo(R.id.btn_dinheiro);
        EditText recebido = view("DinheiroDialog", R.id.edt_valor_recebido);
        recebido.setText("2000");
        click("DinheiroDialog", R.id.btn_confirmar_dinheiro);
        concluir();

        Map<String, Object> pendente = SqlServerStub.query("SELECT * FROM TOTAL_PAGAMENTOS_PENDENTES").get(0);
        assertEquals(1, pendente.get("idFormaPagamento"));
        assertEquals(13.20, ((Number) pendente.get("valorFinal")).doubleValue(), 0.001);
        assertEquals(6.80, ((Number) pendente.get("troco")).doubleValue(), 0.001);
        Pagamento_BEAN local = pagamentos().get(0);
        assertEquals(20.00, local.getValorRecebido(), 0.001);
        assertEquals(6.80, local.getTroco(), 0.001);
        esperar(() -> mesa.findViewById(R.id.fab_pagar).getVisibility() == View.GONE);
        esperar(() -> SqlServerStub.query("SELECT * FROM TOTAL_VENDA WHERE idVenda = 1 AND posPagando IS NULL").size() == 1);
        assertNull(PrinterAppsStub.atender());
    }

    @Test
    public void dividirEntreDuasPessoas() throws Exception {
        abrirMesa("CELULAR");
        click(R.id.fab_pagar);
        click("ValorPagamentoSheet", R.id.btn_dividir);
        click("DividirPessoasSheet", R.id.atalho_2);
        click("DividirPessoasSheet", R.id.btn_confirmar_divisao);
        for (int pessoa = 1; pessoa <= 2; pessoa++) {
            click("FormaPagamentoSheet", R.id.btn_dinheiro);
            if (pessoa == 1) ((EditText) view("DinheiroDialog", R.id.edt_valor_recebido)).setText("660");
            click("DinheiroDialog", R.id.btn_confirmar_dinheiro);
            concluir();
        }
        List<Pagamento_BEAN> feitos = pagamentos();
        assertEquals(2, feitos.size());
        assertEquals(6.60, feitos.get(0).getValor(), 0.001);
        assertEquals(6.60, feitos.get(1).getValor(), 0.001);
        esperar(() -> mesa.findViewById(R.id.fab_pagar).getVisibility() == View.GONE);
    }

    @Test
    public void terminalRecusa() throws Exception {
        abrirMesa("STONE");
        pagarTudo(R.id.btn_credito);
        Uri pedido = StoneAppStub.atender().getData();
        assertEquals("1320", pedido.getQueryParameter("amount"));
        assertEquals("CREDIT", pedido.getQueryParameter("transaction_type"));
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Transação negada", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(pagamentos().isEmpty());
        esperar(() -> SqlServerStub.query("SELECT * FROM TOTAL_VENDA WHERE idVenda = 1 AND posPagando IS NULL").size() == 1);
    }

    @Test
    public void terminalAprovaEImprimeComprovante() throws Exception {
        abrirMesa("STONE");
        pagarTudo(R.id.btn_pix);
        StoneAppStub.aprovarProxima();
        assertEquals("PIX", StoneAppStub.atender().getData().getQueryParameter("transaction_type"));
        concluir();

        Pagamento_BEAN pix = pagamentos().get(0);
        assertEquals("ATK1", pix.getNsu());
        assertEquals("AUT1", pix.getAuthCode());
        assertEquals(4, SqlServerStub.query("SELECT * FROM TOTAL_PAGAMENTOS_PENDENTES").get(0).get("idFormaPagamento"));
        esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent impressao = PrinterAppsStub.atender();
        assertTrue(impressao.getData().getQueryParameter("PRINTABLE_CONTENT").contains("\"type\":\"image\""));
    }

    @Test
    public void estorno() throws Exception {
        int idPendente = new PagamentoPendente().inserir(1, 2, 13.20, 13.20, 0, "ATK7", "uuid-7", 2, "");
        Pagamento_BEAN credito = new Pagamento_BEAN();
        credito.setIdVenda(1);
        credito.setForma(Pagamento_BEAN.Forma.CREDITO);
        credito.setValor(13.20);
        credito.setNsu("ATK7");
        credito.setIdPagamentoPendente(idPendente);
        new Pagamento(RuntimeEnvironment.getApplication()).registrar(credito);
        abrirMesa("STONE");
        esperar(() -> botao("Estornar") != null);
        botao("Estornar").performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StoneAppStub.aprovarProxima();
        assertEquals("ATK7", StoneAppStub.atender().getData().getQueryParameter("atk"));

        esperar(() -> pagamentos().isEmpty());
        assertEquals(3, new PagamentoPendente().getStatus(idPendente));
        esperar(() -> ((TextView) mesa.findViewById(R.id.txt_falta)).getText().length() > 0);
    }

    @Test
    public void mesaSendoPagaEmOutroDispositivo() throws Exception {
        SqlServerStub.query("UPDATE TOTAL_VENDA SET posPagando = 'AA:BB:CC:DD:EE:99' WHERE idVenda = 1");
        abrirMesa("STONE");
        click(R.id.fab_pagar);
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Esta mesa está sendo paga em outro dispositivo.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(mesa.getSupportFragmentManager().findFragmentByTag("ValorPagamentoSheet"));
    }

    @Test
    public void semTerminalConfigurado() throws Exception {
        abrirMesa("CELULAR");
        pagarTudo(R.id.btn_debito);
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Nenhum terminal de pagamento configurado neste dispositivo.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        esperar(() -> SqlServerStub.query("SELECT * FROM TOTAL_VENDA WHERE idVenda = 1 AND posPagando IS NULL").size() == 1);
    }

    // ------------------------------------------------------------------------------ helpers

    /** The device's TIPO_DISPOSITIVO, then table 10 opened until its payment summary is shown. */
    private void abrirMesa(String tipoDispositivo) throws Exception {
        Properties p = new Properties();
        p.setProperty("TIPO_DISPOSITIVO", tipoDispositivo);
        try (FileOutputStream out = new FileOutputStream(RuntimeEnvironment.getApplication().getFilesDir() + "/food.mobile.properties")) {
            p.store(out, null);
        }
        mesa = Robolectric.buildActivity(MesaAbertaActivity.class, new Intent(RuntimeEnvironment.getApplication(), MesaAbertaActivity.class)
                .putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, "10")).setup().get();
        esperar(() -> ((TextView) mesa.findViewById(R.id.txt_falta)).getText().length() > 0);
    }

    private void pagarTudo(int forma) {
        click(R.id.fab_pagar);
        click("ValorPagamentoSheet", R.id.btn_pagar_tudo);
        click("FormaPagamentoSheet", forma);
    }

    /** The status dialog steps through its three stages, then its button ends the payment. */
    private void concluir() {
        esperar(() -> fragmento("StatusPagamentoDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click("StatusPagamentoDialog", R.id.btn_concluir);
    }

    private List<Pagamento_BEAN> pagamentos() throws Exception {
        return new Pagamento(RuntimeEnvironment.getApplication()).buscarPorVenda(1);
    }

    private void click(int id) {
        mesa.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String fragmento, int id) {
        view(fragmento, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the dialog or sheet with that tag, once it is shown. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(String fragmento, int id) {
        esperar(() -> fragmento(fragmento) != null && fragmento(fragmento).getView() != null);
        return (T) fragmento(fragmento).requireView().findViewById(id);
    }

    private DialogFragment fragmento(String tag) {
        DialogFragment f = (DialogFragment) mesa.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isRemoving() ? f : null;
    }

    private Button botao(String texto) {
        ViewGroup linhas = mesa.findViewById(R.id.layout_pagamentos_realizados);
        for (int i = 0; i < linhas.getChildCount(); i++) {
            ViewGroup linha = (ViewGroup) linhas.getChildAt(i);
            for (int j = 0; j < linha.getChildCount(); j++) {
                if (linha.getChildAt(j) instanceof Button && texto.equals(((Button) linha.getChildAt(j)).getText().toString())) {
                    return (Button) linha.getChildAt(j);
                }
            }
        }
        return null;
    }

    /** The app works on its own threads and posts back to the main looper: idle it until done. */
    private static void esperar(Condicao condicao) {
        long limite = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condicao.ok()) return;
                if (System.currentTimeMillis() > limite) {
                    AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
                    throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast()
                            + "; alert: " + (alerta == null ? null : shadowOf(alerta).getMessage()));
                }
                Thread.sleep(10);
            } catch (AssertionError e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private interface Condicao {
        boolean ok() throws Exception;
    }
}
