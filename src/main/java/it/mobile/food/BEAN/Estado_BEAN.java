package it.mobile.food.BEAN;

/**
 * State, listed in the client registration spinner.
 */
public class Estado_BEAN {

    private int idEstado;
    private int codigoUf;
    private String nome;
    private String uf;
    private String regiao;

    /**
     * This leaves uf null until setUf is called, and toString then returns null.
     */
    public Estado_BEAN() {
    }

    public Estado_BEAN(int idEstado, int codigoUf, String nome, String uf, String regiao) {
        this.idEstado = idEstado;
        this.codigoUf = codigoUf;
        this.nome = nome;
        this.uf = uf;
        this.regiao = regiao;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * What the state spinner shows: the UF, the order the states are listed in.
     */
    @Override
    public String toString() {
        return uf;
    }
}
