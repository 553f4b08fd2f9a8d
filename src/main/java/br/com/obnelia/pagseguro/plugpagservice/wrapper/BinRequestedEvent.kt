/*
 * Defines the event that carries code 11, prompting for the card's first six digits.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class BinRequestedEvent(
        customMessage: String = "DIGITE OS 6 PRIMEIROS DIGITOS DO CARTÃO",
        foreignMessage: String = "ENTER CARD FIRST 6 DIGITS"
) : PlugPagEventData(11, customMessage, foreignMessage)
