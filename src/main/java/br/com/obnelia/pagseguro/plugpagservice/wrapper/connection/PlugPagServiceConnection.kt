/*
 * Carries out one bind, await and unbind exchange with the service for a single command and
 * reports metrics at each stage. The constructor builds a MetricManager and emits the start
 * metric, and createMessage turns the command value into a Message. bindSynchronousService sets
 * the reply target, emits the bind metric, binds and blocks on the connection. Whether the wait
 * returns or throws, it then unbinds and emits the unbind metric with the connection's metric
 * result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.content.Context
import android.content.Intent
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.exceptions.TerminalLibException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.value
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.MetricManager
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

class PlugPagServiceConnection(
    private val context: Context,
    private val metricListener: ((WrapperMetric) -> Unit)?,
    private val plugPagCommand: PlugPagCommand,
    isAsync: Boolean
) {
    private val metric: MetricManager

    init {
        metric = MetricManager(plugPagCommand,isAsync)
        // The listener is optional; when it is null no metric is sent at any stage, though the
        // MetricManager is still built.
        metricListener?.invoke(metric.startMetric())
    }

    fun createMessage(intent: Intent) = intent.buildMessage(plugPagCommand.value())

    /**
     * bind the given connection and awaits it to complete, on error or timeout
     */
    @Throws(TerminalLibException::class)
    fun <R : Any> bindSynchronousService(
        intent: Intent,
        connection: SynchronousServiceConnection<R>,
        secondsTimeout: Int = 0
    ) {
        Logger.debug("bindService $plugPagCommand")
        // Setting replyTo before binding lets the service's reply reach this connection's incoming
        // handler.
        connection.message.replyTo = connection.incoming
        metricListener?.invoke(metric.bindMetric())
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        try {
            // genericSynchronousService passes no timeout, so the default 0 reaches await, whose
            // handling decides what that means. Any exception from await propagates to the caller
            // once the finally block has run.
            connection.await(secondsTimeout)
        } finally {
            // Unbinding happens only after await returns or throws, so the service stays bound for the whole
            // exchange.
            context.unbindService(connection)
            metricListener?.invoke(metric.unBindMetric(connection.metricResult))
            Logger.debug("unbindService $plugPagCommand")
        }
    }
}
