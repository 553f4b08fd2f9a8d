/*
 * Waits synchronously for a technician print operation and converts the final post-operation
 * intent into either a PlugPagTechPrintResult or a PlugPagException. Update intents have already
 * gone to the listeners in the parent's onPreHandleMessage. Here only the post-operation action is
 * handled, and any other action leaves result and exception untouched.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTechPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

open class TechnicianPrintServiceConnection(message: Message, listener: PlugPagEventListener?, printerListener: PlugPagPrinterListener?)
    : SynchronousServiceConnection<PlugPagTechPrintResult>(message, listener, printerListener) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        when (intent.action) {
            "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION" -> {
                Logger.debug(String.format("[%s] Decrementing latch", javaClass.simpleName))
                // With no extras the code falls back to an empty Bundle, so the else branch runs
                // and getInt returns 0.
                with(intent.extras ?: Bundle()) {
                    // The presence of the key, not its value, marks a failure: even an empty error
                    // code produces an exception and leaves result unset.
                    if (containsKey("PP_ERROR_CODE")) {
                        val message = getString("PP_MESSAGE", "")
                        val errorCode = getString("PP_ERROR_CODE", "")
                        exception = PlugPagException(message, errorCode)
                    } else {
                        val result = getInt("PP_RESULT")
                        // The qualified this is needed because the receiver here is the Bundle and
                        // the local val result shadows the property.
                        this@TechnicianPrintServiceConnection.result =
                            PlugPagTechPrintResult(result)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Both listeners default to null, so a caller that passes neither gets no update or print
         * callbacks.
         */
        fun newInstance(message: Message,
                        eventListener: PlugPagEventListener? = null,
                        printerListener: PlugPagPrinterListener? = null): TechnicianPrintServiceConnection {
            return TechnicianPrintServiceConnection(message, eventListener, printerListener)
        }
    }
}
