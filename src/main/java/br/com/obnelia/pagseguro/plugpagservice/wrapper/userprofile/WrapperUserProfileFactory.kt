/*
 * Chooses the user-profile wrapper: the PlugPagService-based one unless both the terminal-service
 * check at 104000000 and the PlugPagService check at 119000000 pass, in which case the
 * terminal-service one is built.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

internal object WrapperUserProfileFactory : WrapperCompatibilityFactory<IWrapperUserProfile>() {

    override fun create(context: Context, appId: PlugPagAppIdentification): IWrapperUserProfile {
        return if (shouldUseOldVersion(context)) {
            PlugPagServiceUserProfile(context, appId)
        } else {
            TerminalServiceUserProfile(context, appId as AppIdentification)
        }
    }

    private fun shouldUseOldVersion(context: Context): Boolean {
        // With ||, hasPlugPagService runs only when hasTerminalService has already returned true.
        return !hasTerminalService(context, 104000000) ||
                !hasPlugPagService(context, 119000000)
    }
}
