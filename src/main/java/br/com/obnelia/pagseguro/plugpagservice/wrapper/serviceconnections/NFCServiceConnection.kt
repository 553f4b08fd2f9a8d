/*
 * Converts the post-operation reply of an NFC slot operation into a PlugPagNFCResult. The result
 * holds the start slot, the end slot, the slot maps and the result code. The latch inherited from
 * NFCSynchronousServiceConnection wakes the waiting caller, and the end-of-operation signal is
 * also passed on to an optional linked connection.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import java.util.HashMap

internal open class NFCServiceConnection(
    message: Message,
    private val nfcServiceConnection: BaseServiceConnection? = null
) : NFCSynchronousServiceConnection<PlugPagNFCResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {

            Logger.debug(String.format("[%s] Decrementing latch", javaClass.simpleName))

            val bundle = intent.extras ?: Bundle()

            // A safe cast gives an empty array when the key is absent or its value cannot be cast,
            // so the result never carries a null slot list.
            @Suppress("UNCHECKED_CAST")
            val slots = (bundle.getSerializable("PP_NFC_SLOTS") as? Array<HashMap<*, *>>) ?: arrayOf()

            result = PlugPagNFCResult(
                bundle.getInt("PP_NFC_START_SLOT"),
                bundle.getInt("PP_NFC_END_SLOT"),
                slots,
                bundle.getInt("PP_NFC_RESULT")
            )
        }
    }

    /**
     * Calling super first releases the inherited latch. The same message then goes to the linked
     * connection, if there is one, so both see the operation end.
     */
    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)
        nfcServiceConnection?.onPostOperation(message)
    }
}
