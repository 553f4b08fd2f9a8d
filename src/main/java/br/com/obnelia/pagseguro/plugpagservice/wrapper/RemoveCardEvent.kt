/*
 * Builds event code 7 with overridable Portuguese and English remove-card messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class RemoveCardEvent(
    customMessage: String = "RETIRE O CART\u00c3O",
    foreignMessage: String = "REMOVE CARD"
) : PlugPagEventData(7, customMessage, foreignMessage)
