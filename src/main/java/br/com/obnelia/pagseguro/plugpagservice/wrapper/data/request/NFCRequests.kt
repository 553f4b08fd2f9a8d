package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

/**
 * Mifare key (A or B) used to authenticate a sector.
 */
enum class EM1KeyType { TYPE_A, TYPE_B }

/**
 * A beep: the frequency level (0 to 6) and the duration in milliseconds.
 */
data class PlugPagBeepData(val frequency: Byte, val duration: Int)

/**
 * Sent as the byte extra PP_LED_TYPE.
 */
data class PlugPagLedData(val led: Byte)

/**
 * em1KeyType goes to the service by its enum name, so renaming TYPE_A or TYPE_B changes what is
 * sent.
 */
class PlugPagNFCAuth(val type: Int, val slotNumber: Byte, val password: ByteArray, val em1KeyType: EM1KeyType = EM1KeyType.TYPE_A)

class PlugPagNFCAuthDirectly(val slotNumber: Byte, val password: ByteArray, val em1KeyType: EM1KeyType, val serialNumber: ByteArray)

/**
 * One slot to write ([value]) or read.
 */
class PlugPagSimpleNFCData(val cardType: Int, val slot: Int, val value: ByteArray = ByteArray(0))
