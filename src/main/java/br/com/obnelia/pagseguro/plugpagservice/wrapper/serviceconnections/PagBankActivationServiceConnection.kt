/*
 * Builds the PagBank activation result from every reply message, whatever its intent action, and
 * stores it on the SynchronousServiceConnection base for the waiting caller. The listener goes to
 * the base unchanged, and newInstance only wraps the constructor.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPagBankActivationResult

internal open class PagBankActivationServiceConnection(
    message: Message,
    listener: PlugPagEventListener?
) : SynchronousServiceConnection<PlugPagPagBankActivationResult>(
    message,
    listener
) {
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        Logger.debug(String.format("[%s] Decrementing latch", javaClass.simpleName))
        // When extras is null, every argument is null rather than a default. The defaults apply
        // only when a bundle exists but lacks a key or holds null: for example, a missing
        // PP_RESULT gives -9999 and missing error strings give "".
        val extras = intent.extras
        result = (
            PlugPagPagBankActivationResult(
                extras?.getInt("PP_RESULT", UNKONW_ERROR_CODE),
                extras?.getString("PP_ERROR_CODE", ""),
                extras?.getString("PP_ERROR_MESSAGE", ""),
            )
        )
    }

    companion object {
        private const val UNKONW_ERROR_CODE = -9999
        fun newInstance(
            message: Message,
            listener: PlugPagEventListener?
        ) = PagBankActivationServiceConnection(message, listener)
    }
}
