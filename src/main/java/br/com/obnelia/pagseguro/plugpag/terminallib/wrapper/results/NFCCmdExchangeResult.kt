/*
 * Wraps an optional command byte array, with equality and hashing by its bytes; two null commands
 * count as equal and hash to zero.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results

data class NFCCmdExchangeResult(
    val cmd: ByteArray? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NFCCmdExchangeResult
        if (cmd != null) {
            if (other.cmd == null) return false
            if (!cmd.contentEquals(other.cmd)) return false
        } else if (other.cmd != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = cmd?.contentHashCode() ?: 0
}
