/*
 * Normalizes failures for callers: the two extensions read an error code and message from any
 * Throwable, with fixed fallbacks, and the inline wrapper runs a block and rethrows any Exception
 * as a PlugPagException.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.exceptions.TerminalLibException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

fun Throwable.getErrorCodeOrUnknown(): String {
    // Only the two known exception types carry a code; every other throwable reports the fixed
    // fallback code.
    return when (this) {
        is PlugPagException -> {
            this.errorCode
        }
        is TerminalLibException -> {
            this.errorCode
        }
        else -> {
            "PP9999"
        }
    }
}

fun Throwable.getMessageOrUnknown(): String {
    return this.message ?: "Erro desconhecido"
}

inline fun <R> tryOrThrowsPlugPagException(runBlock: () -> R): R {
    return try {
        runBlock()
    } catch (e: Exception) {
        throw when {
            e is PlugPagException -> e
            e is TerminalLibException -> {
                e.message?.let {
                    PlugPagException(it, e.errorCode)
                } ?: PlugPagException("", e.errorCode)
            }
            // A PlugPagException cause is unwrapped and rethrown; otherwise the message is used
            // when present, or the whole exception is wrapped.
            e.cause !is PlugPagException -> {
                if (e.message.isNullOrEmpty()) PlugPagException(e) else PlugPagException(e.message!!)
            }
            else -> e.cause!!
        }
    }
}
