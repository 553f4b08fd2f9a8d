/*
 * Opens table 10 from the seeded data and works the open-table screen against SqlServerStub. The
 * tests cover totals with the service charge, removing an observation, deleting sent items with a
 * reason, the permission and password checks, sending new items that carry a removed component,
 * and editing the identification and party size. They also cover sending the bill to a print
 * sector, and skipping that print when a card terminal is configured. Most steps go through the
 * screen's own clicks and dialogs; the test then polls with esperar until the list or the server
 * shows the result, and asserts on the server rows. The helpers build each list row from the
 * adapter to read it, and answer the latest text-input dialog.
 */
package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.ItemRemovidoFicha;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.SessionStore;

import j$.time.Instant;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.sqlserver.SqlServerStub;

/** The open table as the panel opens it (seed: table 10 with 2 x COCA-COLA LATA, 12.00, 10% service). */
@RunWith(RobolectricTestRunner.class)
public class MesaAbertaActivityTest {

    /**
     * The screen's money texts are compared against this default-locale currency format.
     */
    private final NumberFormat moeda = NumberFormat.getCurrencyInstance();

    @Before
    public void setUp() throws Exception {
        iniciarStandIns();
        // comMaquininhaAContaNaoVaiParaOSetor calls configurar again with another device type,
        // overriding this one.
        configurar(MAC_LIBERADO, "CELULAR"); // no terminal: the bill goes to a print sector
    }

    @Test
    public void listaItensComTotais() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        assertEquals("10", texto(mesa, R.id.txt_numComanda));
        assertEquals("Carla Souza", texto(mesa, R.id.txt_garcon));
        assertTrue(linha(mesa, 0, R.id.mesa_item_descricao).contains("2x COCA-COLA LATA"));
        assertEquals(moeda.format(12), texto(mesa, R.id.valor_itens));
        // The 10% service on 12.00 gives 1.20.
        assertEquals(moeda.format(1.2), texto(mesa, R.id.valor_garcon));
        // 12.00 in items plus 1.20 service gives 13.20.
        assertEquals(moeda.format(13.2), texto(mesa, R.id.valor_total));
    }

    @Test
    public void removeObservacaoDeItemEnviado() throws Exception {
        // Attaches observation 4 to sale item 1 with a value of 0, so removing it changes no
        // amount.
        SqlServerStub.query("INSERT INTO TOTAL_ITENS_VENDA_OBSERVACAO (idItemVenda, idObservacao, valorObs) VALUES (1, 4, 0)");
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        assertEquals("COM GELO E LIMAO", linha(mesa, 0, R.id.mesa_item_observacoes));

        // Tapping the observations text of a sent item opens a list of its observations.
        linhaView(mesa, 0).findViewById(R.id.mesa_item_observacoes).performClick();
        ListView opcoes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the first entry, the only observation this item has.
        opcoes.performItemClick(null, 0, 0);
        esperar(() -> linha(mesa, 0, R.id.mesa_item_observacoes).isEmpty());
        // The removal deletes the server row as well, not only the text in the list.
        assertTrue(SqlServerStub.query("SELECT * FROM TOTAL_ITENS_VENDA_OBSERVACAO").isEmpty());
    }

    @Test
    public void remocaoRecusadaPeloServidorGuardaAObservacao() throws Exception {
        // The same observation, now worth 2, so removing it subtracts 2 from the item's
        // observation total.
        SqlServerStub.query("INSERT INTO TOTAL_ITENS_VENDA_OBSERVACAO (idItemVenda, idObservacao, valorObs) VALUES (1, 4, 2)");
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        // Added after the screen loads, this check makes the server refuse any update that leaves
        // valorObservacoes below zero, which is what the removal here would do.
        SqlServerStub.query("ALTER TABLE TOTAL_ITENS_VENDA ADD CONSTRAINT sem_negativo CHECK (valorObservacoes >= 0)");

        linhaView(mesa, 0).findViewById(R.id.mesa_item_observacoes).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Consumes the refusal message; its wording is not checked.
        mensagem();
        assertEquals("COM GELO E LIMAO", linha(mesa, 0, R.id.mesa_item_observacoes));
        // The row survives, so the screen and the server still agree.
        assertEquals(1, SqlServerStub.query("SELECT * FROM TOTAL_ITENS_VENDA_OBSERVACAO").size());
    }

    @Test
    public void excluiItemEnviadoComMotivo() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        // Clicking a sent item starts its deletion; responder answers the reason prompt that
        // follows.
        clicarLinha(mesa, 0);
        responder("cliente desistiu");
        esperar(() -> lista(mesa).getCount() == 0);
        assertTrue(SqlServerStub.query("SELECT * FROM TOTAL_ITENS_VENDA").isEmpty());
        // The reason is appended to the observations of the row copied into the deleted-items
        // table.
        assertTrue(SqlServerStub.query("SELECT observacoes FROM TOTAL_ITENS_EXCLUIDOS_VENDA").get(0).get("observacoes")
                .toString().endsWith("Motivo: cliente desistiu."));
        // the bill carries the sale's total as the server holds it after the deletion
        shadowOf(mesa).clickMenuItem(R.id.menu_mesa_enviar_conta);
        // Compares against the server's valorFinal rather than a fixed number, so the test holds
        // however the server recomputes the total.
        assertEquals(((Number) SqlServerStub.query("SELECT valorFinal FROM TOTAL_VENDA WHERE numComanda = '10'").get(0).get("valorFinal")).doubleValue(),
                shadowOf(mesa).getNextStartedActivityForResult().intent.getDoubleExtra(MesaEnviarContaActivity.EXTRA_VALOR_FINAL, -1), 0.001);
    }

    @Test
    public void excluiLancheDeFichaDevolveOsComponentesDeCadaUnidade() throws Exception {
        // a sent X-BURGUER x2, whose sheet takes one bun, burger and cheese a unit; the cheese is inactive below zero
        SqlServerStub.query("INSERT INTO TOTAL_ITENS_VENDA (idVenda, idProduto, idTamanho, idUsuario, observacoes, quantidade, valorUnitario, valorTotal, enviado, dataLancamento, comanda,"
                + " valorObservacoes, numFracao, fracaoConcluida, rodizio, custoUnitario, custoTotal, dataCadastro, promocaoConcluida)"
                + " VALUES (1, 1, 1, 2, '', 2, 25.00, 50.00, 1, GETDATE(), '10', 0, 0, 0, 0, 9.00, 18.00, GETDATE(), 0)");
        // The cheese (product 12) starts at -5, flagged inativar and with status 0.
        SqlServerStub.query("UPDATE TOTAL_ESTOQUE SET qtdeVenda = -5, inativar = 1, status = 0 WHERE idProduto = 12");
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        // Row 1 is the X-BURGUER inserted above; row 0 is the seeded drink.
        assertTrue(linha(mesa, 1, R.id.mesa_item_descricao).contains("2x X-BURGUER"));
        clicarLinha(mesa, 1);
        responder("cliente desistiu");
        // One row is left: only the burger was deleted.
        esperar(() -> lista(mesa).getCount() == 1);

        // The bun (product 10) row after one unit per burger is returned for both burgers.
        assertEquals(202, ((Number) SqlServerStub.query("SELECT qtdeVenda FROM TOTAL_ESTOQUE WHERE idProduto = 10").get(0).get("qtdeVenda")).intValue());
        Map<String, Object> queijo = SqlServerStub.query("SELECT qtdeVenda, status FROM TOTAL_ESTOQUE WHERE idProduto = 12").get(0);
        // Each component comes back once per unit, so two units take the cheese from -5 to -3.
        assertEquals(-3, ((Number) queijo.get("qtdeVenda")).intValue());
        // Still below zero, the cheese keeps status 0; the return does not reactivate it.
        assertEquals(0, ((Number) queijo.get("status")).intValue());
    }

    @Test
    public void excluirSemPermissaoERecusado() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("joao", "4321", "10");
        clicarLinha(mesa, 0);
        // joao lacks the delete permission, so the click is refused before any prompt opens.
        assertEquals("Você não tem permissão para excluir itens.", mensagem());
        assertEquals(1, lista(mesa).getCount());
        // The server row is untouched after the refusal.
        assertEquals(1, SqlServerStub.query("SELECT * FROM TOTAL_ITENS_VENDA").size());
    }

    @Test
    public void excluirComSenhaErradaERecusado() throws Exception {
        // Without permission 2, carla's delete first asks for her password, as the prompts
        // answered below show.
        SqlServerStub.query("DELETE FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = 2");
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        clicarLinha(mesa, 0);
        // A wrong password, so the item must stay on the server.
        responder("0000");
        assertEquals("Senha inválida!", mensagem());
        assertEquals(1, SqlServerStub.query("SELECT * FROM TOTAL_ITENS_VENDA").size());
    }

    @Test
    public void senhaCertaValeDepoisDeRestaurarASessao() throws Exception {
        SqlServerStub.query("DELETE FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = 2");
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        // the process is killed and started again: the session comes back from its file
        CONSTANTES.senha = null;
        assertTrue(SessionStore.restaurar(mesa));
        clicarLinha(mesa, 0);
        // The first prompt takes the password and the second takes the reason.
        responder("1234");
        responder("cliente desistiu");
        esperar(() -> lista(mesa).getCount() == 0);
    }

    @Test
    public void enviaPedidoEVeImpresso() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        // A new burger at 25.00, held only on the device until it is sent.
        Venda_Item_BEAN burguer = MesaItemAddActivity.novoItem(mesa.getVenda().getIdVenda(), "10", 1, 1, 1, 25.0);
        burguer.setObservacoes("PONTO DA CARNE: AO PONTO");
        new Venda_Item(mesa).addOnAndroid(burguer);
        // Records on the device that this item goes without component 12, which later shows as its
        // observation.
        new ItemRemovidoFicha(mesa).addOnAndroid(new ItemRemovidoFicha_BEAN(0, 1, 0, burguer.getIdItemVendaAndroid(), 12, 1, 2,
                Instant.now(), "SEM QUEIJO PRATO", 1));
        // Reloads the list so the unsent item appears next to the sent drink.
        mesa.carregarItens();
        assertEquals(2, lista(mesa).getCount());
        // 12.00 already sent plus the new 25.00 gives 37.00.
        assertEquals(moeda.format(37), texto(mesa, R.id.valor_itens));

        mesa.findViewById(R.id.btnConfirmar).performClick();
        // Waits for the send dialog to close and for the reloaded list to show row 1 with an empty
        // "novo" mark, meaning it was sent.
        esperar(() -> mesa.getSupportFragmentManager().findFragmentByTag("LancamentoDialog") == null
                && lista(mesa).getCount() == 2 && ((Map<?, ?>) lista(mesa).getItemAtPosition(1)).get("novo").toString().isEmpty());
        assertEquals(View.GONE, linhaView(mesa, 1).findViewById(R.id.mesa_item_enviado).getVisibility());
        // The typed observation and the removed-component text are joined with a line break.
        assertEquals("PONTO DA CARNE: AO PONTO\nSEM QUEIJO PRATO", linha(mesa, 1, R.id.mesa_item_observacoes));
        // the bill carries the sale's total as the server holds it after the send
        shadowOf(mesa).clickMenuItem(R.id.menu_mesa_enviar_conta);
        // 37.0 matches the items total shown before the send.
        assertEquals(37.0, shadowOf(mesa).getNextStartedActivityForResult().intent.getDoubleExtra(MesaEnviarContaActivity.EXTRA_VALOR_FINAL, 0), 0);
        List<Map<String, Object>> itens = SqlServerStub.query("SELECT enviado FROM TOTAL_ITENS_VENDA WHERE idProduto = 1");
        assertEquals(1, itens.size());
        // A single server row for product 1, flagged as sent, so the send did not create a
        // duplicate.
        assertEquals(1, ((Number) itens.get(0).get("enviado")).intValue());
    }

    @Test
    public void envioRecusadoGuardaOComponenteRemovidoParaONovoEnvio() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        Venda_Item_BEAN burguer = MesaItemAddActivity.novoItem(mesa.getVenda().getIdVenda(), "10", 1, 1, 1, 25.0);
        new Venda_Item(mesa).addOnAndroid(burguer);
        new ItemRemovidoFicha(mesa).addOnAndroid(new ItemRemovidoFicha_BEAN(0, 1, 0, burguer.getIdItemVendaAndroid(), 12, 1, 2,
                Instant.now(), "SEM QUEIJO PRATO", 1));
        mesa.carregarItens();
        // The check rejects every queue row, so the send fails at the JSON insert.
        SqlServerStub.query("ALTER TABLE TOTAL_JSON_ITENS_VENDA ADD CONSTRAINT fila_parada CHECK (status < 0)");

        mesa.findViewById(R.id.btnConfirmar).performClick();
        View envio = dialogo(mesa, "LancamentoDialog");
        // The dialog stays open and shows the server error instead of closing.
        esperar(() -> ((TextView) envio.findViewById(R.id.txtMsgErro)).getText().toString().contains("Problemas ao inserir JSON ItemVenda"));
        // The removed-component record stays on the device after the refusal, ready for the next
        // attempt.
        assertEquals(1, new ItemRemovidoFicha(mesa).searchAndroid(0, burguer.getIdItemVendaAndroid()).size());

        // Dropping the check lets the retry through.
        SqlServerStub.query("ALTER TABLE TOTAL_JSON_ITENS_VENDA DROP CONSTRAINT fila_parada");
        // Retries from the same dialog that showed the error.
        envio.findViewById(R.id.btnConfirmar).performClick();
        esperar(() -> mesa.getSupportFragmentManager().findFragmentByTag("LancamentoDialog") == null && lista(mesa).getCount() == 2);
        // A second send from the screen confirms the row is now sent and still carries the removed
        // component.
        mesa.findViewById(R.id.btnConfirmar).performClick();
        esperar(() -> mesa.getSupportFragmentManager().findFragmentByTag("LancamentoDialog") == null
                && lista(mesa).getCount() == 2 && ((Map<?, ?>) lista(mesa).getItemAtPosition(1)).get("novo").toString().isEmpty());
        assertEquals("SEM QUEIJO PRATO", linha(mesa, 1, R.id.mesa_item_observacoes));
    }

    @Test
    public void alteraIdentificacaoENumeroDePessoas() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        shadowOf(mesa).clickMenuItem(R.id.menu_mesa_alterar_identificacao);
        responder("Aniversario");
        esperar(() -> "Aniversario".equals(texto(mesa, R.id.txt_identificacao)));

        shadowOf(mesa).clickMenuItem(R.id.menu_mesa_alterar_numero_pessoas);
        View pessoas = dialogo(mesa, "NumeroPessoasDialog");
        pessoas.findViewById(R.id.btnPlusHomemAdulto).performClick();
        pessoas.findViewById(R.id.btnPlusMulherAdulta).performClick();
        pessoas.findViewById(R.id.btnPlusCrianca).performClick();
        pessoas.findViewById(R.id.btnConfirmar).performClick();
        // One tap for a man, one for a woman and one for a child gives 3.
        esperar(() -> mesa.getVenda().getQuantidadeEnviaConta() == 3);

        Map<String, Object> venda = SqlServerStub.query("SELECT identificacao, quantidadeEnviaConta, numeroPessoasConta FROM TOTAL_VENDA WHERE idVenda = 1").get(0);
        assertEquals("Aniversario", venda.get("identificacao"));
        assertEquals(3, ((Number) venda.get("quantidadeEnviaConta")).intValue());
        assertEquals(3, ((Number) venda.get("numeroPessoasConta")).intValue());
        // The child is also stored separately in the people table.
        assertEquals(1, ((Number) SqlServerStub.query("SELECT qtdeCrianca FROM TOTAL_VENDA_PESSOAS WHERE idVenda = 1").get(0).get("qtdeCrianca")).intValue());
    }

    @Test
    public void enviaContaAoSetor() throws Exception {
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        shadowOf(mesa).clickMenuItem(R.id.menu_mesa_enviar_conta);
        Intent pedido = shadowOf(mesa).getNextStartedActivityForResult().intent;
        ActivityController<MesaEnviarContaActivity> controller = Robolectric.buildActivity(MesaEnviarContaActivity.class, pedido).setup();
        MesaEnviarContaActivity conta = controller.get();
        // One tap raises the count from 1 to 2.
        conta.findViewById(R.id.btnQtdMaisEnviaConta).performClick();
        assertEquals("2", texto(conta, R.id.quantidade_pessoas));

        conta.findViewById(R.id.btnConfirmarEnviaConta).performClick();
        View setor = dialogo(conta, "SelecionarSetorDialog");
        Spinner setores = setor.findViewById(R.id.spinnerSetores);
        // Index 1 picks a sector; the looper is idled so the selection has settled before its id
        // is read.
        setores.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        int idSetor = ((Setor_BEAN) setores.getSelectedItem()).getIdSetor();
        setor.findViewById(R.id.btnConfirmar).performClick();
        esperar(conta::isFinishing);

        Map<String, Object> venda = SqlServerStub.query("SELECT statusMesaCartao, quantidadeEnviaConta FROM TOTAL_VENDA WHERE idVenda = 1").get(0);
        // After the bill is sent, the sale's statusMesaCartao is 2.
        assertEquals(2, ((Number) venda.get("statusMesaCartao")).intValue());
        assertEquals(2, ((Number) venda.get("quantidadeEnviaConta")).intValue());
        Map<String, Object> impressao = SqlServerStub.query("SELECT idSetor, relatorio FROM TOTAL_IMPRESSOES").get(0);
        assertEquals(idSetor, ((Number) impressao.get("idSetor")).intValue());
        assertEquals("envia_conta", impressao.get("relatorio"));

        // Feeding RESULT_OK back to the table screen makes it finish as well.
        shadowOf(mesa).receiveResult(pedido, Activity.RESULT_OK, null);
        assertTrue(mesa.isFinishing());
    }

    @Test
    public void comMaquininhaAContaNaoVaiParaOSetor() throws Exception {
        // Replaces the device type set in setUp with a card terminal, so no print row should be
        // created for the bill.
        configurar(MAC_LIBERADO, "STONE");
        MesaAbertaActivity mesa = abrirMesa("carla", "1234", "10");
        shadowOf(mesa).clickMenuItem(R.id.menu_mesa_enviar_conta);
        MesaEnviarContaActivity conta = Robolectric.buildActivity(MesaEnviarContaActivity.class,
                shadowOf(mesa).getNextStartedActivityForResult().intent).setup().get();
        conta.findViewById(R.id.btnConfirmarEnviaConta).performClick();
        esperar(conta::isFinishing);

        assertEquals(2, ((Number) SqlServerStub.query("SELECT statusMesaCartao FROM TOTAL_VENDA WHERE idVenda = 1").get(0).get("statusMesaCartao")).intValue());
        assertTrue(SqlServerStub.query("SELECT * FROM TOTAL_IMPRESSOES").isEmpty());
    }

    // ----------------------------------------------------------------------------- helpers

    private static ListView lista(Activity a) {
        return a.findViewById(R.id.list_itens);
    }

    private static View linhaView(Activity a, int posicao) {
        // Builds a fresh row view from the adapter on each call, so it reflects the adapter's
        // current data rather than a view on screen.
        return lista(a).getAdapter().getView(posicao, null, lista(a));
    }

    private static String linha(Activity a, int posicao, int id) {
        return ((TextView) linhaView(a, posicao).findViewById(id)).getText().toString();
    }

    private static void clicarLinha(Activity a, int posicao) {
        // Idling runs the work the click posted, so any dialog it opens exists before the caller
        // reads it.
        lista(a).performItemClick(linhaView(a, posicao), posicao, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the text field of the last dialog and confirms it. */
    private static void responder(String texto) {
        // Always acts on the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        campo(dialog.getWindow().getDecorView()).setText(texto);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText campo(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = campo(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
