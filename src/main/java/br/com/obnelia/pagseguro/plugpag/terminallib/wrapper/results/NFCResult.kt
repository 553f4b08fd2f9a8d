/*
 * Groups a slot range, per-slot maps of named byte arrays and a result code, with equality and
 * hashing that look inside the slot array.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results

import java.util.HashMap

data class NFCResult(
    val startSlot: Int,
    val endSlot: Int,
    val slots: Array<HashMap<String, ByteArray>>,
    val result: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NFCResult
        if (startSlot != other.startSlot) return false
        if (endSlot != other.endSlot) return false
        // The slot arrays are compared in order, element by element, each map through its own
        // equals.
        if (!slots.contentEquals(other.slots)) return false
        return result == other.result
    }

    override fun hashCode(): Int {
        var hash = startSlot
        hash = 31 * hash + endSlot
        hash = 31 * hash + slots.contentHashCode()
        hash = 31 * hash + result
        return hash
    }
}
