/*
 * Samples of the NFC, beep and LED calls on IPlugPagWrapper. Every sample creates a fresh PlugPag
 * from the context, fills request objects with fixed sample values and makes one call. Each
 * catches only PlugPagException and leaves the error branch empty. Samples whose call returns a
 * response read its result field.
 */
package br.com.obnelia.pagseguro.samples.wrapper.nfc

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.IPlugPagWrapper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldRemoveCardType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.EM1KeyType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

/**
 * Shared by the direct write and read samples as the second PlugPagSimpleNFCData argument, next to
 * slot 4.
 */
private const val SLOT_EXAMPLE = 0x1C

fun getNFCInfosSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    try {
        // The same slot number 4 is reused across the direct auth, read, write and detect samples.
        val slot: Int = 4
        val plugPagNFCInfos = wrapper.getNFCInfos(slot)

        plugPagNFCInfos.result.let {}
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun startNFCCardDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    try {
        wrapper.startNFCCardDirectly()
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun stopNFCCardDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    try {
        wrapper.stopNFCCardDirectly()
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun authNFCCardDirectlyWithTimeoutSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val slot = 4
    val slotPassword = byteArrayOf(0)
    val emv1KeyType = EM1KeyType.TYPE_A

    // Arguments are the slot, a second integer set to 0, the password bytes and the key type.
    val plugPagNFCAuth = PlugPagNFCAuth(slot, 0, slotPassword, emv1KeyType)

    // Only this sample passes a timeout, as the second argument of authNFCCardDirectly.
    val timeout = 500

    try {
        wrapper.authNFCCardDirectly(plugPagNFCAuth, timeout)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun authNFCCardDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val slot = 4
    val slotPassword = byteArrayOf(0)
    val em1KeyType: EM1KeyType = EM1KeyType.TYPE_A
    val plugPagNFCAuth = PlugPagNFCAuth(slot, 0, slotPassword, em1KeyType)

    try {
        // Same request as the timeout sample, but it uses the overload without a timeout argument.
        wrapper.authNFCCardDirectly(plugPagNFCAuth)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun writeToNFCCardDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val slot = 4
    val data = byteArrayOf(0)
    // Write and read build identical PlugPagSimpleNFCData with a single zero byte as payload; only
    // the read sample takes anything back, through the response's result field.
    val plugPagSimpleNFCData = PlugPagSimpleNFCData(slot, SLOT_EXAMPLE, data)

    try {
        wrapper.writeToNFCCardDirectly(plugPagSimpleNFCData)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun readNFCCardDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val slot = 4
    val data = byteArrayOf(0)
    val plugPagSimpleNFCData = PlugPagSimpleNFCData(slot, SLOT_EXAMPLE, data)

    try {
        val result = wrapper.readNFCCardDirectly(plugPagSimpleNFCData).result
        result.let {}
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun abortNFCSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    try {
        // abortNFC takes no arguments, so it is not tied to a slot.
        val abortNFC = wrapper.abortNFC().result
        abortNFC.let {}
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun detectNfcCardDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val timeout = 500
    val slot = 4

    try {
        // detectNfcCardDirectly takes the slot first and the timeout second, the reverse of the
        // authNFCCardDirectly overload.
        val response = wrapper.detectNfcCardDirectly(slot, timeout).result
        response.let {}
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun detectNfcRemoveDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val nearFieldRemoveCardType = PlugPagNearFieldRemoveCardType.REMOVE
    // The request pairs REMOVE with a second value of 0; the return value of
    // detectNfcRemoveDirectly is not read here.
    val card =
        PlugPagNFCDetectRemoveCard(nearFieldRemoveCardType, 0)

    try {
        wrapper.detectNfcRemoveDirectly(card)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun apduCommandSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val bytes = byteArrayOf(0)
    // apduCommand takes the raw command bytes first and the slot index second; here the command is
    // a single zero byte.
    val indexSlot = 256

    try {
        wrapper.apduCommand(bytes, indexSlot)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun readFromNFCCardSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    // Both near-field card samples pass a PlugPagNearFieldCardData built with no arguments.
    val plugPagNearFieldCardData = PlugPagNearFieldCardData()

    try {
        val result = wrapper.readFromNFCCard(plugPagNearFieldCardData).result
        result.let {}
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun writeToNFCCardSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val plugPagNearFieldCardData = PlugPagNearFieldCardData()

    try {
        val result = wrapper.writeToNFCCard(plugPagNearFieldCardData).result
        result.let {}
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun justAuthNfcDirectlySample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val sectorIndex: Byte = 0
    val authArray = byteArrayOf(-1, -1, -1, -1, -1, -1) //Default key
    val emv1KeyType = EM1KeyType.TYPE_A //Default type
    val password = byteArrayOf(0)

    // Argument order is sector index, key bytes, key type, then password; the sector is a Byte
    // here, unlike the Int slot in PlugPagNFCAuth.
    val plugPagNFCAuthDirectly =
        PlugPagNFCAuthDirectly(sectorIndex, authArray, emv1KeyType, password)

    try {
        wrapper.justAuthNfcDirectly(plugPagNFCAuthDirectly)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun beepSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val optionBeep: Byte = 1
    val durationMs = 500

    // The option byte comes first and the 500 duration second.
    val plugPagBeepData = PlugPagBeepData(optionBeep, durationMs)

    try {
        wrapper.beep(plugPagBeepData)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun setLedSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val plugPagLedData: PlugPagLedData =
        PlugPagLedData(8)
    try {
        wrapper.setLed(plugPagLedData)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun incrementNfcValueSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val blockIndex: Byte = 8
    val bytesValuePay = byteArrayOf() //Import values to be incremented

    try {
        // incrementNfcValue and decrementNfcValue take the same arguments: a Byte block index and
        // a byte array, empty in both samples.
        wrapper.incrementNfcValue(blockIndex, bytesValuePay)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun decrementNfcValueSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val blockIndex: Byte = 8
    val bytesValuePay = byteArrayOf() //Import values to be decremented

    try {
        wrapper.decrementNfcValue(blockIndex, bytesValuePay)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun restoreAndTransferNfcValueSample(context: Context) {
    val wrapper: IPlugPagWrapper = PlugPag(context)

    val fromBlock: Byte = 8
    val toBlock: Byte = 9

    try {
        // The source block 8 goes first and the destination block 9 second, both as Bytes, with no
        // value bytes involved.
        wrapper.restoreAndTransferNfcValue(fromBlock, toBlock)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}
