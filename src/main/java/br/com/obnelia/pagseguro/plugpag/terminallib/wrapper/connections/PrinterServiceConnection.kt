/*
 * Turns the printer service's POST_OPERATION reply into a PrinterResult with status, message,
 * error code and next step, or into a TerminalLibException when an error code is present.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.Logger
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.PrinterResult

class PrinterServiceConnection(message: Message) : SynchronousServiceConnection<PrinterResult>(message) {

    override fun handleMessage(message: Message) {
        val intent: Intent? = message.obj as? Intent
        if (intent != null && intent.action == ACTION_POST_OPERATION) {
            Logger.debug("[PrinterServiceConnection] Decrementing latch")
            // With no extras the empty bundle gives a status and step of 0 and a null message and
            // code.
            val extras: Bundle = intent.extras ?: run {
                Logger.debug("PrinterServiceConnection - [Error] empty intent")
                Bundle()
            }
            if (hasError(extras)) {
                handleException(extras)
            } else {
                result = getPrintResultFromBundle(extras)
            }
        }


    }

    /**
     * PP_PRINTER_ERROR_CODE is read only after hasError found no PP_ERROR_CODE key, so the two
     * keys are independent.
     */
    private fun getPrintResultFromBundle(bundle: Bundle): PrinterResult {
        val printResult = bundle.getInt("PP_PRINTER_RESULT")
        val printMessage = bundle.getString("PP_PRINTER_MESSAGE")
        val printCode = bundle.getString("PP_PRINTER_ERROR_CODE")
        val nextStep = bundle.getInt("PP_PRINTER_STEP")
        return PrinterResult(printResult, printMessage, printCode, nextStep)
    }
}
