/*
 * Defines the event that carries code 9, prompting the user to enter the CVV.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class CvvRequestedEvent(
        customMessage: String = "DIGITE O CVV",
        foreignMessage: String = "ENTER CVV"
) : PlugPagEventData(9, customMessage, foreignMessage)
