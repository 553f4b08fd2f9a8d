/*
 * Read-only Gson target for the consultarSolicitacoes reply. It has the same envelope fields as
 * ConfirmarResposta plus the list of matching solicitations.
 */
package it.mobile.food.network.dto.consultas;

import it.mobile.food.network.dto.comuns.Notificacao;

import java.util.List;

public class ConsultaResposta {

    /**
     * Stays false when the JSON lacks the field, the same as an explicit failure.
     */
    private boolean sucesso;

    private String mensagem;

    private int statusCode;

    private List<Notificacao> notificacoes;

    private String errorId;

    private int id;

    /**
     * Null when the reply has no solicitacoes array, so callers must check before looping.
     */
    private List<ConsultaSolicitacao> solicitacoes;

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

    public int getId() {
        return id;
    }

    public List<ConsultaSolicitacao> getSolicitacoes() {
        return solicitacoes;
    }
}
