/*
 * Each method pairs a listener with a lambda that performs the blocking call; the lambda's return
 * type decides what the listener gets. Payments, voids and the last approved transaction yield
 * PlugPagTransactionResult; activation and deactivation yield PlugPagInitializationResult; styles
 * and authentication yield Boolean; NFC read, write and abort yield PlugPagNFCResult.
 * disposeSubscriber is the only member without an operation.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagSetStylesListener

/**
 * Runs a blocking wrapper operation off the main thread and hands its outcome to the listener.
 */
interface PlugPagAsyncContract {
    /**
     * Payment and void share PlugPagPaymentListener and the same result type.
     */
    fun doAsyncPayment(listener: PlugPagPaymentListener, operation: () -> PlugPagTransactionResult)
    fun asyncSetStyle(listener: PlugPagSetStylesListener, operation: () -> Boolean)
    fun doAsyncInitializeAndActivatePinpad(listener: PlugPagActivationListener, operation: () -> PlugPagInitializationResult)
    /**
     * The listener receives the Boolean the operation returns.
     */
    fun asyncIsAuthenticated(isActivatedListener: PlugPagIsActivatedListener, operation: () -> Boolean)
    fun asyncDeactivate(listener: PlugPagActivationListener, operation: () -> PlugPagInitializationResult)
    fun doAsyncVoidPayment(listener: PlugPagPaymentListener, operation: () -> PlugPagTransactionResult)
    /**
     * Abort and NFC abort take the same listener type but differ in result type.
     */
    fun asyncAbort(listener: PlugPagAbortListener, operation: () -> PlugPagAbortResult)
    fun asyncGetLastApprovedTransaction(listener: PlugPagLastTransactionListener, operation: () -> PlugPagTransactionResult)
    /**
     * Both installment forms share PlugPagInstallmentsListener; this one gives strings, the next
     * PlugPagInstallment values with quantity, amount and total in cents.
     */
    fun asyncCalculateInstallments(listener: PlugPagInstallmentsListener, operation: () -> Array<String>)
    fun asyncCalculateInstallmentsWithTotalAmount(listener: PlugPagInstallmentsListener, operation: () -> Array<PlugPagInstallment>)
    /**
     * The printer listener's onSuccess and onError both take the PlugPagPrintResult.
     */
    fun asyncReprintCustomerReceipt(listener: PlugPagPrinterListener, operation: () -> PlugPagPrintResult)
    fun asyncReprintEstablishmentReceipt(listener: PlugPagPrinterListener, operation: () -> PlugPagPrintResult)
    fun asyncWriteNFC(listener: PlugPagNFCListener, operation: () -> PlugPagNFCResult)
    fun asyncReadNFC(listener: PlugPagNFCListener, operation: () -> PlugPagNFCResult)
    fun asyncAbortNFC(listener: PlugPagAbortListener, operation: () -> PlugPagNFCResult)
    fun disposeSubscriber()
    /**
     * The result carries the reply bytes in cmdReturn, with message and errorCode set on failure.
     */
    fun asyncApduCommand(listener: PlugPagAPDUCmdExchangeListener, operation: () -> PlugPagCmdExchangeResult)
}
