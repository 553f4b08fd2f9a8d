/*
 * Event with code 32 that reuses its single message as the message code.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class IsDccTransactionEvent(customMessage: String = "PROCESSANDO") : PlugPagEventData(
  eventCode = 32,
  customMessage = customMessage,
  messageCode = customMessage
)
