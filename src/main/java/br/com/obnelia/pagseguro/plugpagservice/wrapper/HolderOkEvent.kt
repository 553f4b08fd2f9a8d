/*
 * Defines the event that carries code 14, with the same default messages as BinOkEvent.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class HolderOkEvent(
        customMessage: String = "DIGITOS DO CARTÃO VERIFICADO",
        foreignMessage: String = "CARD DIGITS VERIFIED"
) : PlugPagEventData(14, customMessage, foreignMessage)
