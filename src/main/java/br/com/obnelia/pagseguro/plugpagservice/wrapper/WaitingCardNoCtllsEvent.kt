package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * A [PlugPagEventData] representing a [PlugPag.EVENT_CODE_WAITING_CARD_NO_CONTACTLESS] event
 */
class WaitingCardNoCtllsEvent(
    customMessage: String = "PROCESSANDO",
    foreignMessage: String = "PROCESSING"
): PlugPagEventData(
    code = 33, customMessage = customMessage, foreignCustomMessage = foreignMessage
)
