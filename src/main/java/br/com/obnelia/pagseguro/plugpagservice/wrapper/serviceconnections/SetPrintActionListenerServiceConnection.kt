/*
 * Captures the outcome of registering a print action listener. On the post-operation broadcast it
 * wraps the PP_RESULT integer in a PlugPagPrintActionResult and stores it as the inherited result.
 * Unlike the printer connection, it passes no printer listener to the base class.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintActionResult

open class SetPrintActionListenerServiceConnection(message: Message, listener: PlugPagEventListener?): SynchronousServiceConnection<PlugPagPrintActionResult>(message, listener) {

    companion object {
        fun newInstance(message: Message, listener: PlugPagEventListener?): SetPrintActionListenerServiceConnection {
            return SetPrintActionListenerServiceConnection(message, listener)
        }
    }

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug(String.format("[%s] Decrementing latch", this.javaClass.simpleName))
            // With no extras, the empty bundle makes getInt return 0, so a result is still
            // produced. Any PP_ERROR_CODE in the bundle is ignored.
            val extras = intent.extras ?: Bundle()

            result = (
                    PlugPagPrintActionResult(
                            extras.getInt("PP_RESULT")
                    )
            )
        }
    }
}
