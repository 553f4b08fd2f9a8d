/*
 * Gson target for LiberacaoApiService.consultarLiberacao. It pairs the common envelope (success
 * flag, message, status code, notifications, error id) with a nested Liberacao holding the client
 * document, trade name, service and its boolean status.
 */
package it.mobile.food.network.model;

import it.mobile.food.network.dto.comuns.Notificacao;

import java.util.List;

public class LiberacaoResponse {

    private boolean sucesso;

    private String mensagem;

    private int statusCode;

    private List<Notificacao> notificacoes;

    private String errorId;

    /**
     * Null when the reply carries no liberacao object, so read status only after a null check.
     */
    private Liberacao liberacao;

    public boolean isSucesso() {
        return sucesso;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<Notificacao> getNotificacoes() {
        return notificacoes;
    }

    public String getErrorId() {
        return errorId;
    }

    public Liberacao getLiberacao() {
        return liberacao;
    }

    /**
     * Static, so Gson can create it without an enclosing LiberacaoResponse instance.
     */
    public static class Liberacao {
        private String documentoCliente;
        private String nomeFantasia;
        private String servico;
        /**
         * False both when the service sends false and when the field is absent.
         */
        private boolean status;

        public String getDocumentoCliente() {
            return documentoCliente;
        }

        public String getNomeFantasia() {
            return nomeFantasia;
        }

        public String getServico() {
            return servico;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
