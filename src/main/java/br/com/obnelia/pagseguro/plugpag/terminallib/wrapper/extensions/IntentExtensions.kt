package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.extensions

import android.content.Context
import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.TerminalServiceAppIdentification

/**
 * The request message: [command] as what, this intent as obj.
 */
fun Intent.buildMessage(command: Int): Message = Message.obtain(null, command, 0, 0, this)

/**
 * Uses the same extra keys as the PlugPag service wrapper's Intent.put(appId).
 */
fun Intent.putAppIdentification(appIdentification: TerminalServiceAppIdentification): Intent =
    putExtra("PP_APP_NAME", appIdentification.name)
        .putExtra("PP_APP_VERSION", appIdentification.version)
        .putExtra("PP_WRAPPER_VERSION", appIdentification.wrapperVersion)

/**
 * Milliseconds since the epoch, taken when this is called, not when the intent is sent.
 */
fun Intent.putCreationIntentTime(): Intent = putExtra("PP_CREATION_INTENT_TIME", System.currentTimeMillis())

/**
 * Starts the service; a refusal (service missing, app in background) is only logged.
 */
fun Context.safeStartService(intent: Intent) {
    try {
        startService(intent)
    } catch (e: Exception) {
        // The component is null for an implicit intent.
        Logger.error("startService ${intent.component}", e)
    }
}
