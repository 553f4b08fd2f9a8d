/*
 * Stores the PP_RESULT extra of a POST_OPERATION reply directly as the result, or a
 * TerminalLibException when an error code is present.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger

/**
 * Connection whose result is taken as is from the PP_RESULT extra.
 */
class SimpleServiceConnection<Result : Any>(message: Message) : SynchronousServiceConnection<Result>(message) {

    override fun handleMessage(message: Message) {
        val intent: Intent = message.obj as? Intent ?: return
        if (intent.action == ACTION_POST_OPERATION) {
            Logger.debug("[SimpleServiceConnection] Decrementing latch")
            // Missing extras return early here, leaving result unset and exception null.
            val extras: Bundle = intent.extras ?: run {
                Logger.debug("SimpleServiceConnection - [Error] empty intent")
                return
            }

            if (hasError(extras)) {
                handleException(extras)
            } else {
                // Result is erased at runtime, so this cast is unchecked. A wrong type fails where
                // the caller reads result.
                result = extras["PP_RESULT"] as Result
            }
        }
    }
}
