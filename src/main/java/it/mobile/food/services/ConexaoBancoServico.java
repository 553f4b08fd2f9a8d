package it.mobile.food.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;
import it.mobile.food.controller.CheckoutDispositivo;
import it.mobile.food.controller.Usuario;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fachada de alto nivel sobre a validacao de conexao com o SQL Server.
 *
 * <p>Centraliza a classificacao da causa da falha, as mensagens exibidas ao operador
 * e a coleta do diagnostico.
 *
 * <p>A classe nao possui estado de tela: o contexto chega como parametro da chamada
 * ({@link #validar(Context, String, String)}) e o resultado e devolvido como objeto,
 * inclusive a lista de dispositivos quando a conexao funciona.
 */
public class ConexaoBancoServico {

    private static final String TAG = "ConexaoBancoServico";

    public static final String CHAVE_NENHUM = "CELULAR";
    public static final String DESCRICAO_NENHUM = "(Nenhum)";

    private static final String SQLSTATE_HOST_INVALIDO = "08S03";
    private static final String SQLSTATE_IO_CONEXAO = "08S01";
    private static final String SQLSTATE_LOGIN_RECUSADO = "28000";
    private static final String SQLSTATE_TIMEOUT_CONEXAO = "HYT01";

    private static final int ERRO_LOGIN_RECUSADO = 18456;
    private static final int ERRO_BANCO_INEXISTENTE = 4060;

    /** Categoria da falha detectada ao tentar conectar ao banco de dados. */
    public enum Causa {
        SEM_REDE,
        SERVIDOR_INALCANCAVEL,
        BANCO_INEXISTENTE,
        CREDENCIAIS_RECUSADAS,
        INDETERMINADA
    }

    /**
     * Resultado imutavel da validacao. Quando {@code sucesso} e {@code true}, {@code dispositivos}
     * traz a lista com o item sintetico {@link #DESCRICAO_NENHUM} no topo, pronta
     * para alimentar o seletor de dispositivo. Quando {@code sucesso} e {@code false},
     * {@code causa} indica o motivo classificado e {@code mensagem} o texto a apresentar.
     */
    public static class Resultado {
        private final boolean sucesso;
        private final Causa causa;
        private final String mensagem;
        private final List<CheckoutDispositivo_BEAN> dispositivos;

        private Resultado(boolean sucesso, Causa causa, String mensagem, List<CheckoutDispositivo_BEAN> dispositivos) {
            this.sucesso = sucesso;
            this.causa = causa;
            this.mensagem = mensagem;
            this.dispositivos = dispositivos != null
                    ? Collections.unmodifiableList(dispositivos)
                    : Collections.emptyList();
        }

        public boolean isSucesso() { return sucesso; }
        public Causa getCausa() { return causa; }
        public String getMensagem() { return mensagem; }
        public List<CheckoutDispositivo_BEAN> getDispositivos() { return dispositivos; }
    }

    /** Callback chamado na thread principal apos {@link #validarAsync}. */
    public interface Callback {
        void onResultado(Resultado resultado);
    }

    /**
     * Valida a configuracao informada e, em caso de sucesso, carrega a lista de
     * dispositivos do banco. Roda no thread atual; quem chama deve estar fora da
     * Main Thread, por exemplo dentro de um {@code Thread}.
     */
    public Resultado validar(Context context, String sqlServer, String sqlDb) {
        // Blank server or database fails before any network check, so the cause is INDETERMINADA
        // and not SEM_REDE. The values are trimmed only for the emptiness test and the later
        // assignment.
        if (sqlServer == null || sqlServer.trim().isEmpty() || sqlDb == null || sqlDb.trim().isEmpty()) {
            return falha(Causa.INDETERMINADA, "Informe o servidor e o nome do banco de dados.");
        }

        String sqlServerNormalizado = sqlServer.trim();
        String sqlDbNormalizado = sqlDb.trim();

        // The Wi-Fi check uses the global CONSTANTES.context, not the context parameter, so it
        // works even when the caller passes a different context.
        if (!Tools.VerificaConexaoWifi(CONSTANTES.context)) {
            return falha(Causa.SEM_REDE, "Sem Conexão com a internet WI-FI.");
        }

        long inicio = System.currentTimeMillis();

        // The global SQL_SERVER/SQL_DB are overwritten before the test and are not restored on
        // failure, so a failed validation leaves the last tried values in place for every later
        // query.
        try {
            // Define o servico SQL como servidor/banco informados pelo operador.
            CONSTANTES.SQL_SERVER = sqlServerNormalizado;
            CONSTANTES.SQL_DB = sqlDbNormalizado;

            // Testa a conexao com o banco configurado.
            new Usuario(context).testarConexaoBd();

            // Carrega os dispositivos ativos do banco.
            List<CheckoutDispositivo_BEAN> dispositivoList = new CheckoutDispositivo().listarAtivos();

            List<CheckoutDispositivo_BEAN> dispositivos = new ArrayList<>();
            // The synthetic "(Nenhum)" entry with id 0 and key CELULAR always goes first. With 3
            // active devices the list has 4 items and the log still reports 3.
            dispositivos.add(new CheckoutDispositivo_BEAN(0, DESCRICAO_NENHUM, CHAVE_NENHUM));
            dispositivos.addAll(dispositivoList);

            long duracao = System.currentTimeMillis() - inicio;
            Log.i(TAG, "Conexão validada com " + sqlServerNormalizado + "/" + sqlDbNormalizado
                    + " em " + duracao + " ms, " + dispositivoList.size() + " dispositivo(s)");

            return new Resultado(true, null, "Conexão estabelecida com sucesso!", dispositivos);
        } catch (Exception e) {
            long duracao = System.currentTimeMillis() - inicio;
            Log.w(TAG, "Falha ao validar conexão com " + sqlServerNormalizado + "/" + sqlDbNormalizado
                    + " após " + duracao + " ms", e);
            registrarDiagnostico(e);
            Causa causa = classificar(e);
            return falha(causa, mensagemPara(causa, sqlServerNormalizado, sqlDbNormalizado, e));
        }
    }

    /** Variante de {@link #validar(Context, String, String)} que executa em thread e despacha o {@link Resultado} ao {@link Callback} na thread principal. */
    public void validarAsync(Context context, String sqlServer, String sqlDb, Callback callback) {
        // The Handler is created on the main looper, so the callback always runs on the main
        // thread whichever thread calls validarAsync.
        Handler handler = new Handler(Looper.getMainLooper());
        // A new thread is started on every call, with no cancellation. The callback may fire after
        // the screen that asked for it is gone.
        new Thread(() -> {
            Resultado resultado = validar(context, sqlServer, sqlDb);
            handler.post(() -> callback.onResultado(resultado));
        }).start();
    }

    private Resultado falha(Causa causa, String mensagem) {
        return new Resultado(false, causa, mensagem, null);
    }

    /**
     * Logs every distinct throwable in the chain, including SQLException next-exceptions, with
     * error code and SQLState when available.
     */
    private void registrarDiagnostico(Throwable throwable) {
        for (Throwable item : achatarCadeia(throwable)) {
            if (item instanceof SQLException) {
                SQLException sqlException = (SQLException) item;
                Log.w(TAG, "  SQLException errorCode=" + sqlException.getErrorCode()
                        + " SQLState=" + sqlException.getSQLState()
                        + " msg=" + sqlException.getMessage());
            } else {
                Log.w(TAG, "  " + item.getClass().getSimpleName() + " msg=" + item.getMessage());
            }
        }
    }

    /**
     * Classifica a excecao em uma causa conhecida. A ordem dos testes importa:
     * - Banco inexistente (4060) precede login recusado (18456 ou SQLState 28000).
     * - Servidor inalcancavel agrupa UnknownHost, ConnectException, NoRouteToHost,
     *   SocketTimeout e os SQLStates 08S03, 08S01 e HYT01.
     * - Por fim, tenta reconhecer mensagens em ingles e portugues.
     */
    private Causa classificar(Throwable throwable) {
        List<Throwable> cadeia = achatarCadeia(throwable);

        // Checked first across the whole chain, so a 4060 anywhere wins even when a login failure
        // code also appears. A missing database can also report a refused login.
        for (Throwable item : cadeia) {
            if (item instanceof SQLException && ((SQLException) item).getErrorCode() == ERRO_BANCO_INEXISTENTE) {
                return Causa.BANCO_INEXISTENTE;
            }
        }
        for (Throwable item : cadeia) {
            if (item instanceof SQLException) {
                SQLException sqlException = (SQLException) item;
                if (sqlException.getErrorCode() == ERRO_LOGIN_RECUSADO
                        || SQLSTATE_LOGIN_RECUSADO.equals(sqlException.getSQLState())) {
                    return Causa.CREDENCIAIS_RECUSADAS;
                }
            }
        }
        // Exception types and SQLStates are tested in a single pass, so the first item in chain
        // order that matches decides.
        for (Throwable item : cadeia) {
            if (item instanceof UnknownHostException
                    || item instanceof ConnectException
                    || item instanceof NoRouteToHostException
                    || item instanceof SocketTimeoutException) {
                return Causa.SERVIDOR_INALCANCAVEL;
            }
            if (item instanceof SQLException) {
                String sqlState = ((SQLException) item).getSQLState();
                if (SQLSTATE_HOST_INVALIDO.equals(sqlState)
                        || SQLSTATE_IO_CONEXAO.equals(sqlState)
                        || SQLSTATE_TIMEOUT_CONEXAO.equals(sqlState)) {
                    return Causa.SERVIDOR_INALCANCAVEL;
                }
            }
        }

        // Text matching comes last because it is the loosest test. For example, "host" matches
        // many messages.
        for (Throwable item : cadeia) {
            Causa causaPorTexto = classificarPorTexto(item.getMessage());
            if (causaPorTexto != null) {
                return causaPorTexto;
            }
        }

        return Causa.INDETERMINADA;
    }

    /**
     * Monta a lista de erros considerando causas encadeadas e a {@code nextException}
     * do {@link SQLException}, sem repetir a mesma instancia.
     */
    private List<Throwable> achatarCadeia(Throwable inicial) {
        // Breadth-first walk over getCause and getNextException. Null links are skipped and the
        // identity check stops cycles, so a cause that points back to itself ends the loop. The
        // order is the starting exception first.
        List<Throwable> resultado = new ArrayList<>();
        List<Throwable> fila = new ArrayList<>();
        fila.add(inicial);
        while (!fila.isEmpty()) {
            Throwable atual = fila.remove(0);
            if (atual == null || contemPorIdentidade(resultado, atual)) {
                continue;
            }
            resultado.add(atual);
            fila.add(atual.getCause());
            if (atual instanceof SQLException) {
                fila.add(((SQLException) atual).getNextException());
            }
        }
        return resultado;
    }

    /**
     * Compares with == and not equals, so two distinct exceptions with the same content are both
     * kept.
     */
    private boolean contemPorIdentidade(List<Throwable> lista, Throwable alvo) {
        for (Throwable item : lista) {
            if (item == alvo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Classifica a causa pelo texto da mensagem, em ingles ou em portugues.
     */
    private Causa classificarPorTexto(String message) {
        if (message == null) {
            return null;
        }
        // toLowerCase uses the default locale. The Portuguese phrases must stay lowercase, accents
        // included, to match.
        String minuscula = message.toLowerCase();
        if (minuscula.contains("sem conexão com a internet")) {
            return Causa.SEM_REDE;
        }
        if (minuscula.contains("cannot open database") || minuscula.contains("não é possível abrir o banco de dados")) {
            return Causa.BANCO_INEXISTENTE;
        }
        if (minuscula.contains("login failed") || minuscula.contains("falha de logon")) {
            return Causa.CREDENCIAIS_RECUSADAS;
        }
        // "host" is a broad substring, so it must stay after the database and login checks or it
        // would catch their messages.
        if (minuscula.contains("network error")
                || minuscula.contains("connection refused")
                || minuscula.contains("connection timed out")
                || minuscula.contains("host")) {
            return Causa.SERVIDOR_INALCANCAVEL;
        }
        return null;
    }

    /**
     * Mensagens para o operador final.
     * {@link Causa#INDETERMINADA} usa o texto original da excecao quando ele existe.
     */
    private String mensagemPara(Causa causa, String sqlServer, String sqlDb, Exception throwable) {
        switch (causa) {
            case SEM_REDE:
                return "Sem Conexão com a internet WI-FI.";
            case SERVIDOR_INALCANCAVEL:
                return "Não foi possível alcançar o servidor " + sqlServer
                        + ". Verifique o endereço e se o SQL Server aceita conexões na porta 1433.";
            case BANCO_INEXISTENTE:
                return "O servidor respondeu, mas o banco " + sqlDb
                        + " não existe ou não está acessível.";
            case CREDENCIAIS_RECUSADAS:
                return "O servidor respondeu, mas recusou as credenciais de acesso."
                        + " Verifique se o banco foi preparado para o Food Mobile e contate o suporte.";
            // For an unclassified failure the raw exception message is shown as is. A blank
            // message falls back to the generic text.
            case INDETERMINADA:
            default:
                String message = throwable.getMessage();
                if (message != null && !message.trim().isEmpty()) {
                    return message;
                }
                return "Não foi possível conectar ao banco de dados.";
        }
    }
}
