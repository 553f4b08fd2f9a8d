package it.mobile.food.BEAN;

/**
 * City of a state, listed in the client registration spinner.
 */
public class Cidade_BEAN {

    private int idCidade;
    private int idEstado;
    /**
     * Kept apart from idCidade. It is the one field that can change after construction.
     */
    private int codigoMunicipio;
    private String nome;
    private String estadoNome;

    /**
     * A city built this way keeps a null nome, as nome has no setter, so toString returns null.
     */
    public Cidade_BEAN() {
    }

    public Cidade_BEAN(int idCidade, int idEstado, int codigoMunicipio, String nome, String estadoNome) {
        this.idCidade = idCidade;
        this.idEstado = idEstado;
        this.codigoMunicipio = codigoMunicipio;
        this.nome = nome;
        this.estadoNome = estadoNome;
    }

    public int getIdCidade() {
        return idCidade;
    }

    public int getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(int codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    /**
     * What the city spinner shows: the city name.
     */
    @Override
    public String toString() {
        return nome;
    }
}
