package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

/**
 * NFC read or write input: the slots from [startSlot] to [endSlot], each a map with its "data"
 * (and password) bytes.
 */
open class NFCData {
    var typeCard: Int = 0
    var startSlot: Int = 0
    var endSlot: Int = 0
    var timeOutReadInSeconds: Int = 0
    /**
     * Each slot gets its own empty map. The array always has SLOTS entries, whatever range
     * startSlot to endSlot covers.
     */
    var slots: Array<HashMap<String, ByteArray>> = Array(SLOTS) { HashMap() }

    companion object {
        /** Blocks of a Mifare Classic 1K card. */
        const val SLOTS = 64
    }
}

enum class NFCCardKeyType { TYPE_A, TYPE_B }

class NFCDetectRemoveCardData(type: NFCRemoveCardType, val cardId: Byte) {
    val detectRemoveCardType: NFCRemoveCardType = type
}
