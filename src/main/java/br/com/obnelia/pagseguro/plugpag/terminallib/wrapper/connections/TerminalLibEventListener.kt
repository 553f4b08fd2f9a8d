/*
 * Callback for each TerminalLibEventData the terminal library delivers.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

interface TerminalLibEventListener {
    fun onEvent(eventData: TerminalLibEventData)
}
