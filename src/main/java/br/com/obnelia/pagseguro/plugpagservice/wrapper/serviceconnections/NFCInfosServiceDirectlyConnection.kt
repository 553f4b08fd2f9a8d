/*
 * Reads the post-operation reply of a direct NFC card-info request. It stores either a
 * PlugPagNFCInfosResultDirectly or, when the service reports an error code, a PlugPagException on
 * the SynchronousServiceConnection base for the waiting caller. Other actions set neither.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

internal open class NFCInfosServiceDirectlyConnection(message: Message): SynchronousServiceConnection<PlugPagNFCInfosResultDirectly>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug("""[${javaClass.simpleName}] Decrementing latch""")
            
            val bundle = intent.extras

            // The error path is chosen only by the presence of the PP_ERROR_CODE key. A null value
            // under that key still counts, and both strings then fall back to empty.
            if (bundle != null && bundle.containsKey("PP_ERROR_CODE")) {
                val errorMessage = bundle.getString("PP_MESSAGE") ?: ""
                val errorCode = bundle.getString("PP_ERROR_CODE") ?: ""

                exception = PlugPagException(errorMessage, errorCode)
            } else {
                // With null extras, each field gets an explicit fallback: 0 for the result and
                // bytes, and empty arrays rather than null. The serial number is read as a byte
                // array here, whereas NFCInfosServiceConnection reads it as a Serializable.
                result = PlugPagNFCInfosResultDirectly(
                    bundle?.getInt("PP_NFC_RESULT") ?: 0,
                    bundle?.getByte("PP_NFC_CARD_TYPE") ?: 0.toByte(),
                    bundle?.getByte("PP_NFC_CID") ?: 0.toByte(),
                    bundle?.getByteArray("PP_NFC_OTHER") ?: byteArrayOf(),
                    bundle?.getByteArray("PP_NFC_CARD_SERIAL_NUMBER") ?: byteArrayOf()
                )
            }
        }
    }
}
