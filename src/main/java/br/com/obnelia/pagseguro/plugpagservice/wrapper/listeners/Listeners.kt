/*
 * Callback interfaces in which every top-level listener declares an onError, reporting failure
 * either as the operation's own result type or as a message string. The payment and activation
 * listeners also receive progress events, and the payment listener gets the printer's outcome
 * through a separate pair of callbacks. PlugPagPrintActionListener.onPrint hands over an
 * OnFinishPlugPagPrintActions. Its default methods turn the chosen receipt action into one of the
 * int codes in the companion object and send it through IPlugPagWrapper.doPrintAction.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.IPlugPagWrapper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

/*
 * Listeners of the asynchronous operations (see PlugPagAsyncMethods); they are called on the main
 * thread.
 */

interface PlugPagPaymentListener {
    fun onSuccess(result: PlugPagTransactionResult)
    /**
     * Failure arrives as the same result type as success, not as a message string.
     */
    fun onError(result: PlugPagTransactionResult)
    fun onPaymentProgress(event: PlugPagEventData)
    /**
     * Printer outcomes come through their own pair of callbacks, apart from the transaction's
     * onSuccess and onError.
     */
    fun onPrinterSuccess(result: PlugPagPrintResult)
    fun onPrinterError(result: PlugPagPrintResult)
}

interface PlugPagActivationListener {
    fun onSuccess(result: PlugPagInitializationResult)
    fun onError(result: PlugPagInitializationResult)
    fun onActivationProgress(event: PlugPagEventData)
}

interface PlugPagIsActivatedListener {
    fun onIsActivated(isActivated: Boolean)
    fun onError(errorMessage: String)
}

interface PlugPagSetStylesListener {
    fun onSetStylesFinished(success: Boolean)
    fun onError(errorMessage: String)
}

interface PlugPagAbortListener {
    fun onAbortRequested(abortRequested: Boolean)
    fun onError(errorMessage: String)
}

interface PlugPagLastTransactionListener {
    fun onRequestedLastTransaction(result: PlugPagTransactionResult)
    fun onError(result: PlugPagTransactionResult)
}

interface PlugPagInstallmentsListener {
    fun onCalculateInstallments(installments: Array<String>)
    /**
     * Alternative to onCalculateInstallments that delivers PlugPagInstallment values instead of
     * plain strings.
     */
    fun onCalculateInstallmentsWithTotalAmount(installmentsWithTotalAmount: Array<PlugPagInstallment>)
    fun onError(errorMessage: String)
}

interface PlugPagNFCListener {
    fun onSuccess(result: PlugPagNFCResult)
    fun onError(result: PlugPagNFCResult)
}

interface PlugPagAPDUCmdExchangeListener {
    fun onSuccess(result: PlugPagCmdExchangeResult)
    fun onError(result: PlugPagCmdExchangeResult)
}

/**
 * Called by the service (PlugPagPrintActionReceiver) when the customer's receipt is due.
 */
interface PlugPagPrintActionListener {
    /**
     * All three arguments may be null, and sendSMS takes a non-null phone number, so phoneNumber
     * has to be checked before it is passed on.
     */
    fun onPrint(phoneNumber: String?, transactionResult: PlugPagTransactionResult?, onFinishActions: OnFinishPlugPagPrintActions?)
    fun onError(exception: PlugPagException?)

    /**
     * What to do with the customer's receipt; each sends its print action to the service.
     */
    interface OnFinishPlugPagPrintActions {
        // These are default bodies: each returns whatever doPrintAction returns, and only sendSMS
        // passes a second argument.
        fun doPrint(wrapper: IPlugPagWrapper) = wrapper.doPrintAction(PRINT_ACTION_PRINT)
        fun doNothing(wrapper: IPlugPagWrapper) = wrapper.doPrintAction(PRINT_ACTION_NOTHING)
        fun showPopup(wrapper: IPlugPagWrapper) = wrapper.doPrintAction(PRINT_ACTION_SHOW_POPUP)
        fun sendSMS(wrapper: IPlugPagWrapper, phoneNumber: String) = wrapper.doPrintAction(PRINT_ACTION_SMS, phoneNumber)
    }

    /**
     * Codes passed unchanged to doPrintAction by the default methods above.
     */
    companion object {
        const val PRINT_ACTION_SHOW_POPUP = 2
        const val PRINT_ACTION_PRINT = 3
        const val PRINT_ACTION_SMS = 4
        const val PRINT_ACTION_NOTHING = 5
    }
}
