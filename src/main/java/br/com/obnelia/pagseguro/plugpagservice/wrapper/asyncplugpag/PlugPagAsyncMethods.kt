/*
 * Runs caller-supplied operations through observables built by the injected PlugPagObservables and
 * turns each emitted value or thrown error into a call on the matching listener. Every async
 * method follows the same path: wrap the lambda in an observable, subscribe, log the outcome, then
 * pick the success or error callback. The success test differs by family: payments, activation and
 * reprints need result 0, NFC read and write need result 1, and aborts, last-transaction and APDU
 * calls accept what they receive. All methods write their Disposable into one shared field, which
 * disposeSubscriber later cancels.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.applyErrorOrUnknown
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.getErrorCodeOrUnknown
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.getMessageOrUnknown
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagSetStylesListener

import io.reactivex.disposables.Disposable

/**
 * Class that subscribes to rxJava2 observables and forwards their results to the given listeners.
 * It implements [PlugPagAsyncContract] to support this actions.
 * @property plugPagObservables is an injected abstraction to create the reactive observables.
 */
class PlugPagAsyncMethods(private val plugPagObservables: PlugPagObservables) : PlugPagAsyncContract {

    /**
     * Null until the first async call. Each async method overwrites this reference, so
     * disposeSubscriber can only reach the most recently started operation.
     */
    private var subscribe: Disposable? = null

    /**
     * A transaction counts as successful only when its result code is exactly 0. For example,
     * result 0 calls onSuccess, while result 5 or a null result calls onError with the same object
     * unchanged.
     */
    override fun doAsyncPayment(listener: PlugPagPaymentListener, operation: () -> PlugPagTransactionResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("doAsyncPayment = $it")
                    // The explicit null check sends a transaction with no result code to onError,
                    // not onSuccess.
                    if (it.result == null || it.result != 0) {
                        listener.onError(it)
                    } else {
                        listener.onSuccess(it)
                    }
                }, {
                    Logger.error("doAsyncPayment = Error", it)
                    // The raw throwable message is passed here and may be null; doAsyncVoidPayment
                    // uses getMessageOrUnknown for the same slot.
                    listener.onError(PlugPagTransactionResult(it.message, it.getErrorCodeOrUnknown()))
                })
    }

    /**
     * The Boolean is forwarded as-is: false still goes to onSetStylesFinished, and only a thrown
     * error reaches onError.
     */
    override fun asyncSetStyle(listener: PlugPagSetStylesListener, operation: () -> Boolean) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncSetStyle = $it")
                    listener.onSetStylesFinished(it)
                }, {
                    Logger.error("asyncSetStyle = Error", it)
                    listener.onError(it.getMessageOrUnknown())
                })
    }

    /**
     * Only result 0 is success; any other code passes the unchanged result to onError.
     */
    override fun doAsyncInitializeAndActivatePinpad(
        listener: PlugPagActivationListener,
        operation: () -> PlugPagInitializationResult
    ) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("doAsyncInitializeAndActivatePinpad = $it")
                    if(it.result == 0){
                        listener.onSuccess(it)
                    } else {
                        listener.onError(it)
                    }
                }, {
                    Logger.error("doAsyncInitializeAndActivatePinpad = Error", it)
                    // For a thrown error, -9999 becomes the result code. The message falls back to
                    // GENERIC_ACTIVATION_ERROR_MESSAGE when the throwable has no message.
                    listener.onError(
                            PlugPagInitializationResult(
                                    -9999,
                                    it.getErrorCodeOrUnknown(),
                                    it.message ?: GENERIC_ACTIVATION_ERROR_MESSAGE))
                })
    }

    /**
     * The value is forwarded unchanged, so false reaches onIsActivated, not onError.
     */
    override fun asyncIsAuthenticated(
        isActivatedListener: PlugPagIsActivatedListener,
        operation: () -> Boolean
    ) {
        // The extra lambda only forwards to operation, so the observable behaves as if operation
        // were passed directly.
        subscribe = plugPagObservables.createSimpleObservable { operation() }
                .subscribe({
                    Logger.info("asyncIsAuthenticated = $it")
                    isActivatedListener.onIsActivated(it)
                }, {
                    Logger.error("asyncIsAuthenticated = Error", it)
                    isActivatedListener.onError(it.getMessageOrUnknown())
                })
    }

    /**
     * Uses the same rules as activation: result 0 calls onSuccess, anything else calls onError.
     * Thrown errors get -9999 and the activation fallback message.
     */
    override fun asyncDeactivate(
        listener: PlugPagActivationListener,
        operation: () -> PlugPagInitializationResult
    ) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncDeactivate = $it")
                    if(it.result == 0){
                        listener.onSuccess(it)
                    } else {
                        listener.onError(it)
                    }
                }, {
                    Logger.error("asyncDeactivate = Error", it)
                    listener.onError(
                            PlugPagInitializationResult(
                                    -9999,
                                    it.getErrorCodeOrUnknown(),
                                    it.message ?: GENERIC_ACTIVATION_ERROR_MESSAGE
                            )
                    )
                })
    }

    /**
     * Same success rule as doAsyncPayment: only a non-null result equal to 0 calls onSuccess.
     */
    override fun doAsyncVoidPayment(
        listener: PlugPagPaymentListener,
        operation: () -> PlugPagTransactionResult
    ) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("doAsyncVoidPayment = $it")
                    if (it.result == null || it.result != 0) {
                        listener.onError(it)
                    } else {
                        listener.onSuccess(it)
                    }
                }, {
                    Logger.error("doAsyncVoidPayment = Error", it)
                    // getMessageOrUnknown guarantees a message here, unlike the payment error
                    // path.
                    listener.onError(PlugPagTransactionResult(it.getMessageOrUnknown(), it.getErrorCodeOrUnknown()))
                })
    }

    /**
     * The success handler never calls onError. Result 0 maps to onAbortRequested(true), and any
     * other code maps to onAbortRequested(false).
     */
    override fun asyncAbort(listener: PlugPagAbortListener, operation: () -> PlugPagAbortResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncAbort = $it")
                    listener.onAbortRequested(it.result == 0)
                }, {
                    Logger.error("asyncAbort = Error", it)
                    listener.onError(it.getMessageOrUnknown())
                })
    }

    /**
     * The transaction is forwarded without checking its result code, so a failed lookup returned
     * as a value still reaches onRequestedLastTransaction.
     */
    override fun asyncGetLastApprovedTransaction(listener: PlugPagLastTransactionListener, operation: () -> PlugPagTransactionResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncGetLastApprovedTransaction = $it")
                    listener.onRequestedLastTransaction(it)
                }, {
                    Logger.error("asyncGetLastApprovedTransaction = Error", it)
                    listener.onError(PlugPagTransactionResult(it.getMessageOrUnknown(), it.getErrorCodeOrUnknown()))
                })
    }

    /**
     * A null or empty array is reported as an error with a fixed Portuguese message. A non-empty
     * one, for example two entries, goes to onCalculateInstallments.
     */
    override fun asyncCalculateInstallments(listener: PlugPagInstallmentsListener, operation: () -> Array<String>) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    // Interpolating an Array uses its default toString, so the log shows the
                    // array's type and hash, not its entries.
                    Logger.info("asyncCalculateInstallments = $it")
                    if (it != null && it.isNotEmpty()) {
                        listener.onCalculateInstallments(it)
                    } else {
                        listener.onError("Nâo foi possível calcular as parcelas")
                    }
                }, {
                    Logger.error("asyncCalculateInstallments = Error", it)
                    listener.onError(it.getMessageOrUnknown())
                })
    }

    /**
     * Same emptiness rule as asyncCalculateInstallments, applied to PlugPagInstallment arrays and
     * routed to onCalculateInstallmentsWithTotalAmount.
     */
    override fun asyncCalculateInstallmentsWithTotalAmount(
            listener: PlugPagInstallmentsListener,
            operation: () -> Array<PlugPagInstallment>) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncCalculateInstallmentsWithTotalAmount = $it")
                    if (it != null && it.isNotEmpty()) {
                        listener.onCalculateInstallmentsWithTotalAmount(it)
                    } else {
                        listener.onError("Não foi possível calcular as parcelas")
                    }
                }, {
                    Logger.error("asyncCalculateInstallmentsWithTotalAmount = Error", it)
                    listener.onError(it.getMessageOrUnknown())
                })
    }

    /**
     * Result 0 calls onSuccess and any other code calls onError with the returned print result.
     */
    override fun asyncReprintCustomerReceipt(
        listener: PlugPagPrinterListener,
        operation: () -> PlugPagPrintResult
    ) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncReprintCustomerReceipt = $it")
                    if (it.result == 0) {
                        listener.onSuccess(it)
                    } else {
                        listener.onError(it)
                    }
                }, {
                    Logger.error("asyncReprintCustomerReceipt = Error", it)
                    // A thrown error becomes a print result with code -9999, the message, the
                    // error code and NO_STEPS_PRINTED.
                    listener.onError(PlugPagPrintResult(-9999,it.getMessageOrUnknown(),it.getErrorCodeOrUnknown(), NO_STEPS_PRINTED))
                })
    }

    /**
     * Behaves the same as asyncReprintCustomerReceipt, including the -9999 result built for thrown
     * errors.
     */
    override fun asyncReprintEstablishmentReceipt(
            listener: PlugPagPrinterListener,
            operation: () -> PlugPagPrintResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncReprintEstablishmentReceipt = $it")
                    if (it.result == 0) {
                        listener.onSuccess(it)
                    } else {
                        listener.onError(it)
                    }
                }, {
                    Logger.error("asyncReprintEstablishmentReceipt = Error", it)
                    listener.onError(PlugPagPrintResult(-9999,it.getMessageOrUnknown(),it.getErrorCodeOrUnknown(), NO_STEPS_PRINTED))
                })
    }

    /**
     * For NFC writes the success code is 1, not 0. Any other value is passed through
     * applyErrorOrUnknown before reaching onError.
     */
    override fun asyncWriteNFC(listener: PlugPagNFCListener, operation: () -> PlugPagNFCResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncWriteNFC = $it")
                    if (it.result == 1) {
                        listener.onSuccess(it)
                    } else {
                        listener.onError(it.applyErrorOrUnknown())
                    }
                }, {
                    Logger.error("asyncWriteNFC = Error", it)
                    // Named arguments fill only error and errorCode, so other fields keep the
                    // constructor defaults.
                    listener.onError(PlugPagNFCResult(error = it.getMessageOrUnknown(), errorCode = it.getErrorCodeOrUnknown()))
                })
    }

    /**
     * Uses the same rules as asyncWriteNFC: result 1 calls onSuccess, and anything else goes
     * through applyErrorOrUnknown to onError.
     */
    override fun asyncReadNFC(listener: PlugPagNFCListener, operation: () -> PlugPagNFCResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncReadNFC = $it")
                    if (it.result == 1) {
                        listener.onSuccess(it)
                    } else {
                        listener.onError(it.applyErrorOrUnknown())
                    }
                }, {
                    Logger.error("asyncReadNFC = Error", it)
                    listener.onError(PlugPagNFCResult(error = it.getMessageOrUnknown(), errorCode = it.getErrorCodeOrUnknown()))
                })
    }

    /**
     * The emitted NFC result is ignored. Any value that arrives reports onAbortRequested(true),
     * and only a thrown error calls onError.
     */
    override fun asyncAbortNFC(listener: PlugPagAbortListener, operation: () -> PlugPagNFCResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncAbortNFC = $it")
                    listener.onAbortRequested(true)
                }, {
                    Logger.error("asyncAbortNFC = Error", it)
                    listener.onError(it.getMessageOrUnknown())
                })
    }

    /**
     * Does nothing if no async method has run yet. The field is not cleared afterwards, so a
     * second call disposes the same Disposable again.
     */
    override fun disposeSubscriber() {
        subscribe?.dispose()
    }

    /**
     * Every emitted result goes to onSuccess after applyErrorOrUnknown, even one carrying an
     * error. Only a thrown error calls onError.
     */
    override fun asyncApduCommand(listener: PlugPagAPDUCmdExchangeListener, operation: () -> PlugPagCmdExchangeResult) {
        subscribe = plugPagObservables.createSimpleObservable(operation)
                .subscribe({
                    Logger.info("asyncApduCommand = $it")
                    listener.onSuccess(it.applyErrorOrUnknown())
                }, {
                    Logger.error("asyncApduCommand = Error", it)
                    listener.onError(PlugPagCmdExchangeResult(
                            error = it.getMessageOrUnknown(),
                            errorCode = it.getErrorCodeOrUnknown()))
                })
    }

    companion object {
        /**
         * Step count placed in print results built from thrown errors, where nothing was printed.
         */
        private const val NO_STEPS_PRINTED = 0
        /**
         * Fallback used by activation and deactivation when the throwable's message is null.
         */
        private const val GENERIC_ACTIVATION_ERROR_MESSAGE = "Erro ao ativar"

        /**
         * A method to create instances of [PlugPagAsyncMethods].
         * @param observables is an injected abstraction to create the reactive observables.
         * @return an instance of [PlugPagAsyncMethods].
         */
        fun create(observables: PlugPagObservables): PlugPagAsyncMethods {
            // Equivalent to calling the constructor directly. No other state is set up, so the
            // subscription field starts as null.
            return PlugPagAsyncMethods(observables)
        }
    }
}
