/*
 * A field name and message pair, filled by Gson, used in the notificacoes lists of the response
 * types.
 */
package it.mobile.food.network.dto.comuns;

public class Notificacao {

    private String campo;

    private String mensagem;

    public String getCampo() {
        return campo;
    }

    public String getMensagem() {
        return mensagem;
    }
}
