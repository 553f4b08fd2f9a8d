/*
 * Builds event code 26 with overridable Portuguese and English use-chip messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class UseChipEvent(
    customMessage: String = "USE CHIP PARA ESTA TRANSACAO",
    foreignMessage: String = "USE CHIP FOR THIS TRANSACTION"
) : PlugPagEventData(26, customMessage, foreignMessage)
