/*
 * Turns the service's post-operation broadcast for a pre-authorization query into either a
 * PlugPagException or a PlugPagPreAutoQueryResult, stored in the exception or result field
 * inherited from SynchronousServiceConnection. handleMessage is the only place either field is
 * set, and newInstance just forwards its arguments, with both listeners defaulting to null.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoQueryResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagTransactionResult

open class PlugPagPreAutoQueryServiceConnection(message: Message, listener: PlugPagEventListener? = null, printerListener: PlugPagPrinterListener? = null) : SynchronousServiceConnection<PlugPagPreAutoQueryResult>(message, listener, printerListener) {

    override fun handleMessage(message: Message?) {
        // The safe cast means a null message, or one whose obj is not an Intent, is ignored
        // instead of failing.
        val intent = message?.obj as? Intent

        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.debug(String.format("[%s] Decrementing latch", this.javaClass.simpleName))

            val extras = intent.extras

            // The key's presence alone marks a failure, so a null code still raises an exception,
            // with code "". Returning early leaves result unset.
            if (extras != null && extras.containsKey("PP_ERROR_CODE")) {
                val errorMessage = extras.getString("PP_MESSAGE") ?: ""
                val errorCode = extras.getString("PP_ERROR_CODE") ?: ""
                exception = (PlugPagException(errorMessage, errorCode))
                return
            }

            val transactions = extras?.getParcelableArrayList<Bundle>("PRE_AUTO_MULTI_EC_TRANSACTIONS")

            // With null extras, the number and text fields pass null. With a bundle that lacks the
            // result key, getInt gives 0. Each transaction Bundle is converted in list order, and
            // a missing list becomes an empty one.
            result = (
                PlugPagPreAutoQueryResult(
                    extras?.getInt("PRE_AUTO_MULTI_EC_RESULT"),
                    extras?.getString("PRE_AUTO_MULTI_EC_MESSAGE"),
                    extras?.getString("PRE_AUTO_MULTI_EC_ERROR_CODE"),
                    if (extras != null && transactions != null) transactions.map {
                        it.toPlugPagTransactionResult()
                    } else listOf()
                )
            )
        }
    }

    companion object {
        fun newInstance(message: Message, eventListener: PlugPagEventListener? = null, printerListener: PlugPagPrinterListener? = null): PlugPagPreAutoQueryServiceConnection {
            return PlugPagPreAutoQueryServiceConnection(message, eventListener, printerListener)
        }
    }
}
