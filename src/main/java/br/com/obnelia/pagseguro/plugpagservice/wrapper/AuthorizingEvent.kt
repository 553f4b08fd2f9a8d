/*
 * Defines the event that carries code 5, with default "processing" messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Shares its default messages with CardInsertedEvent and DefaultEvent.
 */
class AuthorizingEvent(
        customMessage: String = "PROCESSANDO",
        foreignMessage: String = "PROCESSING"
) : PlugPagEventData(5, customMessage, foreignMessage)
