/*
 * Device kinds that select the payment gateway and receipt printer.
 */
package it.mobile.foodpayment.gateway;

public enum TipoDispositivo {
    CIELO,
    PAGSEGURO,
    STONE,
    CELULAR
}
