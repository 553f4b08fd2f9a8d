/*
 * Carries one sale item as a JSON object, together with its ids, status, user, registration date
 * text and mac string. The class has only the default constructor, so every field starts at 0 or
 * null and is filled in through the setters.
 */
package it.mobile.food.BEAN;

import org.json.JSONObject;

public class JsonItemVenda_BEAN {

    private long idJsonItemVenda;
    private long idVenda;
    private long idItemVendaAndroid;
    private int idUsuario;
    private int status;
    /**
     * Kept as text and never parsed here; its format is whatever the caller supplies.
     */
    private String dataCadastro;
    /**
     * The setter stores the given JSONObject reference itself, so changes later made to that
     * object through any other reference show up through getJsonItem.
     */
    private JSONObject jsonItem;
    private String mac;

    public long getIdJsonItemVenda() {
        return idJsonItemVenda;
    }

    public void setIdJsonItemVenda(long idJsonItemVenda) {
        this.idJsonItemVenda = idJsonItemVenda;
    }

    public long getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(long idVenda) {
        this.idVenda = idVenda;
    }

    public JSONObject getJsonItem() {
        return jsonItem;
    }

    public void setJsonItem(JSONObject jsonItem) {
        this.jsonItem = jsonItem;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getIdItemVendaAndroid() {
        return idItemVendaAndroid;
    }

    public void setIdItemVendaAndroid(long idItemVendaAndroid) {
        this.idItemVendaAndroid = idItemVendaAndroid;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
