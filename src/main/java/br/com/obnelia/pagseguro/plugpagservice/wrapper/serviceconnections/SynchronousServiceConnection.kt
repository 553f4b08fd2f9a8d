/*
 * Turns one asynchronous service reply into a blocking call. A caller sits in await until
 * onPostOperation releases the latch, then reads the result or exception that a subclass's
 * handleMessage filled in. Update intents seen in onPreHandleMessage go to the event or printer
 * listener before the base handling runs. Once the post-operation reply arrives, metricResult
 * copies its status extras and records whether a result was ever set.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.connection.PlugPagLatch
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.MetricResult

abstract class SynchronousServiceConnection<RESULT : Any>
constructor(message: Message,
            val listener: PlugPagEventListener? = null,
            val printerListener: PlugPagPrinterListener? = null) : BaseServiceConnection(message) {

    /**
     * Subclasses set this only on a successful reply. Reading it after an error reply, or after a
     * reply with no extras, throws, which is why metricResult records this::result.isInitialized.
     */
    lateinit var result: RESULT

    /**
     * Stays null unless a subclass sees an error code in the final reply.
     */
    var exception: PlugPagException? = null
    var metricResult = MetricResult()

    /**
     * Shared between the thread blocked in await and the thread delivering the service replies.
     */
    private var latch = PlugPagLatch()

    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)

        Logger.debug("Generate default metric")
        // A null message or an obj that is not an Intent makes this cast throw before the latch is
        // released.
        val intent = message?.obj as Intent
        // get().toString() turns any stored value type into text, so an int 0 becomes "0", while a
        // missing key becomes "".
        metricResult.result = intent.extras?.get("PP_RESULT")?.toString() ?: ""
        metricResult.errorCode = intent.extras?.getString("PP_ERROR_CODE") ?: ""
        metricResult.errorMessage = intent.extras?.getString("PP_MESSAGE") ?: ""
        metricResult.resultInitialized = this::result.isInitialized

        Logger.debug("Release wait service")
        // Released last, so a waiting caller resumes only after the metric fields are filled in.
        latch.release()
    }

    override fun onPreHandleMessage(message: Message?) {
        val intent = message?.obj as Intent

        // Only update intents reach the listeners; every other action goes straight to the base
        // handling.
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION") {
            val messageToUser = intent.getStringExtra("PP_MESSAGE") ?: ""
            // A missing code falls back to -3, and a missing PP_RESULT falls back to 0, which the
            // print branch below treats as success.
            val event = intent.getIntExtra("PP_CODE", -3)
            val errorMessage = intent.getStringExtra("PP_ERROR_MESSAGE")
            val result = intent.getIntExtra("PP_RESULT", 0)
            val errorCode = intent.getStringExtra("PP_ERROR_CODE")
            val action = intent.getStringExtra("PP_ACTION")

            // Message updates go to the event listener; anything else is a print result
            if (action == "PP_ACTION_UPDATE_MESSAGE") {
                val updateMessage = PlugPagEventData.getSanitizedEvent(eventCode = event,
                    customMessage = messageToUser)
                listener?.onEvent(updateMessage)
            } else {
                val step = intent.getIntExtra("PP_STEP", -1)
                val printResult = PlugPagPrintResult(result, errorMessage, errorCode, step)
                // Zero means success: a result of 0 calls onSuccess, while any other value, such
                // as 5, calls onError with the same PlugPagPrintResult.
                if (result != 0) {
                    printerListener?.onError(printResult)
                } else {
                    printerListener?.onSuccess(printResult)
                }
            }
        }

        // Base handling runs after the listener dispatch, for every intent, update or not.
        super.onPreHandleMessage(message)
    }

    /**
     * Blocks the calling thread until onPostOperation releases the latch; secondsTimeout is passed
     * unchanged to PlugPagLatch.wait.
     */
    fun await(secondsTimeout: Int = 0) {
        latch.wait(secondsTimeout)
    }

}
