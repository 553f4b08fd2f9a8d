package br.com.obnelia.pagseguro.plugpagservice.wrapper.metric

import android.os.SystemClock

/**
 * A metric handed to the host's metric listener: event name, table and custom fields.
 */
data class WrapperMetric(val name: String, val tableName: String, val custom: Map<String, String>)

/**
 * What a service call answered, as its metric reports it.
 */
class MetricResult {
    var result: String = ""
    var errorCode: String = ""
    var errorMessage: String = ""
    /**
     * A separate flag for whether a result was recorded, since the strings start out the same
     * either way.
     */
    var resultInitialized: Boolean = false
}

/**
 * Measures the time from startTime to getInterval, in milliseconds.
 */
internal class WrapperTime {
    /**
     * This is 0 until startTime runs, so getInterval called before it gives the time since boot.
     */
    private var start = 0L

    fun startTime() {
        // elapsedRealtime counts from boot, including deep sleep, and wall-clock changes do not
        // affect it.
        start = SystemClock.elapsedRealtime()
    }

    fun getInterval(): Long = SystemClock.elapsedRealtime() - start
}
