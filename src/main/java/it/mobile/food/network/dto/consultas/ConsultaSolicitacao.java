/*
 * One solicitation entry inside a ConsultaResposta, filled by Gson and exposed only through
 * getters.
 */
package it.mobile.food.network.dto.consultas;

public class ConsultaSolicitacao {

    private int id;

    private String mesa;

    private String documentoCliente;

    /**
     * An int, so a missing status reads as 0.
     */
    private int status;

    private String ambiente;

    /**
     * Kept as the raw string from the JSON, and no date parsing happens here.
     */
    private String dataSolicitacao;

    private String tipoChamada;

    public int getId() {
        return id;
    }

    public String getMesa() {
        return mesa;
    }

    public String getDocumentoCliente() {
        return documentoCliente;
    }

    public int getStatus() {
        return status;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public String getDataSolicitacao() {
        return dataSolicitacao;
    }

    public String getTipoChamada() {
        return tipoChamada;
    }
}
