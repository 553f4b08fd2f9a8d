/*
 * Sends one prepared Message to a bound service once the binder arrives, and receives replies on
 * the incoming Messenger. Each reply goes through hooks in a fixed order on the main thread:
 * pre-handle, pre-operation for PRE_OPERATION intents, the abstract handleMessage, post-handle,
 * then post-operation for POST_OPERATION intents.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger

abstract class BaseServiceConnection(val message: Message) : ServiceConnection {

    override fun onServiceDisconnected(name: ComponentName?) {

    }

    /**
     * A null binder sends nothing, and a dead remote process is only logged.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        service?.let {
            try {
                Messenger(it).send(message)
            } catch (e: DeadObjectException) {
                Logger.error(MESSAGE_ERROR_DEAD_OBJECT, e)
            }
        }
    }

    protected abstract fun handleMessage(message: Message)

    internal open fun onPreHandleMessage(message: Message) {}
    internal open fun onPreOperation(message: Message) {}
    internal open fun onPostOperation(message: Message) {}
    internal open fun onPostHandleMessage(message: Message) {}

    /**
     * This handler uses the main looper, so blocking the main thread while waiting for a reply
     * keeps the reply from being handled. onPostOperation runs after handleMessage, so completion
     * signalled there already sees the stored result.
     */
    val incoming = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val intent = msg.obj as? Intent
            onPreHandleMessage(msg)
            if (intent?.action== ACTION_PRE_OPERATION) {
                onPreOperation(msg)
            }

            this@BaseServiceConnection.handleMessage(msg)
            onPostHandleMessage(msg)
            if (intent?.action== ACTION_POST_OPERATION) {
                onPostOperation(msg)
            }


        }
    })

    companion object {
        const val ACTION_PRE_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION"
        const val ACTION_POST_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
        const val ACTION_UPDATE = "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION"

        const val RESULT_OK = 0
        const val RESULT_NOT_OK = -1
        private const val MESSAGE_ERROR_DEAD_OBJECT = "DeadObjectException"
    }

}
