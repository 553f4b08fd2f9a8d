/*
 * Waits for a technician activation reply and builds a PlugPagTechActivation from the reply's
 * extras, whatever the intent's action. Unlike its sibling connections, it never sets exception.
 * The error code and message travel inside the result object, so callers read success or failure
 * from that object's fields rather than from the exception property.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTechActivation

open class TechnicianServiceConnection(message: Message, listener: PlugPagEventListener?, printerListener: PlugPagPrinterListener?)
    : SynchronousServiceConnection<PlugPagTechActivation>(message, listener, printerListener) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        Logger.debug(String.format("[%s] Decrementing latch", javaClass.simpleName))
        val intentExtra = intent.extras
        // When the intent has no extras, result stays uninitialized and only a log line is
        // written, so reading result afterwards throws.
        intentExtra?.let {
            // Each missing string key becomes "" and a missing PP_RESULT becomes 0, so a bundle
            // holding only some keys still yields a complete object.
            this@TechnicianServiceConnection.result =
                PlugPagTechActivation(it.getString("SIM_CARD", ""),
                    it.getString("COMM_TYPE", ""),
                    it.getString("PP_OPERATOR_NAME", ""),
                    it.getString("TECHNICIAN_NAME", ""),
                    it.getString("SERVICE_ORDER_NUMBER", ""),
                    it.getString("DATE_TIME", ""),
                    it.getInt("PP_RESULT", 0),
                    it.getString("PP_ERROR_CODE", ""),
                    it.getString("PP_MESSAGE", "")
                )
            // The template calls the result's toString, so what this log line shows depends on
            // PlugPagTechActivation.
            Logger.debug("TechnicianServiceConnection - [Success] $result")
        } ?: Logger.debug(String.format("TechnicianServiceConnection - [Error] empty intent", javaClass.simpleName))
    }

    companion object {
        /**
         * Both listeners default to null, so a caller that passes neither gets no update or print
         * callbacks.
         */
        fun newInstance(message: Message,
                        eventListener: PlugPagEventListener? = null,
                        printerListener: PlugPagPrinterListener? = null): TechnicianServiceConnection {
            return TechnicianServiceConnection(message, eventListener, printerListener)
        }
    }
}
