/*
 * Defines the event that carries code 15, with a Portuguese default message and an English one.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Both messages can be overridden by the caller.
 */
class ActivationSuccessEvent(
        customMessage: String = "ATIVACÃO FINALIZADA",
        foreignMessage: String = "ACTIVATION FINISHED"
) : PlugPagEventData(15, customMessage, foreignMessage)
