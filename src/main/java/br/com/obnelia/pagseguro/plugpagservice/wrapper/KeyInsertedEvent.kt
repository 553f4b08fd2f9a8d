/*
 * Event with code 6 that pairs a Portuguese custom message with an English message code.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class KeyInsertedEvent(
  customMessage: String = "CHAVE INSERIDA",
  foreignMessage: String = "KEY INSERTED"
) : PlugPagEventData(
  eventCode = 6,
  customMessage = customMessage,
  messageCode = foreignMessage
)
