package it.mobile.food.pagamento;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import it.mobile.food.AppTestSupport;
import it.mobile.food.BEAN.Pagamento_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Pagamento;
import it.mobile.food.controller.PagamentoPendente;
import it.mobile.food.model.FormaPagamentoSync_model;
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

    private final Application app = RuntimeEnvironment.getApplication();
    private MesaAbertaActivity mesa;

    @Before
    public void setUp() throws Exception {
        iniciarStandIns();
        configurar(MAC_LIBERADO);
        new FormaPagamentoSync_model(app).sincronizar(1);
    }

    @Test
    public void dinheiroComTroco() throws Exception {
        // CELULAR means no terminal is configured, so cash needs no Stone app.
        abrirMesa("CELULAR");
        pagarTudo(R.id.btn_dinheiro);
        EditText recebido = dialogo(mesa, "DinheiroDialog").findViewById(R.id.edt_valor_recebido);
        recebido.setText("2000");
        click("DinheiroDialog", R.id.btn_confirmar_dinheiro);
        concluir();

        Map<String, Object> pendente = SqlServerStub.query("SELECT * FROM TOTAL_PAGAMENTOS_PENDENTES").get(0);
        assertEquals(1, pendente.get("idFormaPagamento"));
        // 2 x 6.00 = 12.00, plus 10% service = 13.20 due; 20.00 received minus 13.20 leaves 6.80
        // change.
        assertEquals(13.20, ((Number) pendente.get("valorFinal")).doubleValue(), 0.001);
        assertEquals(6.80, ((Number) pendente.get("troco")).doubleValue(), 0.001);
        Pagamento_BEAN local = pagamentos().get(0);
        assertEquals(20.00, local.getValorRecebido(), 0.001);
        assertEquals(6.80, local.getTroco(), 0.001);
        esperar(() -> mesa.findViewById(R.id.fab_pagar).getVisibility() == View.GONE);
        // posPagando marks the device currently paying the table, and it must be cleared once the
        // payment ends.
        esperar(() -> SqlServerStub.query("SELECT * FROM TOTAL_VENDA WHERE idVenda = 1 AND posPagando IS NULL").size() == 1);
        // A cash payment on a CELULAR device hands nothing to the print apps.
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
            // The first person types 660, read as 6.60, which is exactly half of 13.20. The second
            // person confirms without typing, and the split still gives 6.60 each.
            if (pessoa == 1) ((EditText) dialogo(mesa, "DinheiroDialog").findViewById(R.id.edt_valor_recebido)).setText("660");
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
        // The terminal gets the amount in cents: 13.20 becomes "1320".
        assertEquals("1320", pedido.getQueryParameter("amount"));
        assertEquals("CREDIT", pedido.getQueryParameter("transaction_type"));
        assertEquals("Transação negada", mensagem());
        assertTrue(pagamentos().isEmpty());
        esperar(() -> SqlServerStub.query("SELECT * FROM TOTAL_VENDA WHERE idVenda = 1 AND posPagando IS NULL").size() == 1);
    }

    @Test
    public void terminalAprovaEImprimeComprovante() throws Exception {
        abrirMesa("STONE");
        pagarTudo(R.id.btn_pix);
        // The approval has to be armed before atender, because atender answers the pending request
        // at once.
        StoneAppStub.aprovarProxima();
        assertEquals("PIX", StoneAppStub.atender().getData().getQueryParameter("transaction_type"));
        concluir();

        Pagamento_BEAN pix = pagamentos().get(0);
        assertTrue(pix.getNsu().startsWith("ATK"));
        assertEquals(pix.getNsu().replace("ATK", "AUT"), pix.getAuthCode());
        assertEquals(4, SqlServerStub.query("SELECT * FROM TOTAL_PAGAMENTOS_PENDENTES").get(0).get("idFormaPagamento"));
        esperar(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent impressao = PrinterAppsStub.atender();
        assertTrue(impressao.getData().getQueryParameter("PRINTABLE_CONTENT").contains("\"type\":\"image\""));
    }

    @Test
    public void estorno() throws Exception {
        // Seeds a pending total and a matching local credit payment under ATK7, so that the opened
        // table lists a payment that can be refunded.
        int idPendente = new PagamentoPendente().inserir(1, 2, 13.20, 13.20, 0, "ATK7", "uuid-7", 2, "");
        Pagamento_BEAN credito = new Pagamento_BEAN();
        credito.setIdVenda(1);
        credito.setForma(Pagamento_BEAN.Forma.CREDITO);
        credito.setValor(13.20);
        credito.setNsu("ATK7");
        credito.setIdPagamentoPendente(idPendente);
        new Pagamento(app).registrar(credito);
        abrirMesa("STONE");
        comTexto(mesa.findViewById(R.id.layout_pagamentos_realizados), "Estornar").performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> shadowOf(app).peekNextStartedActivity() != null);
        StoneAppStub.aprovarProxima();
        // The refund request carries the ATK stored with the payment.
        assertEquals("ATK7", StoneAppStub.atender().getData().getQueryParameter("atk"));

        esperar(() -> pagamentos().isEmpty());
        // Once the refund is approved, the pending row's status becomes 3.
        assertEquals(3, new PagamentoPendente().getStatus(idPendente));
        // the screen lists the payments again, now without the refunded one
        esperar(() -> mesa.findViewById(R.id.container_pagamentos).getVisibility() == View.GONE);
    }

    @Test
    public void mesaSendoPagaEmOutroDispositivo() throws Exception {
        // Another device's MAC holds the table, so this device must refuse to start paying.
        SqlServerStub.query("UPDATE TOTAL_VENDA SET posPagando = 'AA:BB:CC:DD:EE:99' WHERE idVenda = 1");
        abrirMesa("STONE");
        click(R.id.fab_pagar);
        assertEquals("Esta mesa está sendo paga em outro dispositivo.", mensagem());
        // The refusal has to come before the amount sheet opens.
        assertNull(mesa.getSupportFragmentManager().findFragmentByTag("ValorPagamentoSheet"));
    }

    @Test
    public void semTerminalConfigurado() throws Exception {
        abrirMesa("CELULAR");
        pagarTudo(R.id.btn_debito);
        assertEquals("Nenhum terminal de pagamento configurado neste dispositivo.", mensagem());
        // No terminal app is started when no terminal is configured, and the table lock is still
        // released.
        assertNull(shadowOf(app).getNextStartedActivity());
        esperar(() -> SqlServerStub.query("SELECT * FROM TOTAL_VENDA WHERE idVenda = 1 AND posPagando IS NULL").size() == 1);
    }

    // ------------------------------------------------------------------------------ helpers

    /** The device's TIPO_DISPOSITIVO, then table 10 opened by joao until its payment summary is shown. */
    private void abrirMesa(String tipoDispositivo) throws Exception {
        configurar(MAC_LIBERADO, tipoDispositivo);
        mesa = AppTestSupport.abrirMesa("joao", "4321", "10");
        // txt_falta gets its text only once the sale's payment summary has loaded.
        esperar(() -> !texto(mesa, R.id.txt_falta).isEmpty());
    }

    /**
     * Follows the full-amount path: pay button, then "pay all" on the amount sheet, then the
     * chosen form on the form sheet.
     */
    private void pagarTudo(int forma) {
        click(R.id.fab_pagar);
        click("ValorPagamentoSheet", R.id.btn_pagar_tudo);
        click("FormaPagamentoSheet", forma);
    }

    /** The status dialog steps through its three stages, then its button ends the payment. */
    private void concluir() {
        dialogo(mesa, "StatusPagamentoDialog");
        // Advances the looper clock by 4 s without waiting in real time, so the dialog's delayed
        // posts run before its button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click("StatusPagamentoDialog", R.id.btn_concluir);
    }

    private List<Pagamento_BEAN> pagamentos() throws Exception {
        // Sale 1 is the sale of table 10 in the seed, matching the idVenda = 1 queries above.
        return new Pagamento(app).buscarPorVenda(1);
    }

    private void click(int id) {
        mesa.findViewById(id).performClick();
        // Runs the work posted by the click, so the next step sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String fragmento, int id) {
        dialogo(mesa, fragmento).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
