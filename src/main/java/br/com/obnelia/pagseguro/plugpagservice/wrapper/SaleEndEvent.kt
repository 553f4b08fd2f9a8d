/*
 * Builds event code 4 with overridable Portuguese and English payment-finished messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class SaleEndEvent(
    customMessage: String = "PAGAMENTO FINALIZADO",
    foreignMessage: String = "PAYMENT FINISHED"
) : PlugPagEventData(4, customMessage, foreignMessage)
