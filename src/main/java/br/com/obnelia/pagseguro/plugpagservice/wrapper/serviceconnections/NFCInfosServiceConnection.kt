/*
 * Turns the service's post-operation reply into an NFC card-info result on the latch-based
 * NFCSynchronousServiceConnection, which a caller reads after await returns. A message with any
 * other intent action leaves the result unset.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult

internal open class NFCInfosServiceConnection(message: Message): NFCSynchronousServiceConnection<PlugPagNFCInfosResult>(message) {

    override fun handleMessage(message: Message?) {
        // The cast is unchecked, so a null message or an obj that is not an Intent throws instead
        // of being ignored.
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug("""[${javaClass.simpleName}] Decrementing latch""")
            // If the extras bundle is missing, an empty one is used, so each field falls back to
            // the Bundle defaults: 0 for the int and bytes, and null for the array and
            // serializable.
            val bundle = intent.extras ?: Bundle()
            result = PlugPagNFCInfosResult(
                bundle.getInt("PP_NFC_RESULT"),
                bundle.getByte("PP_NFC_CARD_TYPE"),
                bundle.getByte("PP_NFC_CID"),
                bundle.getByteArray("PP_NFC_OTHER"),
                bundle.getSerializable("PP_NFC_CARD_SERIAL_NUMBER")
            )
        }
    }
}
