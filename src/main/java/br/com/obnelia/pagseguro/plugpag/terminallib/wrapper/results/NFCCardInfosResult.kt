/*
 * Carries the result code and optional card fields of an NFC card read. Equality and hashing treat
 * the byte array fields by content, not reference, so equal instances share a hash code.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results

import java.io.Serializable

data class NFCCardInfosResult(
    val result: Int,
    val cardType: Byte? = null,
    val cid: Byte? = null,
    val other: ByteArray? = null,
    val serialNumber: Serializable? = null) {

    // Only the class name is exposed, card data is kept out of the text form
    override fun toString(): String = javaClass.simpleName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NFCCardInfosResult
        if (result != other.result) return false
        if (cardType != other.cardType) return false
        if (cid != other.cid) return false
        // Null-aware content check: two null arrays count as equal, while one null and one filled
        // do not.
        if (!this.other.contentEquals(other.other)) return false
        val serial = serialNumber
        // A ByteArray serial matches only another ByteArray with the same bytes; any other type
        // casts to null and fails.
        if (serial is ByteArray) {
            if (!serial.contentEquals(other.serialNumber as? ByteArray)) return false
        } else if (serial != other.serialNumber) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = result
        hash = 31 * hash + (cardType?.toInt() ?: 0)
        hash = 31 * hash + (cid?.toInt() ?: 0)
        hash = 31 * hash + (other?.contentHashCode() ?: 0)
        val serial = serialNumber
        hash = 31 * hash + if (serial is ByteArray) serial.contentHashCode() else (serial?.hashCode() ?: 0)
        return hash
    }
}
