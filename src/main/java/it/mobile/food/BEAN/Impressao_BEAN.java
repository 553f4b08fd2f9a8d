package it.mobile.food.BEAN;

import j$.time.Instant;

/**
 * Print job queued in TOTAL_IMPRESSOES: the JSON text for the report printer and its time.
 */
public class Impressao_BEAN {

    private int idImpressao;
    private String texto;
    private Instant data;

    public Impressao_BEAN(int idImpressao, String texto, Instant data) {
        this.idImpressao = idImpressao;
        this.texto = texto;
        this.data = data;
    }

    public String getTexto() {
        return texto;
    }

    public Instant getData() {
        return data;
    }
}
