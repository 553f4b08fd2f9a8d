/*
 * Stores, for one sale, the count of people in each of five groups and sums them on demand. The
 * total is not kept as a field, so it always reflects the latest setter calls.
 */
package it.mobile.food.BEAN;

/**
 * Guarda a composição de pessoas de uma venda: quantos homens/mulheres adultos ou idosos +
 * crianças.
 */
public class VendaPessoasBean {

    /**
     * Not set by the full constructor, so it stays 0 until setIdVendaPessoas is called.
     */
    private long idVendaPessoas;
    private long idVenda;
    private int qtdeHomemAdulto;
    private int qtdeHomemIdoso;
    private int qtdeMulherAdulta;
    private int qtdeMulherIdosa;
    private int qtdeCrianca;

    public VendaPessoasBean() {
    }

    /**
     * Sets the sale id and the five counts but not idVendaPessoas.
     */
    public VendaPessoasBean(long idVenda, int qtdeHomemAdulto, int qtdeHomemIdoso,
                            int qtdeMulherAdulta, int qtdeMulherIdosa, int qtdeCrianca) {
        this.idVenda = idVenda;
        this.qtdeHomemAdulto = qtdeHomemAdulto;
        this.qtdeHomemIdoso = qtdeHomemIdoso;
        this.qtdeMulherAdulta = qtdeMulherAdulta;
        this.qtdeMulherIdosa = qtdeMulherIdosa;
        this.qtdeCrianca = qtdeCrianca;
    }

    public long getIdVendaPessoas() {
        return idVendaPessoas;
    }

    public void setIdVendaPessoas(long idVendaPessoas) {
        this.idVendaPessoas = idVendaPessoas;
    }

    public long getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(long idVenda) {
        this.idVenda = idVenda;
    }

    public int getQtdeHomemAdulto() {
        return qtdeHomemAdulto;
    }

    public void setQtdeHomemAdulto(int qtdeHomemAdulto) {
        this.qtdeHomemAdulto = qtdeHomemAdulto;
    }

    public int getQtdeHomemIdoso() {
        return qtdeHomemIdoso;
    }

    public void setQtdeHomemIdoso(int qtdeHomemIdoso) {
        this.qtdeHomemIdoso = qtdeHomemIdoso;
    }

    public int getQtdeMulherAdulta() {
        return qtdeMulherAdulta;
    }

    public void setQtdeMulherAdulta(int qtdeMulherAdulta) {
        this.qtdeMulherAdulta = qtdeMulherAdulta;
    }

    public int getQtdeMulherIdosa() {
        return qtdeMulherIdosa;
    }

    public void setQtdeMulherIdosa(int qtdeMulherIdosa) {
        this.qtdeMulherIdosa = qtdeMulherIdosa;
    }

    public int getQtdeCrianca() {
        return qtdeCrianca;
    }

    public void setQtdeCrianca(int qtdeCrianca) {
        this.qtdeCrianca = qtdeCrianca;
    }

    /**
     * Adds the five counts as ints with no check for negatives or overflow. For example, 2 adult
     * men, 0 elderly men, 1 adult woman, 1 elderly woman and 3 children give 2+0+1+1+3 = 7. A
     * negative count lowers the total, and sums past Integer.MAX_VALUE wrap around.
     */
    public int getTotalPessoas() {
        return qtdeHomemAdulto + qtdeHomemIdoso + qtdeMulherAdulta + qtdeMulherIdosa + qtdeCrianca;
    }
}
