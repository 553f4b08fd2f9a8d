/*
 * Read-only Gson target for the confirmarSolicitacao reply. It has no setters, and any field
 * missing from the JSON keeps its Java default of false, 0 or null.
 */
package it.mobile.food.network.dto.confirmacoes;

import it.mobile.food.network.dto.comuns.Notificacao;

import java.util.List;

public class ConfirmarResposta {

    private boolean sucesso;

    private String mensagem;

    private int statusCode;

    /**
     * Null rather than empty when the reply omits it, so check it before iterating.
     */
    private List<Notificacao> notificacoes;

    private String errorId;

    private int id;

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
}
