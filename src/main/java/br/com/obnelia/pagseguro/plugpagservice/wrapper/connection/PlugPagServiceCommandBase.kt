/*
 * Runs one PlugPag command against the payment service and blocks the calling thread until it
 * finishes. createServiceIntent targets the service component and attaches the app identification.
 * genericSynchronousService builds a PlugPagServiceConnection, lets the caller wrap the command
 * Message in its own SynchronousServiceConnection, and waits in bindSynchronousService.
 * genericSynchronousResultService then reads that connection and either throws its stored
 * exception or returns its result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

open class PlugPagServiceCommandBase(
    val context: Context,
    val metricListener: ((WrapperMetric) -> Unit)?,
    val appIdentification: PlugPagAppIdentification
) {

    fun createServiceIntent(
        packageName: String = "br.com.obnelia.pagseguro.plugpagservice",
        className: String = "br.com.obnelia.pagseguro.plugpagservice.payment.PlugPagService"
    ): Intent {
        val intentTmp = ComponentName(packageName, className).createIntent()
        return intentTmp.put(appIdentification)
    }

    fun <R : Any> genericSynchronousService(
        isAsync: Boolean = false,
        plugPagCommand: PlugPagCommand,
        intent: Intent,
        createServiceConnection: (Message) -> SynchronousServiceConnection<R>
    ): SynchronousServiceConnection<R> {
        // Creating this connection emits the start metric right away, before any message is built
        // or any bind happens.
        val plugPagServiceConnection = createPlugPagServiceConnection(plugPagCommand,isAsync)
        // The caller's factory receives the Message already carrying the command code.
        // bindSynchronousService later sets the Message's replyTo, so the factory must keep that
        // same Message on the connection it returns.
        val serviceConnection = createServiceConnection(plugPagServiceConnection.createMessage(intent))
        plugPagServiceConnection.bindSynchronousService(intent, serviceConnection)
        return serviceConnection
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(PlugPagException::class)
    fun <R : Any> genericSynchronousResultService(
        isAsync: Boolean = false,
        plugPagCommand: PlugPagCommand,
        intent: Intent,
        createServiceConnection: (Message) -> SynchronousServiceConnection<R>
    ): R {
        val serviceConnection = genericSynchronousService(isAsync, plugPagCommand, intent, createServiceConnection)

        // An exception stored on the connection wins over any result and is rethrown unchanged, so
        // the caller sees the service's own PlugPagException.
        val exception = serviceConnection.exception
        if ( exception != null ) {
            Logger.info("exception: $exception")
            throw exception
        }

        val result = serviceConnection.result
        Logger.info("result: $result")
        // R is erased at runtime, so this cast does not check the type; a result of another type
        // fails only where the caller uses it.
        return result as R
    }

    fun createPlugPagServiceConnection(plugPagCommand: PlugPagCommand,isAsync: Boolean) =
        PlugPagServiceConnection(context, metricListener, plugPagCommand,isAsync)
}
