/*
 * Defines the event that carries code 13, prompting for the first four digits, which HolderOkEvent
 * follows.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class HolderRequestedEvent(
        customMessage: String = "DIGITE OS 4 PRIMEIROS DIGITOS DO CARTÃO",
        foreignMessage: String = "ENTER CARD FIRST 4 DIGITS"
) : PlugPagEventData(13, customMessage, foreignMessage)
