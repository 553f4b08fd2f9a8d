/*
 * Generic connection for operations whose reply is a single raw value. The post-operation
 * broadcast becomes either a PlugPagException or the PP_RESULT value cast to T, kept in the
 * inherited exception or result field.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

class SimpleServiceConnection<T : Any>(message: Message): SynchronousServiceConnection<T>(message) {

    companion object {
        fun <T : Any> newInstance(message: Message): SimpleServiceConnection<T> {
            return SimpleServiceConnection(message)
        }
    }

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug(String.format("[%s] Decrementing latch", this.javaClass.simpleName))

            val extras = intent.extras

            // An error code takes precedence over any result in the same bundle. Returning here
            // means result is never set.
            if (extras != null && extras.containsKey("PP_ERROR_CODE")) {
                val errorMessage = extras.getString("PP_MESSAGE") ?: ""
                val errorCode = extras.getString("PP_ERROR_CODE") ?: ""
                exception = (PlugPagException(errorMessage, errorCode))
                return
            }

            // get returns the untyped value, so the cast to T below is unchecked and depends on
            // the caller choosing a T that matches what the service sends.
            val result = extras?.get("PP_RESULT")

            // Falls back to the NFC result when no regular result is present
            this.result = (if (extras != null && result != null) result as T else intent.extras?.get("PP_NFC_RESULT") as T)
        }
    }
}
