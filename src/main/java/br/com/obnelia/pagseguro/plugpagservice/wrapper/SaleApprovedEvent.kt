/*
 * Builds event code 18 with overridable Portuguese and English sale-approved messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class SaleApprovedEvent(
    customMessage: String = "TRANSA\u00c7\u00c3O AUTORIZADA",
    foreignMessage: String = "SALE APPROVED"
) : PlugPagEventData(18, customMessage, foreignMessage)
