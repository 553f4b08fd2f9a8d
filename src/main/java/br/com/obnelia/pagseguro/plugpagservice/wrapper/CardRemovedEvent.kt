/*
 * Defines the event that carries code 8, with default card-removed messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class CardRemovedEvent(
        customMessage: String = "CARTÃO REMOVIDO",
        foreignMessage: String = "CARD REMOVED"
) : PlugPagEventData(8, customMessage, foreignMessage)
