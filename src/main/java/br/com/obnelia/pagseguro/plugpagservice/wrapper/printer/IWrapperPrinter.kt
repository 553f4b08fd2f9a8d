/*
 * Prints the file named by a PlugPagPrinterData through one of two IWrapperPrinter
 * implementations. TerminalServicePrinter passes only the file path to the terminal library's
 * doPrint and converts the answer with toPlugPagPrintResult. PlugPagServicePrinter prints nothing
 * and always returns the same failed result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.printer

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.base.TerminalServiceOperation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagPrintResult

interface IWrapperPrinter {
    /**
     * Declared so that Java callers see PlugPagException as a checked exception.
     */
    @Throws(PlugPagException::class)
    fun printFromFile(printerData: PlugPagPrinterData): PlugPagPrintResult
}

/**
 * Prints through the terminal service's printer.
 */
internal class TerminalServicePrinter(context: Context, appId: AppIdentification) :
    TerminalServiceOperation(context, appId), IWrapperPrinter {

    override fun printFromFile(printerData: PlugPagPrinterData): PlugPagPrintResult =
        terminalLib.doPrint(printerData.filePath).toPlugPagPrintResult()
}

/**
 * Devices without terminal service 1.4.0 have no printing from a file: the answer is a failed
 * print.
 */
internal class PlugPagServicePrinter : IWrapperPrinter {

    /**
     * printerData is ignored; the result is NO_PRINTER_DEVICE, the message below, the
     * unknown-error code and 0 as the last field.
     */
    override fun printFromFile(printerData: PlugPagPrinterData): PlugPagPrintResult =
        PlugPagPrintResult(PlugPag.NO_PRINTER_DEVICE, MESSAGE, PlugPag.PLUGPAG_UNKNOWN_ERROR_CODE, 0)

    companion object {
        private const val MESSAGE = "Terminal Service 1.4.0 ou superior deve estar instalada no terminal"
    }
}
