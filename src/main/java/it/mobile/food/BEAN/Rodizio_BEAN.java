/*
 * Wraps a single id. The field is public, so it can be changed directly as well as through the
 * setter.
 */
package it.mobile.food.BEAN;

public class Rodizio_BEAN {
    public int idRodizio;

    public Rodizio_BEAN(int idRodizio) {
        this.idRodizio = idRodizio;
    }

    public Rodizio_BEAN( ) {

    }
    public int getIdRodizio() {
        return idRodizio;
    }

    public void setIdRodizio(int idRodizio) {
        this.idRodizio = idRodizio;
    }
}
