/*
 * Turns the service's POST_OPERATION reply into an NFCCardInfosResult, or into a
 * TerminalLibException when the reply carries an error code. A non-Intent obj or any other action
 * is ignored.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCCardInfosResult

class NFCCardInfosServiceConnection(message: Message) : SynchronousServiceConnection<NFCCardInfosResult>(message) {

    override fun handleMessage(message: Message) {
        val intent: Intent? = message.obj as? Intent
        if (intent != null && intent.action == ACTION_POST_OPERATION) {
            Logger.debug("[NFCInfosServiceConnection] Decrementing latch")
            // With no extras the empty bundle gives defaults: 0 for the int and both bytes, and
            // null for the byte array and the serial.
            val extras: Bundle = intent.extras ?: run {
                Logger.debug("NFCInfosServiceConnection - [Error] empty intent")
                Bundle()
            }
            if (hasError(extras)) {
                handleException(extras)
            } else {
                result = getNFCCardInfoResultFromBundle(extras)
            }
        }
    }

    private fun getNFCCardInfoResultFromBundle(bundle: Bundle): NFCCardInfosResult {
        val nfcResult = bundle.getInt("PP_NFC_RESULT")
        val nfcCardType = bundle.getByte("PP_NFC_CARD_TYPE")
        val nfcCid = bundle.getByte("PP_NFC_CID")
        val nfcOther = bundle.getByteArray("PP_NFC_OTHER")
        // Kept as an untyped Serializable and passed on as it is.
        val nfcCardNumberOrSerialNumber = bundle.getSerializable(
                "PP_NFC_CARD_SERIAL_NUMBER")
        return NFCCardInfosResult(nfcResult, nfcCardType, nfcCid, nfcOther, nfcCardNumberOrSerialNumber)
    }
}
