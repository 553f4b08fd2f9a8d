/*
 * Builds a PlugPagPrintResult from the service's post-operation broadcast and stores it in the
 * result field inherited from SynchronousServiceConnection. Intents with any other action leave it
 * untouched.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener

open class PrinterServiceConnection(message: Message, listener: PlugPagEventListener?, printerListener: PlugPagPrinterListener?): SynchronousServiceConnection<PlugPagPrintResult>(message, listener, printerListener) {

    companion object {
        fun newInstance(message: Message, listener: PlugPagEventListener?, printerListener: PlugPagPrinterListener?): PrinterServiceConnection {
            return PrinterServiceConnection(message, listener, printerListener)
        }
    }

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug(String.format("[%s] Decrementing latch", this.javaClass.simpleName))
            // A missing extras bundle is replaced by an empty one, so every field falls back to a
            // default: the ints to 0 and the strings to "".
            val extras = intent.extras ?: Bundle()
            // There is no early error check here. An error code is carried inside the result
            // instead of becoming an exception.
            result = (
                    PlugPagPrintResult(
                            extras.getInt("PP_RESULT"),
                            extras.getString("PP_MESSAGE", ""),
                            extras.getString("PP_ERROR_CODE", ""),
                            extras.getInt("PP_STEP")
                    )
            )
        }
    }
}
