/*
 * Defines the event that carries code 12, the counterpart of BinRequestedEvent.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class BinOkEvent(
        customMessage: String = "DIGITOS DO CARTÃO VERIFICADO",
        foreignMessage: String = "CARD DIGITS VERIFIED"
) : PlugPagEventData(12, customMessage, foreignMessage)
