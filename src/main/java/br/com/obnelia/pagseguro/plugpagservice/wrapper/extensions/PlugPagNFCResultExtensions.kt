/*
 * Replaces a null or empty NFC result message and error code with generic unknown-error defaults,
 * changing the receiver in place and returning it.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult

internal fun PlugPagNFCResult.applyErrorOrUnknown(): PlugPagNFCResult {
    if (message.isNullOrEmpty()) {
        message = "Erro desconhecido"
    }
    if (errorCode.isNullOrEmpty()) {
        errorCode = "PP9999"
    }
    return this
}
