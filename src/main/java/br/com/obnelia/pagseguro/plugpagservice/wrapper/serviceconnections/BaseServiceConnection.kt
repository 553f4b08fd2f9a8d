package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

/**
 * Binds to a PlugPag service and sends [message] once it connects; the service replies to
 * [incoming], whose hooks subclasses use to read the reply.
 */
abstract class BaseServiceConnection(val message: Message) : ServiceConnection {

    private var service: Messenger? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A null binder sends nothing, so no reply ever arrives.
        binder?.let {
            service = Messenger(it)
            send(message)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // After a disconnect, send drops messages. If the system reconnects, onServiceConnected
        // sends message again.
        service = null
    }

    /**
     * Sends a further message to the connected service, answered on [incoming]; nothing is sent
     * while the service is not connected.
     */
    fun send(message: Message) {
        // Set on every outgoing message, the first one included. Without replyTo the service has
        // nowhere to answer.
        message.replyTo = incoming
        try {
            service?.send(message)
        } catch (e: DeadObjectException) {
            Logger.error("DeadObjectException", e)
        }
    }

    /**
     * Called for every reply, whatever its action, so subclasses filter replies themselves.
     */
    abstract fun handleMessage(message: Message?)

    open fun onPreHandleMessage(message: Message?) {}
    open fun onPreOperation(message: Message?) {}
    open fun onPostOperation(message: Message?) {}
    open fun onPostHandleMessage(message: Message?) {}

    /**
     * Replies are handled on the main looper: pre-handle hook, pre-operation hook, the subclass
     * handler, post-handle hook, and last the post-operation hook.
     */
    val incoming = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // This is null when obj is not an Intent. Such replies still get the handle hooks, but
            // never the operation hooks.
            val action = (msg.obj as? Intent)?.action
            onPreHandleMessage(msg)
            if (action == ACTION_PRE_OPERATION) {
                onPreOperation(msg)
            }
            // Qualified so it calls the connection's handler. Unqualified, it would call this
            // Handler's own method and recurse.
            this@BaseServiceConnection.handleMessage(msg)
            onPostHandleMessage(msg)
            if (action == ACTION_POST_OPERATION) {
                onPostOperation(msg)
            }
        }
    })

    companion object {
        const val ACTION_PRE_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION"
        const val ACTION_POST_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
    }
}
