package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

/**
 * Enum that represents the beep frequency.
 *
 * @property id The beep frequency ID.
 */
enum class Frequency(val id: Byte) {
    FREQUENCY_LEVEL_0(0x00),
    FREQUENCY_LEVEL_1(0x01),
    FREQUENCY_LEVEL_2(0x02),
    FREQUENCY_LEVEL_3(0x03),
    FREQUENCY_LEVEL_4(0x04),
    FREQUENCY_LEVEL_5(0x05),
    FREQUENCY_LEVEL_6(0x06);

    companion object {
        /**
         * Returns null for any id outside 0x00 to 0x06, never a default level.
         */
        fun getByIdOrNull(id: Byte): Frequency? {
            return Frequency.values().firstOrNull { it.id == id }
        }
    }
}
