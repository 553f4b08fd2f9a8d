/*
 * Turns each blocking call of the class into its async form: every override wraps the call in a
 * lambda and hands it, with the listener, to the inherited asyncMethods. The lambda captures the
 * arguments, so the operation runs only when asyncMethods invokes it, not when the override is
 * called. What each listener receives is fixed by the PlugPagAsyncContract method the override
 * picks.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagSetStylesListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric

/**
 * The asynchronous forms of the wrapper: each runs its synchronous counterpart through
 * [asyncMethods] and reports to the listener on the main thread.
 */
abstract class AsyncPlugPag(
    context: Context,
    metricListener: ((WrapperMetric) -> Unit)?
) : BasePlugPag(context, metricListener) {

    /**
     * paymentData is captured, so doPayment sees the object as it is when the lambda runs; the
     * listener gets the PlugPagTransactionResult it returns.
     */
    override fun doAsyncPayment(paymentData: PlugPagPaymentData, listener: PlugPagPaymentListener) =
        asyncMethods.doAsyncPayment(listener) { doPayment(paymentData) }

    /**
     * Uses the same PlugPagPaymentListener type as payment, so one listener class can serve both.
     */
    override fun doAsyncVoidPayment(voidData: PlugPagVoidData, listener: PlugPagPaymentListener) =
        asyncMethods.doAsyncVoidPayment(listener) { voidPayment(voidData) }

    /**
     * Activation and deactivation share PlugPagActivationListener; both operations return
     * PlugPagInitializationResult.
     */
    override fun doAsyncInitializeAndActivatePinpad(activationData: PlugPagActivationData, listener: PlugPagActivationListener) =
        asyncMethods.doAsyncInitializeAndActivatePinpad(listener) { initializeAndActivatePinpad(activationData) }

    override fun asyncDeactivate(activationData: PlugPagActivationData, listener: PlugPagActivationListener) =
        asyncMethods.asyncDeactivate(listener) { deactivate(activationData) }

    override fun asyncIsAuthenticated(isActivatedListener: PlugPagIsActivatedListener) =
        asyncMethods.asyncIsAuthenticated(isActivatedListener) { isAuthenticated() }

    /**
     * The contract method is named asyncSetStyle; the Boolean from setStyleData is what the
     * listener receives.
     */
    override fun asyncSetStyles(styleData: PlugPagStyleData, isSetStylesListener: PlugPagSetStylesListener) =
        asyncMethods.asyncSetStyle(isSetStylesListener) { setStyleData(styleData) }

    override fun asyncAbort(listener: PlugPagAbortListener) = asyncMethods.asyncAbort(listener) { abort() }

    /**
     * Takes the same listener type as asyncAbort, but its operation returns PlugPagNFCResult
     * instead of PlugPagAbortResult.
     */
    override fun asyncAbortNFC(listener: PlugPagAbortListener) = asyncMethods.asyncAbortNFC(listener) { abortNFC() }

    override fun asyncGetLastApprovedTransaction(listener: PlugPagLastTransactionListener) =
        asyncMethods.asyncGetLastApprovedTransaction(listener) { getLastApprovedTransaction() }

    /**
     * Silences deprecation warnings for this override; calculateInstallments yields an Array of
     * String, not PlugPagInstallment values.
     */
    @Suppress("DEPRECATION")
    override fun asyncCalculateInstallments(saleValue: String, listener: PlugPagInstallmentsListener) =
        asyncMethods.asyncCalculateInstallments(listener) { calculateInstallments(saleValue) }

    override fun asyncReprintCustomerReceipt(listener: PlugPagPrinterListener) =
        asyncMethods.asyncReprintCustomerReceipt(listener) { reprintCustomerReceipt() }

    /**
     * Calls reprintStablishmentReceipt, spelled as it stands.
     */
    override fun asyncReprintEstablishmentReceipt(listener: PlugPagPrinterListener) =
        asyncMethods.asyncReprintEstablishmentReceipt(listener) { reprintStablishmentReceipt() }

    /**
     * Read and write share PlugPagNFCListener and both pass cardData unchanged.
     */
    override fun asyncReadNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener) =
        asyncMethods.asyncReadNFC(listener) { readFromNFCCard(cardData) }

    override fun asyncWriteNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener) =
        asyncMethods.asyncWriteNFC(listener) { writeToNFCCard(cardData) }

    /**
     * command and dataLength go unchanged to apduCommand.
     */
    override fun doAsyncApduCommand(command: ByteArray, dataLength: Int, listener: PlugPagAPDUCmdExchangeListener) =
        asyncMethods.asyncApduCommand(listener) { apduCommand(command, dataLength) }

    /**
     * Delegates entirely to asyncMethods; no operation is run.
     */
    override fun disposeSubscriber() = asyncMethods.disposeSubscriber()
}
