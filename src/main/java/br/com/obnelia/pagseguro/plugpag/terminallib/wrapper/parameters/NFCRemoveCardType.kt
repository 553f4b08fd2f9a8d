package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

/**
 * Defines the action when removing the NFC card.
 *
 * @property value The enum value.
 */
enum class NFCRemoveCardType(val value: Byte) {
    /**
     * Each value is the ASCII code of a letter, such as 'H' = 0x48.
     */
    HALT('H'.toByte()),
    REMOVE('R'.toByte()),
    EMV('E'.toByte());

    companion object {
        /**
         * Returns null for any byte that is not one of the three letters.
         */
        fun getByValueOrNull(value: Byte): NFCRemoveCardType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
