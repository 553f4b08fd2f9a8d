/*
 * Picks the IWrapperNFC implementation for the device: either the legacy PlugPagServiceNFC, built
 * from the context alone, or TerminalServiceNFC, which also needs the app identification. The
 * check runs on every create call and its outcome is not cached.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isSK800

internal object WrapperNFCFactory : WrapperCompatibilityFactory<IWrapperNFC>() {
    override fun create(context: Context, appId: PlugPagAppIdentification): IWrapperNFC =
        if (shouldUseOldVersion(context)) {
            PlugPagServiceNFC(context)
        } else {
            // The cast throws ClassCastException if appId is a PlugPagAppIdentification that is
            // not an AppIdentification. The legacy branch never casts.
            TerminalServiceNFC(context, appId as AppIdentification)
        }

    // Falls back to the legacy service on SK800 or when the terminal service is too old
    private fun shouldUseOldVersion(context: Context) = isSK800 || !hasTerminalService(context, 104000000)
}
