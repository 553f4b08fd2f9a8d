package br.com.obnelia.pagseguro.plugpagservice.wrapper.base

import android.content.Context
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.TerminalLib
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.TerminalServiceAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification

/**
 * Base class for terminal service operations
 * Responsible for create a reference to TerminalLib
 *
 * @param appIdentification [AppIdentification] with [br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag] Context Application
 *
 * @see TerminalLib
 */
abstract class TerminalServiceOperation(context: Context, appIdentification: AppIdentification) {
    /**
     * Built eagerly from the app identification so subclasses can use it before the TerminalLib
     * exists.
     */
    protected val terminalServiceAppIdentification: TerminalServiceAppIdentification =
        TerminalServiceAppIdentification(appIdentification.name, appIdentification.version, appIdentification.wrapperVersion)

    /**
     * Created lazily, on first use, so building an operation does not construct the TerminalLib
     * until a call needs it.
     */
    protected val terminalLib: TerminalLib by lazy {
        TerminalLib(context, terminalServiceAppIdentification)
    }
}
