/*
 * Turns the POST_OPERATION reply of a command exchange into an NFCCmdExchangeResult that holds the
 * response bytes, or into a TerminalLibException when an error code is present. The class is open,
 * so subclasses can reuse this handling.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCCmdExchangeResult

open class NFCCmdExchangeServiceConnection(message: Message) : SynchronousServiceConnection<NFCCmdExchangeResult>(message) {

    override fun handleMessage(message: Message) {
        val intent: Intent? = message.obj as? Intent
        if (intent != null && intent.action == ACTION_POST_OPERATION) {
            Logger.debug("[NFCCmdExchangeServiceConnection] Decrementing latch")
            // With no extras the empty bundle yields a result whose byte array is null.
            val extras: Bundle = intent.extras ?: run {
                Logger.debug("NFCCmdExchangeServiceConnection - [Error] empty intent")
                Bundle()
            }
            if (hasError(extras)) {
                handleException(extras)
            } else {
                result = getNFCCmdExchangeResultFromBundle(extras)
            }
        }
    }

    private fun getNFCCmdExchangeResultFromBundle(bundle: Bundle): NFCCmdExchangeResult {
        val byteArrayResponseCmdExchange = bundle.getByteArray("PP_CMD_EXCHANGE_BYTE_ARRAY")
        return NFCCmdExchangeResult(byteArrayResponseCmdExchange)
    }
}
