package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

/**
 * Wrapper class for the NFC Auth parameter.
 *
 * @property type The authentication type.
 * @property slotNumber The slot to authenticate.
 * @property password The slot password.
 * @property cardKeyType Defines how the [password] is interpreted (default value: TYPE_A).
 */
data class NFCAuth(
    val type: Int,
    val slotNumber: Byte,
    val password: ByteArray,
    val cardKeyType: NFCCardKeyType = NFCCardKeyType.TYPE_A
) {

    /**
     * Compares the password bytes by content, because the generated equals would compare array
     * references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NFCAuth

        if (type != other.type) return false
        if (slotNumber != other.slotNumber) return false
        if (!password.contentEquals(other.password)) return false
        if (cardKeyType != other.cardKeyType) return false

        return true
    }

    /**
     * Uses content hashes so that equal instances hash alike; the key type adds its name hash.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + slotNumber
        result = 31 * result + password.contentHashCode()
        result = 31 * result + cardKeyType.name.hashCode()
        return result
    }

    /**
     * Prints only the class name, so the password never appears in the output.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }
}
