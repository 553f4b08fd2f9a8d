/*
 * Fetches the user's account data synchronously. The parent blocks the caller, and this class
 * turns the post-operation intent into either a PlugPagUserDataResult or a PlugPagException. Only
 * the post-operation action is acted on; other actions leave both result and exception as they
 * were.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

class UserDataServiceConnection(message: Message) : SynchronousServiceConnection<PlugPagUserDataResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        when (intent.action) {
            "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION" -> {
                Logger.debug(String.format("[%s] Decrementing latch", javaClass.simpleName))
                // With no extras the code falls back to an empty Bundle, which has no error key,
                // so it yields a result whose fields are all null.
                with(intent.extras ?: Bundle()) {
                    // The presence of the key, not its value, marks a failure, and result then
                    // stays unset.
                    if (containsKey("PP_ERROR_CODE")) {
                        val message = getString("PP_MESSAGE", "")
                        val errorCode = getString("PP_ERROR_CODE", "")
                        exception = PlugPagException(message, errorCode)
                    } else {
                        // getString without a default returns null for an absent key, so each
                        // field may be null; for example, a reply without PP_COMPLEMENT gives
                        // addressComplement null.
                        val result = PlugPagUserDataResult(
                            address = getString("PP_ADDRESS"),
                            city = getString("PP_CITY"),
                            cnpjCpf = getString("PP_CNPJCPF"),
                            addressComplement = getString("PP_COMPLEMENT"),
                            companyName = getString("PP_COMPANYNAME"),
                            userNickName = getString("PP_NICKNAME"),
                            addressState = getString("PP_STATE"),
                            email = getString("PP_EMAIL")
                        )
                        // The qualified this is needed because the receiver here is the Bundle and
                        // the local val result shadows the property.
                        this@UserDataServiceConnection.result = result
                    }
                }
            }
        }
    }
}
