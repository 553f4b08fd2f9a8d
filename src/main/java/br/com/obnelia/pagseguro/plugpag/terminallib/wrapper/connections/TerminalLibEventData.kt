/*
 * Carries one event's text and code to a listener. The code defaults to -2.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

data class TerminalLibEventData(val message: String? = null, val eventCode: Int = DEFAULT_EVENT_CODE) {
    private companion object {
        private const val DEFAULT_EVENT_CODE = -2
    }
}
