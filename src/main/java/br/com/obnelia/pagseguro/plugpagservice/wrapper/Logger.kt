package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.util.Log
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.filterElements

/**
 * Log of the wrapper; each line starts with the "File.kt:line|" of the calling wrapper class.
 */
object Logger {
    private const val TAG = "PlugPagWrapper"

    fun info(message: String) {
        Log.i(TAG, where() + message)
    }

    fun debug(message: String) {
        Log.d(TAG, where() + message)
    }

    fun error(message: String, exception: Throwable? = null) {
        Log.e(TAG, where() + message, exception)
    }

    /**
     * Evaluated on every call, so each line costs a full stack capture even when logcat filters
     * its level out.
     */
    private fun where() = Thread.currentThread().stackTrace.filterElements()
}
