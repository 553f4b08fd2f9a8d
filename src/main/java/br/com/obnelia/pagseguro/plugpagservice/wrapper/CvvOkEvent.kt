/*
 * Defines the event that carries code 10, following CvvRequestedEvent's code 9.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class CvvOkEvent(
        customMessage: String = "CVV VERIFICADO",
        foreignMessage: String = "CVV VERIFIED"
) : PlugPagEventData(10, customMessage, foreignMessage)
