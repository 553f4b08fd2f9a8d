/*
 * Event with code 3 that pairs a Portuguese custom message with an English message code.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class PinOkEvent(
  customMessage: String = "SENHA VERIFICADA",
  foreignMessage: String = "PIN VERIFIED"
) : PlugPagEventData(
  eventCode = 3,
  customMessage = customMessage,
  messageCode = foreignMessage
)
