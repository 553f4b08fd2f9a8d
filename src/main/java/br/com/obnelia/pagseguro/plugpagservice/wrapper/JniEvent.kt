/*
 * Wraps any event code, turning a null message into an empty string.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class JniEvent(eventCode: Int, customMessage: String? = null) : PlugPagEventData(
  eventCode = eventCode,
  customMessage = customMessage ?: ""
)
