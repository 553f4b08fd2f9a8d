package it.mobile.food.BEAN;

/**
 * Product size; an option of a product refers to it by id.
 */
public class Tamanho_BEAN {

    private int idTamanho;

    public Tamanho_BEAN() {
    }

    public int getIdTamanho() {
        return idTamanho;
    }

    public void setIdTamanho(int idTamanho) {
        this.idTamanho = idTamanho;
    }
}
