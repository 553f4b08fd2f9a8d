/*
 * Builds event code 19 with overridable Portuguese and English sale-not-approved messages, passed
 * to PlugPagEventData.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class SaleNotApprovedEvent(
    customMessage: String = "TRANSA\u00c7\u00c3O N\u00c3O AUTORIZADA",
    foreignMessage: String = "SALE NOT APPROVED"
) : PlugPagEventData(19, customMessage, foreignMessage)
