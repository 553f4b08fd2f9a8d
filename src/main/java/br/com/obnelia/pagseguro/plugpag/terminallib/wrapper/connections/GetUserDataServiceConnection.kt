/*
 * Turns the service's POST_OPERATION reply into a UserDataResult, or into a TerminalLibException
 * when the reply carries an error code. Other replies are ignored here, and the base handler's
 * onPostOperation runs after this method.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.UserDataResult

class GetUserDataServiceConnection(message: Message) : SynchronousServiceConnection<UserDataResult>(message) {
    override fun handleMessage(message: Message) {
        // Requires obj to be a non-null Intent; unlike the safe casts in the base handler, this
        // cast throws otherwise.
        val intent: Intent = message.obj as Intent
        if (intent.action == ACTION_POST_OPERATION) {
            Logger.debug("[GetUserDataServiceConnection] Decrementing latch")
            // Missing extras become an empty bundle, so no error is found and every profile field
            // reads as null.
            val extras: Bundle = intent.extras ?: run {
                Logger.debug("[GetUserDataServiceConnection] - [Error] empty intent")
                Bundle()
            }
            if (hasError(extras)) {
                handleException(extras)
            } else {
                result = getUserDataFromBundle(extras)
            }
        }
    }

    /**
     * Each field is a nullable string read by key. The constructor takes them in a different order
     * from the reads, with city first and then address.
     */
    private fun getUserDataFromBundle(bundle: Bundle): UserDataResult {
        val userDataAddress = bundle.getString("PP_USER_PROFILE_DATA_ADDRESS")
        val userDataCity = bundle.getString("PP_USER_PROFILE_DATA_CITY")
        val userDataCnpjCpf = bundle.getString("PP_USER_PROFILE_DATA_CNPJ_CPF")
        val userDataName = bundle.getString("PP_USER_PROFILE_DATA_NAME")
        val userDataComplement = bundle.getString("PP_USER_PROFILE_DATA_COMPLEMENT")
        val userDataEmail = bundle.getString("PP_USER_PROFILE_DATA_EMAIL")
        val userDataFantasyNickname = bundle.getString("PP_USER_PROFILE_DATA_FANTASY_NICKNAME")
        val userDataFederationUnit = bundle.getString("PP_USER_PROFILE_DATA_FEDERATION_UNIT")
        return UserDataResult(userDataCity, userDataAddress, userDataCnpjCpf, userDataComplement, userDataName,
                userDataFantasyNickname, userDataFederationUnit, userDataEmail)
    }
}
