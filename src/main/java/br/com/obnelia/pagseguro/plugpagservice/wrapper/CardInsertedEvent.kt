/*
 * Defines the event that carries code 2, with default "processing" messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class CardInsertedEvent(
        customMessage: String = "PROCESSANDO",
        foreignMessage: String = "PROCESSING"
) : PlugPagEventData(2, customMessage, foreignMessage)
