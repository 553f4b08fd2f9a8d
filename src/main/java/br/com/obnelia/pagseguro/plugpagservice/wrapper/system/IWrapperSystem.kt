package br.com.obnelia.pagseguro.plugpagservice.wrapper.system

import android.content.Context
import android.os.PowerManager
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.base.TerminalServiceOperation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

interface IWrapperSystem {
    @Throws(PlugPagException::class)
    fun reboot()
}

/**
 * Asks the terminal service to reboot the device.
 */
internal class TerminalServiceSystem(context: Context, appId: AppIdentification) :
    TerminalServiceOperation(context, appId), IWrapperSystem {

    /**
     * The terminal service does the reboot, and its errors reach the caller through terminalLib.
     */
    override fun reboot() = terminalLib.reboot()
}

/**
 * Without the terminal service the app reboots the device itself (the REBOOT permission of a
 * terminal app).
 */
internal class PlugPagServiceSystem(private val context: Context) : IWrapperSystem {

    /**
     * reboot(null) asks for a plain reboot. Without the REBOOT permission, PowerManager throws
     * SecurityException, not PlugPagException.
     */
    override fun reboot() = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).reboot(null)
}
