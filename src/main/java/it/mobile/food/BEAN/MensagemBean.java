package it.mobile.food.BEAN;

/**
 * Saved message text of TOTAL_MENSAGEM.
 */
public class MensagemBean {

    private long idMensagem;
    private String texto;

    public MensagemBean() {
    }

    public long getIdMensagem() {
        return idMensagem;
    }

    public void setIdMensagem(long idMensagem) {
        this.idMensagem = idMensagem;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
