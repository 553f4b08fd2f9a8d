/*
 * Builds WrapperMetric events for one command's lifecycle, each named after the command without
 * its prefix plus a START, BIND or UNBIND suffix and stored in the PPS_EVENT table. All metrics
 * share one WrapperTime. startMetric calls startTime, and unBindMetric is the only caller here
 * passing hasEnd = true, so its interval reads from that same instance. For a meaningful interval,
 * startMetric must run before unBindMetric.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.metric

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.removePrefix

internal class MetricManager(
    val command: PlugPagCommand,
    private val isAsync: Boolean
) {
    companion object {
        const val START = "START"
        const val BIND = "BIND"
        const val UNBIND = "UNBIND"

        const val ASYNC = "WrapperAsync"
        const val INTERVAL = "WrapperInterval"
        const val ERROR_CODE = "WrapperErrorCode"
        const val ERROR_MESSAGE = "WrapperErrorMessage"
        const val RESULT = "WrapperResult"
        const val RESULT_INITIALIZED = "WrapperResultInitialized"

        const val EVENT_TABLE_NAME = "PPS_EVENT"
    }

    private val wrapperTime = WrapperTime()

    fun startMetric(): WrapperMetric {
        return createMetric(
            "${command.removePrefix()}_$START",
            hasEnd = false
        ).also {
            // This runs inside also, after createMetric, and START passes hasEnd = false, so the
            // START metric itself carries no interval.
            wrapperTime.startTime()
        }
    }

    fun bindMetric(): WrapperMetric {
        return createMetric("${command.removePrefix()}_$BIND")
    }

    fun unBindMetric(metricResult: MetricResult?): WrapperMetric {
        return createMetric(
            "${command.removePrefix()}_$UNBIND",
            hasEnd = true,
            metricResult = metricResult
        )
    }

    fun createMetric(
        name: String,
        hasEnd: Boolean = false,
        metricResult: MetricResult? = null
    ) = createMapData(hasEnd, metricResult) {
        WrapperMetric(
            name = name,
            tableName = EVENT_TABLE_NAME,
            custom = it
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun createMapData(
        hasEnd: Boolean,
        metricResult: MetricResult? = null,
        runBlock: (Map<String, String>) -> WrapperMetric,
    ): WrapperMetric {
        // Keys come from the companion constants; only ASYNC is always present.
        val data = mutableMapOf<String, String>()

        data[ASYNC] = isAsync.toString()

        // The interval is only measured once the metric has an end point
        if (hasEnd) {
            data[INTERVAL] = wrapperTime.getInterval().toString()
        }

        // A null result leaves the four result keys out, so with isAsync false, no end and no
        // result the map is just WrapperAsync to "false".
        metricResult?.let {
            data[ERROR_CODE] = it.errorCode
            data[ERROR_MESSAGE] = it.errorMessage
            data[RESULT] = it.result
            data[RESULT_INITIALIZED] = it.resultInitialized.toString()
        }

        return runBlock(data)
    }

}
