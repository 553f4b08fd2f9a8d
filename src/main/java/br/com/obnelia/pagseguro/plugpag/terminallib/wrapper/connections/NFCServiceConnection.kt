/*
 * Turns the POST_OPERATION reply of an NFC slot operation into an NFCResult with the slot range,
 * the slot data and a result code, or into a TerminalLibException when an error code is present.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCResult
import java.util.HashMap

open class NFCServiceConnection(message: Message) : SynchronousServiceConnection<NFCResult>(message) {

    override fun handleMessage(message: Message) {
        val intent: Intent? = message.obj as? Intent
        if (intent != null && intent.action == ACTION_POST_OPERATION) {
            Logger.debug("[NFCServiceConnection] Decrementing latch")
            val extras: Bundle = intent.extras ?: run {
                Logger.debug("NFCServiceConnection - [Error] empty intent")
                Bundle()
            }
            if (hasError(extras)) {
                handleException(extras)
            } else {
                result = getNFCResultFromBundle(extras)
            }
        }
    }

    private fun getNFCResultFromBundle(bundle: Bundle): NFCResult {
        val nfcStartSlot = bundle.getInt("PP_NFC_START_SLOT")
        val nfcEndSlot = bundle.getInt("PP_NFC_END_SLOT")
        // Arrives as a Serializable. A missing key, or any value that is not an array of HashMap,
        // becomes an empty array. The cast does not check the maps' key and value types.
        val nfcSlots = bundle.getSerializable("PP_NFC_SLOTS")
        @Suppress("UNCHECKED_CAST") val nfcSlotsResult = nfcSlots as? Array<HashMap<String, ByteArray>> ?: emptyArray()
        val nfcResult = bundle.getInt("PP_NFC_RESULT")
        return NFCResult(nfcStartSlot, nfcEndSlot, nfcSlotsResult, nfcResult)
    }
}
