/*
 * Handles a permissions reply by reading a boolean result. It then releases the waiter itself by
 * calling onPostOperation, so it is finished by the PERMISSIONS action instead of the
 * post-operation action.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

internal class PermissionServiceConnection(message: Message): SynchronousServiceConnection<Boolean>(message) {

    override fun handleMessage(message: Message?) {
        // The cast is unchecked, so a null message or an obj that is not an Intent throws.
        val intent = message?.obj as Intent

        Logger.debug(
            String.format("[%s] Decrementing latch", javaClass.simpleName)
        )

        if(intent.action == "br.com.obnelia.pagseguro.PERMISSIONS") {
            // A missing key or null extras yields false. A value of another type makes the cast
            // throw ClassCastException.
            result = intent.extras?.get("PP_RESULT") as Boolean? ?: false
            // The release comes after the result is assigned, so a waiter woken here reads it.
            onPostOperation(message)
        }
    }

    companion object {
        fun newInstance(message: Message) = PermissionServiceConnection(message)
    }
}
