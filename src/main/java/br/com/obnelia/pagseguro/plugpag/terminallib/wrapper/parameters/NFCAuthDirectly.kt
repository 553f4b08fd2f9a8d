package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

/**
 * Wrapper class for the NFCAuthDirectly parameter.
 *
 * @property slotNumber The slot to authenticate.
 * @property password The slot password.
 * @property cardKeyType Defines how the [password] is interpreted. Check the [NFCCardKeyType]
 *     class for more details.
 * @property serialNumber The serial number.
 */
data class NFCAuthDirectly(
    val slotNumber: Byte,
    val password: ByteArray,
    val cardKeyType: NFCCardKeyType,
    val serialNumber: ByteArray
) {

    /**
     * Both byte arrays are compared by content, not by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NFCAuthDirectly

        if (slotNumber != other.slotNumber) return false
        if (!password.contentEquals(other.password)) return false
        if (cardKeyType != other.cardKeyType) return false
        if (!serialNumber.contentEquals(other.serialNumber)) return false

        return true
    }

    /**
     * Each step is cast back to Byte, so the result always lies between -128 and 127. Instances
     * that are equal still get the same hash.
     */
    override fun hashCode(): Int {
        var result = slotNumber
        result = (31 * result + password.contentHashCode()).toByte()
        result = (31 * result + cardKeyType.name.hashCode()).toByte()
        result = (31 * result + serialNumber.contentHashCode()).toByte()
        return result.toInt()
    }

    /**
     * Prints only the class name, so neither the password nor the serial number appears in the
     * output.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }
}
