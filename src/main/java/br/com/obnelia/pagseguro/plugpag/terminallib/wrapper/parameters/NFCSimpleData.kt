package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters

/**
 * Simple data parameter for reading or writing data on a NFC Card.
 *
 * @constructor Creates a new simple data parameter for reading or writing data on a NFC Card.
 *
 * @param cardType The card type.
 * @param slot The slot number.
 * @param value The data to write.
 */
class NFCSimpleData(cardType: Int, slot: Int, value: ByteArray = ByteArray(0)) : NFCData() {

    /**
     * Reads the value back from the slot map, so it reflects what the map holds at the time of the
     * read.
     */
    val value: ByteArray
        get() = slots[startSlot]["data"] as ByteArray

    init {
        this.typeCard = cardType
        this.startSlot = slot
        // The start and end slot are the same, so this parameter always covers exactly one slot.
        this.endSlot = slot

        slots[startSlot]["data"] = value
    }
}
