/*
 * Picks the printer implementation to hand out: TerminalServicePrinter when hasTerminalService
 * accepts the context and the value 104000000, otherwise PlugPagServicePrinter.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.printer

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

internal object WrapperPrinterFactory : WrapperCompatibilityFactory<IWrapperPrinter>() {

    /**
     * On the terminal-service path appId must be an AppIdentification, or the cast throws
     * ClassCastException.
     */
    override fun create(context: Context, appId: PlugPagAppIdentification): IWrapperPrinter =
        if (hasTerminalService(context, 104000000)) {
            TerminalServicePrinter(context, appId as AppIdentification)
        } else {
            PlugPagServicePrinter()
        }
}
