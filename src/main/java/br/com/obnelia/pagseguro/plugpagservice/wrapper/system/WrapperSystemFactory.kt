/*
 * Builds the system wrapper for this device, choosing a PlugPagService-backed implementation when
 * the hasTerminalService check inherited from WrapperCompatibilityFactory fails and a
 * terminal-service one otherwise.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.system

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

internal object WrapperSystemFactory : WrapperCompatibilityFactory<IWrapperSystem>() {

    override fun create(context: Context, appId: PlugPagAppIdentification): IWrapperSystem {
        return if (shouldUseOldVersion(context)) {
            PlugPagServiceSystem(context)
        } else {
            // The cast requires appId to be an AppIdentification at runtime; any other
            // PlugPagAppIdentification throws ClassCastException here.
            TerminalServiceSystem(context, appId as AppIdentification)
        }
    }

    private fun shouldUseOldVersion(context: Context): Boolean {
        return !hasTerminalService(context, 100000000)
    }
}
