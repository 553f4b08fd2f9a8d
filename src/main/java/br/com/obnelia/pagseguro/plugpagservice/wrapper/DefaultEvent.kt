/*
 * Defines the fallback event, whose code is -1, with default "processing" messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class DefaultEvent(
        customMessage: String = "PROCESSANDO",
        foreignMessage: String = "PROCESSING"
) : PlugPagEventData(-1, customMessage, foreignMessage)
