/*
 * Declares the user-data query and its terminal-service implementation, which calls getUserData on
 * the terminal library and converts the answer with toPlugPagUserDataResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.base.TerminalServiceOperation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagUserDataResult

interface IWrapperUserProfile {
    /**
     * Declared so that Java callers see PlugPagException as a checked exception.
     */
    @Throws(PlugPagException::class)
    fun getUserData(): PlugPagUserDataResult
}

/**
 * Reads the onboarding data through the terminal service.
 */
internal class TerminalServiceUserProfile(context: Context, appId: AppIdentification) :
    TerminalServiceOperation(context, appId), IWrapperUserProfile {

    override fun getUserData(): PlugPagUserDataResult = terminalLib.getUserData().toPlugPagUserDataResult()
}
