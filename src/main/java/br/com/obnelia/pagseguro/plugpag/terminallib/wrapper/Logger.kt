/*
 * Forwards info, debug and error text to Android's Log under one fixed tag; error also passes an
 * optional throwable.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper

import android.util.Log

/**
 * Log of the terminal library.
 */
object Logger {
    private const val TAG = "TerminalLib"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String, exception: Throwable? = null) {
        Log.e(TAG, message, exception)
    }
}
