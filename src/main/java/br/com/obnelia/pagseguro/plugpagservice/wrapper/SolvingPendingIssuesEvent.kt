/*
 * Builds event code 30 with overridable Portuguese and English pending-sending messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class SolvingPendingIssuesEvent(
    customMessage: String = "ENVIANDO PEND\u00caNCIAS",
    foreignMessage: String = "SOLVING PENDINGS"
) : PlugPagEventData(30, customMessage, foreignMessage)
