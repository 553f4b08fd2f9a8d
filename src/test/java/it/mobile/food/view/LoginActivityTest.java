/*
 * Drives the login screen through the AppTestSupport helpers against SqlServerStub. A correct user
 * reaches the main panel with the session saved and the device recorded as logged in, and a
 * manager also gets the service that raises the Sangria alert. A wrong password, a blocked MAC, or
 * an operator already logged in elsewhere keeps the user on the screen and shows a message. One
 * test loads the menu configuration straight from the model to check that each config row lands in
 * its own field. Every test calls iniciarStandIns first and configurar with a MAC before logging
 * in.
 */
package it.mobile.food.view;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import it.mobile.food.BEAN.Configuracao_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.ServicoAlertas;
import it.mobile.food.model.Configuracao_model;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.mesa.PainelInicialActivity;
import stubs.sqlserver.SqlServerStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        iniciarStandIns();
    }

    @Test
    public void usuarioCertoChegaAoPainelComSessaoSalva() throws Exception {
        configurar(MAC_LIBERADO);
        Intent painel = entrar(abrirLogin(), "joao", "4321");

        assertEquals(PainelInicialActivity.class.getName(), painel.getComponent().getClassName());
        // The saved id 2 is joao's operator code, the same CODOPE the logged-in check below
        // queries.
        assertEquals(2, app.getSharedPreferences("food_session", Context.MODE_PRIVATE).getInt("idUsuario", 0));
        // This only proves no stored value equals the typed password; a derived form of it may
        // still be stored.
        assertFalse("no plain password in the file", app.getSharedPreferences("food_session", Context.MODE_PRIVATE).getAll().containsValue("4321"));
        // Login also fills the static CONSTANTES.documentoLoja, which outlives the activity.
        assertEquals("12345678000190", CONSTANTES.documentoLoja);
        // Exactly one row ties operator 2 to this device's MAC; usuarioLogadoEmOutroDispositivo
        // relies on this same table to refuse a second device.
        assertEquals(1, SqlServerStub.query("SELECT * FROM CARDAPIO_OPERADORES_LOGADOS WHERE CODOPE = 2 AND MAC = ?", MAC_LIBERADO).size());
        // A null next service means the waiter's login started no alert service.
        assertNull("waiter has no cash alert", shadowOf(app).getNextStartedService());
    }

    @Test
    public void gerenteRecebeAlertaDeSangria() throws Exception {
        configurar(MAC_LIBERADO);
        assertNotNull(entrar(abrirLogin(), "carla", "1234"));
        Intent servico = shadowOf(app).getNextStartedService();
        assertEquals(ServicoAlertas.class.getName(), servico.getComponent().getClassName());

        // The service is built from the exact intent the login started, so it receives the extras
        // the login passed.
        ServicoAlertas alertas = Robolectric.buildService(ServicoAlertas.class, servico).create().startCommand(0, 1).get();
        // The service sets its task only after starting its work, so the test waits for that
        // before cancelling the timer.
        esperar(() -> ReflectionHelpers.getField(alertas, "task") != null);
        // the timer fires after TEMPO_VERIFICACAO_BG minutes: stop it and run its task now
        ((Timer) ReflectionHelpers.getField(alertas, "timerAtual")).cancel();
        ((TimerTask) ReflectionHelpers.getField(alertas, "task")).run();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The task posts its notification asynchronously, so esperar polls until the manager holds
        // one.
        esperar(() -> shadowOf(nm).size() > 0);

        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Atenção!", shadowOf(n).getContentTitle().toString());
        // Opens the intent the notification would fire on a tap, to read the alert screen the user
        // would see.
        Intent aberta = shadowOf(n.contentIntent).getSavedIntent();
        AlertasMensagensActivity tela = Robolectric.buildActivity(AlertasMensagensActivity.class, aberta).setup().get();
        String texto = texto(tela, R.id.textoMensagemAlerta);
        // The shown text is used as the failure message so a mismatch reports what was actually
        // displayed.
        assertTrue(texto, texto.startsWith("Fazer Sangria nos Caixas:") && texto.contains("Carla Souza"));
    }

    @Test
    public void cadaConfiguracaoDoCardapioVaiParaOSeuCampo() throws Exception {
        configurar(MAC_LIBERADO);
        // One config is set to N and another is added as S, so each flag is checked against the
        // value just written.
        SqlServerStub.query("UPDATE CARDAPIO_CONFIGS SET VALOR = 'N' WHERE CONFIG = 'PAINEL_PESQUISA_PRODUTO_NOME'");
        SqlServerStub.query("INSERT INTO CARDAPIO_CONFIGS (CONFIG, VALOR) VALUES ('LISTAR_SUBGRUPO_DIRETO', 'S')");
        Configuracao_BEAN cfg = new Configuracao_model().carregarConfiguracoesFood();
        assertFalse(cfg.isExibir_painel_pesquisa_produto_por_nome());
        assertTrue(cfg.isListar_subgrupo_direto());
    }

    @Test
    public void senhaErrada() throws Exception {
        configurar(MAC_LIBERADO);
        // A null result: no panel was opened, and the refusal is read from the shown message.
        assertNull(entrar(abrirLogin(), "joao", "0000"));
        assertEquals("Usuário Não Encontrado", mensagem());
    }

    @Test
    public void dispositivoNaoLiberado() throws Exception {
        configurar(MAC_BLOQUEADO);
        assertNull(entrar(abrirLogin(), "joao", "4321"));
        assertEquals("Dispositivo Não Encontrado/Liberado! Verifique se o MAC Está Liberado no Sistema!", mensagem());
    }

    @Test
    public void usuarioLogadoEmOutroDispositivo() throws Exception {
        // Operator 2 is already logged in from a different MAC, so the same operator logging in
        // from MAC_LIBERADO is refused.
        SqlServerStub.query("INSERT INTO CARDAPIO_OPERADORES_LOGADOS (CODOPE, DATA, HORA, MAC) VALUES (2, NOW(), NOW(), 'AA:BB:CC:DD:EE:09')");
        configurar(MAC_LIBERADO);
        assertNull(entrar(abrirLogin(), "joao", "4321"));
        assertEquals("Usuário já Logado em Outro Dispositivo! Verifique!", mensagem());
    }
}
