/*
 * Reads sub-acquirer merchant details from the service's post-operation broadcast. An error code
 * in the extras produces a PlugPagException. Otherwise twelve string extras are collected into a
 * PlugPagSubAcquirerResult, which becomes the inherited result. newInstance lets the event
 * listener default to null.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagSubAcquirerResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

class SubAcquirerServiceConnection(message: Message, listener: PlugPagEventListener?) : SynchronousServiceConnection<PlugPagSubAcquirerResult>(message, listener) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug(String.format("[%s] Decrementing latch", this.javaClass.simpleName))

            val extras = intent.extras
            // Any bundle that holds the PP_ERROR_CODE key counts as a failure, even when its value
            // is null, in which case the code becomes "".
            if (extras != null && extras.containsKey("PP_ERROR_CODE")) {
                val errorMessage = extras.getString("PP_MESSAGE") ?: ""
                val errorCode = extras.getString("PP_ERROR_CODE") ?: ""
                exception = (PlugPagException(errorMessage, errorCode))
                return
            }
            // getStringExtra reads the same extras bundle. Each absent or null field becomes "",
            // so every field of the result is a non-null string.
            val subAcquirerResult = PlugPagSubAcquirerResult(
                    intent.getStringExtra("SUB_NAME") ?: "",
                    intent.getStringExtra("SUB_ADDRESS") ?: "",
                    intent.getStringExtra("SUB_CITY") ?: "",
                    intent.getStringExtra("SUB_UF") ?: "",
                    intent.getStringExtra("SUB_COUNTRY") ?: "",
                    intent.getStringExtra("SUB_ZIP_CODE") ?: "",
                    intent.getStringExtra("SUB_MCC") ?: "",
                    intent.getStringExtra("SUB_CPF_CNPJ") ?: "",
                    intent.getStringExtra("SUB_DOC_TYPE") ?: "",
                    intent.getStringExtra("SUB_TELEPHONE") ?: "",
                    intent.getStringExtra("SUB_FULL_NAME") ?: "",
                    intent.getStringExtra("SUB_MERCHANT_ID") ?: ""
            )
            // Reached only when no error key was found, so this method never sets both result and
            // exception.
            result = (subAcquirerResult)
        }
    }

    companion object {
        fun newInstance(message: Message, listener: PlugPagEventListener? = null): SubAcquirerServiceConnection {
            return SubAcquirerServiceConnection(message, listener)
        }
    }
}
