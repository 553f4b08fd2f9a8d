/*
 * Lets a caller block until a bound service replies once. Subclasses set result or exception in
 * handleMessage, and the POST_OPERATION hook then counts down the single-use latch that await
 * waits on. UPDATE intents are first offered to the optional listener.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.exceptions.TerminalLibException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class SynchronousServiceConnection<Result : Any>(message: Message, private val listener:
                                                                    TerminalLibEventListener? = null) : BaseServiceConnection(message) {

    /**
     * Reading this before a subclass sets it throws UninitializedPropertyAccessException.
     */
    lateinit var result: Result
    var exception: TerminalLibException? = null
    private val mLatch: CountDownLatch by lazy {
        CountDownLatch(1)
    }

    override fun onPostOperation(message: Message) {
        super.onPostOperation(message)
        mLatch.countDown()
    }

    /**
     * Only PP_ACTION_UPDATE_MESSAGE updates reach the listener. A missing text is sent as an empty
     * string, with event code -2.
     */
    override fun onPreHandleMessage(message: Message) {
        val intent: Intent? = message.obj as? Intent
        if (intent != null && intent.action == ACTION_UPDATE) {
            val messageUpdate: String = intent.getStringExtra("PP_MESSAGE") ?: ""
            val action = intent.getStringExtra("PP_ACTION")
            if (action == "PP_ACTION_UPDATE_MESSAGE") {
                listener?.onEvent(TerminalLibEventData(messageUpdate, -2))
            }
        }
        super.onPreHandleMessage(message)
    }

    /**
     * Only the key's presence matters, so an empty code still counts as an error.
     */
    protected fun hasError(extras: Bundle): Boolean {
        return extras.containsKey("PP_ERROR_CODE")
    }

    protected fun handleException(extras: Bundle) {
        exception = TerminalLibException(
                extras.getString("PP_MESSAGE") ?: "",
                extras.getString("PP_ERROR_CODE") ?: "")
    }

    /**
     * A timeout of 0 or less waits without limit. A timeout or interrupt returns without saying
     * which happened, so callers tell success by whether result or exception was set. Once the
     * latch is released, every later call returns at once.
     */
    fun await(secondsTimeout: Int = 0) {
        try {
            if (Thread.currentThread().isInterrupted) {
                Logger.info("Current thread is already interrupted")
                return
            }
            if (secondsTimeout > 0) {
                mLatch.await(secondsTimeout.toLong(), TimeUnit.SECONDS)
            } else {
                this.mLatch.await()
            }
        } catch (e: InterruptedException) {
            Logger.error("Error to interrupt SynchronousServiceConnection", e)
        }
    }

}
