/*
 * Builds event code 1 with overridable Portuguese and English processing messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class ProcessingEvent(
    customMessage: String = "PROCESSANDO",
    foreignMessage: String = "PROCESSING"
) : PlugPagEventData(1, customMessage, foreignMessage)
