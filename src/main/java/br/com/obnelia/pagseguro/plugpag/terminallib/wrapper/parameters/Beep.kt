package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.exceptions.TerminalLibException

/**
 * The wrapper Beep parameter.
 *
 * @property frequency The Frequency instance.
 * @property duration The duration.
 *
 * @constructor Creates a new Beep parameter.
 *
 * @throws [TerminalLibException] If a duration passed is lower or equal 0.
 */
data class Beep(val frequency: Frequency, val duration: Int) {

    /**
     * Runs on every construction and on copy(), so no Beep can hold a zero or negative duration.
     */
    init {
        if (duration <= 0) {
            throw TerminalLibException("Duration must be greater than 0")
        }
    }
}
