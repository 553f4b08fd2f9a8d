/*
 * Replaces a null or empty message and error code on a command-exchange result with generic
 * unknown-error defaults, changing the receiver in place and returning it.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult

internal fun PlugPagCmdExchangeResult.applyErrorOrUnknown(): PlugPagCmdExchangeResult {
    if (message.isNullOrEmpty()) {
        message = "Erro desconhecido"
    }
    if (errorCode.isNullOrEmpty()) {
        errorCode = "PP9999"
    }
    return this
}
