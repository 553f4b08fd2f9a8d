package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCardInfoResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCustomPrinterLayout
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEffectuatePreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPagBankActivationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoKeyingData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoQueryData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoQueryResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintActionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagReceiptSMSData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagStyleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagSubAcquirerData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagSubAcquirerResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTechActivation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTechPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putCapabilityMode
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPreAutoCancelData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPreAutoEffectuateData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPrintAction
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric
import br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers.PlugPagPrintActionReceiver
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.AbortServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.ActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.CardDataServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InstallmentCalculationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InstallmentCalculationWithTotalAmountServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InvalidateAuthenticationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PagBankActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PermissionServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PlugPagPreAutoQueryServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PrinterServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.QueryTransactionServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SetPrintActionListenerServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SubAcquirerServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.TechnicianPrintServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.TechnicianServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.VoidPaymentServiceConnection

/**
 * Thin facade over PlugPagServiceCommandBase. Each public method pairs one PlugPagCommand
 * operation code with a service intent carrying that operation's extras, plus a factory that
 * builds the ServiceConnection used to decode the reply. Every method takes an isAsync flag and
 * passes it unchanged to the base helper, so this class itself never decides how the call is
 * dispatched or waited on.
 */
class PlugPagServiceCommand(
        context: Context,
        metricListener: ((WrapperMetric) -> Unit)?,
        appIdentification: PlugPagAppIdentification
) : PlugPagServiceCommandBase(context, metricListener, appIdentification) {

    /**
     * Checks the permission to use the PlugPag service, through the permission service.
     *
     * @param isAsync Whether the operation is executed asynchronously
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun checkPermissionPlugPagService(isAsync: Boolean = false): Boolean {
        // The generic result is cast to a non-null Boolean. A null or non-Boolean reply throws at
        // the cast instead of being read as false, and that exception is not a PlugPagException
        // even though it is the only one declared.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_CHECK_PERMISSION,
            createServiceIntent(
                className = "br.com.obnelia.pagseguro.plugpagservice.common.PermissionService"
            )
        ) {
            // The intent for this call targets the permission service by class name instead of the
            // default service returned by createServiceIntent().
            PermissionServiceConnection.newInstance(it)
        } as Boolean
    }

    /**
     * This action makes a connection with the PlugPag service and activates the PINPAD in smart phones that are not powered by pinpad.
     *
     * @param activationData see [PlugPagActivationData]
     * @param listener see [PlugPagEventListener]
     * @throws [PlugPagException] if an error occurs
     * @return [PlugPagInitializationResult]
     */
    @Throws(
        PlugPagException::class
    )
    fun initializeAndActivatePinpad(
        activationData: PlugPagActivationData,
        listener: PlugPagEventListener?,
        isAsync: Boolean = false
    ): PlugPagInitializationResult {
        // Activation and deactivate share ActivationServiceConnection and the same activationData
        // extras; only the operation code sent differs.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_ACTIVATE,
            createServiceIntent().put(activationData)
        ) { message ->
            ActivationServiceConnection.newInstance(message, listener)
        }
    }

    /**
     * This action makes a connection with the PlugPag service and invalidates the current authentication in order to enforce a new authentication.
     *
     * @param isAsync Whether the operation is executed asynchronously
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun invalidateAuthentication(isAsync: Boolean = false) {
        // Uses the helper variant with no result, so nothing is returned or cast; failures surface
        // only as the declared exception.
        genericSynchronousService(
            isAsync,
            PlugPagCommand.OPERATION_INVALIDATE_AUTHENTICATION,
            createServiceIntent()
        ) {
            InvalidateAuthenticationServiceConnection.newInstance(it)
        }
    }

    /**
     * This action makes a connection with the PlugPag service and checks if it's currently authenticated.
     *
     * @param isAsync Whether the operation is executed asynchronously
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun isAuthenticated(isAsync: Boolean = false): Boolean {
        // Several simple queries share SimpleServiceConnection. Each caller's cast alone defines
        // the expected reply type, so an operation code must not be switched without also changing
        // the cast.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_CHECK_AUTHENTICATION,
            createServiceIntent()
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }

    /**
     * This action makes a connection with the PlugPag service and updates the remote configuration.
     *
     * @param isAsync Whether the operation is executed asynchronously
     * @return Updating result
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun updateRemoteConfig(isAsync: Boolean = false): Int {
        // The reply is cast to Number first and only then converted, so any boxed numeric type the
        // connection yields (Int, Long, and so on) is accepted. A null or non-numeric reply throws
        // ClassCastException or NullPointerException, not PlugPagException. Values outside the Int
        // range are truncated by toInt().
        return (genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_UPDATE_REMOTE_CONFIGURATION,
            createServiceIntent()
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Number).toInt()
    }

    /**
     * This action checks if the PlugPag service is currently busy.
     *
     * @param isAsync Whether the operation is executed asynchronously
     * @return The current state (busy or not) of the PlugPag service
     * @exception [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun isServiceBusy(isAsync: Boolean = false): Boolean {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_SERVICE_BUSY,
            createServiceIntent()
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }

    /**
     * This method make a connection with PlugPag service and deactivates the PINPAD belonging to the current user.
     *
     * @param activationData see [PlugPagActivationData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @return [PlugPagInitializationResult]
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun deactivate(
        activationData: PlugPagActivationData,
        listener: PlugPagEventListener?,
        isAsync: Boolean = false
    ): PlugPagInitializationResult {
        // Same intent and connection as initializeAndActivatePinpad; the operation code alone
        // selects deactivation.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_DEACTIVATE,
            createServiceIntent().put(activationData)
        ) { message ->
            ActivationServiceConnection.newInstance(message, listener)
        }
    }

    /**
     * This method calculates the number of installments available as well the value of each of them.
     *
     * @param saleValue total sale value.
     * @return array of strings contains the installments available to payment
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun calculateInstallments(saleValue: String, isAsync: Boolean = false): Array<String> {
        // The installment amount is sent as a string, exactly as received; no parsing or
        // validation happens on this side, so an empty or malformed value reaches the service
        // unchanged.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_CALCULATE_INSTALLMENTS,
            createServiceIntent()
                .putExtra("PP_PAYMENT_AMOUNT", saleValue)
        ) {
            // The cast to Array<String> is checked at runtime against the array type.
            InstallmentCalculationServiceConnection.newInstance(it)
        } as Array<String>
    }

    /**
     * This method calculates the number of installments available as well the value of each of them.
     *
     * @param saleValue total sale value.
     * @param installmentType the installment type.
     * @return list of [PlugPagInstallment] containing the installments available to payment.
     * @throws [PlugPagException] if an error occurs.
     */
    @Throws(PlugPagException::class)
    fun calculateInstallments(
        saleValue: String,
        installmentType: Int,
        isAsync: Boolean = false
    ): List<PlugPagInstallment> {
        // Same extra key for the amount as the overload above, plus the installment type. The
        // overloads are told apart only by the operation code, so both must keep using the same
        // key.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_CALCULATE_INSTALLMENTS_WITH_TOTAL_AMOUNT,
            createServiceIntent()
                .putExtra("PP_PAYMENT_AMOUNT", saleValue)
                .putExtra("PP_PAYMENT_INSTALLMENT_TYPE", installmentType)
        ) {
            // The List cast is unchecked because of generic erasure. A list holding other element
            // types passes here and fails only when an element is read as PlugPagInstallment.
            InstallmentCalculationWithTotalAmountServiceConnection.newInstance(it)
        } as List<PlugPagInstallment>
    }

    /**
     * This method executes a payment in the provided card reader for the indicated Payment Method Type.
     *
     * @param paymentData see [PlugPagPaymentData]
     * @param listener The listener that the dialog receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @param printerLayout see [PlugPagCustomPrinterLayout]
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun doPayment(
        paymentData: PlugPagPaymentData,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false,
        runPaymentConnection: (PaymentServiceConnection) -> Unit
    ): PlugPagTransactionResult {
        // The runPaymentConnection callback is applied to the connection inside the factory,
        // before the base helper starts using it. This hands the caller a reference to the live
        // PaymentServiceConnection while the payment is still in progress, which the returned
        // result alone would not provide. The callback runs once per connection the factory
        // creates.
        val result = genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_PAYMENT,
            createServiceIntent()
                .put(paymentData)
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
        ) {
            // The same connection type also serves the pre-auto create, query, cancel and
            // effectuate calls below; here it is the only one whose instance is exposed to the
            // caller.
            PaymentServiceConnection.newInstance(
                message = it,
                eventListener = listener,
                printerListener = printerListener
            ).apply { runPaymentConnection(this) }
        }
        return result
    }

    /**
     * This method executes void payment (Refund) for the indicated approved transaction.
     *
     * @param voidData see [PlugPagVoidData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun voidPayment(
        voidData: PlugPagVoidData,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false
    ): PlugPagTransactionResult {
        // Refund mirrors doPayment's intent shape (data plus a layout that is never null), but it
        // has no runPaymentConnection hook and uses its own connection type.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_REFUND,
            createServiceIntent()
                .put(voidData)
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
        ) {
            // The listener and printerListener are passed positionally here, so their order must
            // match VoidPaymentServiceConnection.newInstance.
            VoidPaymentServiceConnection.newInstance(it, listener, printerListener)
        }
    }

    /**
     * This method returns the last approved transaction as a [PlugPagTransactionResult].
     *
     * @throws [PlugPagException] if an error occurs
     * @return [PlugPagTransactionResult]
     */
    @Throws(PlugPagException::class)
    fun getLastApprovedTransaction(isAsync: Boolean = false): PlugPagTransactionResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_QUERY_LAST_APPROVED_TRANSACTION,
            createServiceIntent()
        ) {
            QueryTransactionServiceConnection.newInstance(it)
        }
    }

    /**
     * This method allows developers to get Card information.
     *
     * @param isAsync Whether the operation is executed asynchronously
     * @return [PlugPagCardInfoResult] information about the card involved on the operation.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun getCardData(isAsync: Boolean = false): PlugPagCardInfoResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_GET_CARD_DATA,
            createServiceIntent()
        ) {
            CardDataServiceConnection.newInstance(it)
        }
    }

    /**
     * This method aborts the ongoing operation.
     *
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @return Return value of abort function
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun abort(listener: PlugPagEventListener?, isAsync: Boolean = false): PlugPagAbortResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_ABORT,
            createServiceIntent()
        ) {
            AbortServiceConnection.newInstance(it, listener)
        }
    }

    /**
     * This method set print action listener.
     *
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printListener PlugPag print action listener. See [PlugPagPrintActionListener]
     * @return PlugPag print action result. See [PlugPagPrintActionResult]
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun setPrintActionListener(
        listener: PlugPagEventListener?,
        printListener: PlugPagPrintActionListener?,
        isAsync: Boolean = false
    ): PlugPagPrintActionResult {
        // The receiver's static listener must be set before the intent is built. The flag sent to
        // the service is read back from the receiver on the next statement, not taken from the
        // parameter. Passing a null printListener therefore clears the receiver and sends false,
        // so the same call both registers and unregisters print actions.
        PlugPagPrintActionReceiver.printListener = printListener
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_SET_PRINT_LISTENER,
            createServiceIntent()
                .putPrintAction(PlugPagPrintActionReceiver.printListener != null)
        ) {
            SetPrintActionListenerServiceConnection.newInstance(it, listener)
        }
    }

    /**
     * This method is used to re-print the customer receipt of the last successful payment.
     *
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @return the return [PlugPagPrintResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun reprintCustomerReceipt(
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        isAsync: Boolean = false
    ): PlugPagPrintResult {
        // The customer and establishment reprints differ only in the operation code; both use
        // PrinterServiceConnection with the same listeners.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_REPRINT_CUSTOMER_RECEIPT,
            createServiceIntent()
        ) {
            PrinterServiceConnection.newInstance(it, listener, printerListener)
        }
    }

    /**
     * This method is used to re-print the establishment receipt of the last successful payment.
     *
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @return the return [PlugPagPrintResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun reprintStablishmentReceipt(
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        isAsync: Boolean = false
    ): PlugPagPrintResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_REPRINT_ESTABLISHMENT_RECEIPT,
            createServiceIntent()
        ) {
            PrinterServiceConnection.newInstance(it, listener, printerListener)
        }
    }

    /**
     * This method is used to verify if a specified method is available in PlugPag api.
     * Please note that this methods performs verification based on the capability ID
     *
     * @param capability the capability ID
     */
    @Throws(PlugPagException::class)
    fun hasCapability(capability: Int, isAsync: Boolean = false): Boolean {
        // The capability id is attached with the Int overload of put. Unlike
        // hasSoftwareCapability, errors propagate here as PlugPagException.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_HAS_CAPABILITY,
            createServiceIntent().put(capability)
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }

    /**
     * This method is used to verify if a specified operation is available in PlugPag api,
     * limited to the given capability mode.
     *
     * Returns false if an error occurs.
     */
    fun hasSoftwareCapability(operation: Int, mode: Int, isAsync: Boolean = false): Boolean {
        // Unlike hasCapability, this variant never propagates PlugPagException. Any service
        // failure is folded into false, so callers cannot tell "operation not supported in this
        // mode" from "the query itself failed". Only PlugPagException is caught; a
        // ClassCastException from the Boolean cast below still escapes.
        return try {
            genericSynchronousResultService(
                isAsync,
                PlugPagCommand.OPERATION_HAS_SOFTWARE_CAPABILITY,
                createServiceIntent()
                    .put(operation)
                    .putCapabilityMode(mode)
            ) {
                SimpleServiceConnection.newInstance(it)
            } as Boolean
        } catch (ex: PlugPagException) {
            // An error is reported the same as an unsupported operation.
            false
        }
    }

    /**
     * This method sends SMS receipt to client cellphone.
     *
     * @param smsData PlugPag SMS data required to send an SMS to client smartphone. See [PlugPagReceiptSMSData]
     * @return Whether operation was successful
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun sendReceiptSMS(
        smsData: PlugPagReceiptSMSData,
        isAsync: Boolean = false
    ): Boolean {
        // The reply is cast to Boolean, so a null reply throws rather than reporting false.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_SEND_SMS,
            createServiceIntent().put(smsData)
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }


    /**
     * This method initialize PagBank activation process.
     *
     * @param listener see [PlugPagEventListener]
     * @return [PlugPagPagBankActivationResult]
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun initPagBankActivation(
        listener: PlugPagEventListener?,
        isAsync: Boolean = false
    ): PlugPagPagBankActivationResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_INIT_PAGBANK_ACTIVATION,
            createServiceIntent()
        ) {
            PagBankActivationServiceConnection.newInstance(it, listener)
        }
    }

    /**
     * This method creates a pre-authorization transaction.
     *
     * @param plugPagPreAutoData see [PlugPagPreAutoData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @param printerLayout see [PlugPagCustomPrinterLayout]
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun doPreAutoCreate(
        plugPagPreAutoData: PlugPagPreAutoData,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false
    ): PlugPagTransactionResult {
        // Both pre-auto create overloads build the same intent apart from the data type. Card and
        // keyed-in creation are selected by the put overload chosen, not by a different operation
        // code.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_PRE_AUTO_CREATE,
            createServiceIntent()
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
                .put(plugPagPreAutoData)
        ) {
            PaymentServiceConnection.newInstance(
                message = it,
                eventListener = listener,
                printerListener = printerListener
            )
        }
    }

    /**
     * This method creates a pre-authorization transaction.
     *
     * @param plugPagPreAutoKeyingData see [PlugPagPreAutoKeyingData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @param printerLayout see [PlugPagCustomPrinterLayout]
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun doPreAutoCreate(
        plugPagPreAutoKeyingData: PlugPagPreAutoKeyingData,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false
    ): PlugPagTransactionResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_PRE_AUTO_CREATE,
            createServiceIntent()
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
                .put(plugPagPreAutoKeyingData)
        ) {
            PaymentServiceConnection.newInstance(
                message = it,
                eventListener = listener,
                printerListener = printerListener
            )
        }
    }

    /**
     * This method get a specific PlugPag pre-auto data.
     *
     * @param plugPagPreAutoQueryData see [PlugPagPreAutoQueryData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun getPreAutoData(
        plugPagPreAutoQueryData: PlugPagPreAutoQueryData?,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        isAsync: Boolean = false
    ): PlugPagTransactionResult {
        // Unlike getKeyedInPreAutoData, the query data here is nullable and is passed to put as
        // is.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_PRE_AUTO_GET_DATA,
            createServiceIntent()
                .put(plugPagPreAutoQueryData)
        ) {
            PaymentServiceConnection.newInstance(
                message = it,
                eventListener = listener,
                printerListener = printerListener
            )
        }
    }

    /**
     * This method get a specific PlugPag pre-auto data of a keyed in transaction.
     *
     * @param plugPagPreAutoQueryData see [PlugPagPreAutoQueryData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun getKeyedInPreAutoData(
            plugPagPreAutoQueryData: PlugPagPreAutoQueryData,
            listener: PlugPagEventListener?,
            printerListener: PlugPagPrinterListener?,
            isAsync: Boolean = false
    ): PlugPagTransactionResult {
        // Keyed-in lookup takes a non-null query and has its own operation code, but decodes
        // through the same PaymentServiceConnection as the card lookup.
        return genericSynchronousResultService(
                isAsync,
                PlugPagCommand.OPERATION_KEYEDIN_PRE_AUTO_GET_DATA,
                createServiceIntent()
                        .put(plugPagPreAutoQueryData)
        ) {
            PaymentServiceConnection.newInstance(
                    message = it,
                    eventListener = listener,
                    printerListener = printerListener
            )
        }
    }


    /**
     * This method returns a PlugPag pre-auto data list.
     *
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @return the return [PlugPagPreAutoQueryResult] object informing the results of the query.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun getPreAutoList(
            listener: PlugPagEventListener?,
            printerListener: PlugPagPrinterListener?,
            isAsync: Boolean = false
    ): PlugPagPreAutoQueryResult {
        // Only the listeners are supplied; no query extras are attached to the intent, so the list
        // request carries just the operation code and the default intent contents.
        return genericSynchronousResultService(
                isAsync,
                PlugPagCommand.OPERATION_PRE_AUTO_GET_LIST,
                createServiceIntent()
        ) {
            PlugPagPreAutoQueryServiceConnection.newInstance(
                    message = it,
                    eventListener = listener,
                    printerListener = printerListener
            )
        }
    }

    /**
     * This method cancel a specific PlugPag pre-auto data.
     *
     * @param transactionId see [PlugPagPreAutoData]
     * @param transactionCode see [PlugPagPreAutoData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @param printerLayout see [PlugPagCustomPrinterLayout]
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun doPreAutoCancel(
        transactionId: String,
        transactionCode: String,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false
    ): PlugPagTransactionResult {
        // The transaction id and code are attached through a dedicated extension instead of a data
        // object. Both must be non-null strings, but no emptiness check is done here.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_PRE_AUTO_CANCEL,
            createServiceIntent()
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
                .putPreAutoCancelData(transactionId, transactionCode)
        ) {
            PaymentServiceConnection.newInstance(
                message = it,
                eventListener = listener,
                printerListener = printerListener
            )
        }
    }

    /**
     * This method effectuates a pre-auto transaction.
     *
     * @param effectuatePreAutoData see [PlugPagEffectuatePreAutoData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @param printerListener proxy that receives information about the status of a print process. See [PlugPagPrinterListener].
     * @param printerLayout see [PlugPagCustomPrinterLayout]
     * @return the return [PlugPagTransactionResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun doEffectuatePreAuto(
        effectuatePreAutoData: PlugPagEffectuatePreAutoData,
        listener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false
    ): PlugPagTransactionResult {
        // Effectuation data goes through its own extension, putPreAutoEffectuateData, rather than
        // the generic put used for the other pre-auto data types.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_EFFECTUATE_PRE_AUTO,
            createServiceIntent()
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
                .putPreAutoEffectuateData(effectuatePreAutoData)
        ) {
            PaymentServiceConnection.newInstance(
                message = it,
                eventListener = listener,
                printerListener = printerListener
            )
        }
    }

    /**
     * This method sets custom visual components to PlugPag.
     *
     * @param styleData see [PlugPagStyleData]
     * @param printerLayout see [PlugPagCustomPrinterLayout]
     * @return whether successful or not.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun setStyleData(
        styleData: PlugPagStyleData,
        printerLayout: PlugPagCustomPrinterLayout?,
        isAsync: Boolean = false
    ): Boolean {
        // Style data also requires a printer layout extra, with a default instance used when null
        // is given, in the same way as the transaction calls.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_SET_STYLE_DATA,
            createServiceIntent()
                .put(printerLayout ?: PlugPagCustomPrinterLayout())
                .put(styleData)
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }
    /**
     * Starts PlugPag technical activation.
     *
     * @param eventListener the PlugPag event listener that handles callbacks.
     * @param printerListener the PlugPag printer listener that handles callbacks.
     * @param appIdentification the PlugPag application identification.
     * @return technical activation information in [PlugPagTechActivation].
     */
    @Throws(PlugPagException::class)
    fun initTechActivation(
        eventListener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        appIdentification: PlugPagAppIdentification,
        isAsync: Boolean = false
    ): PlugPagTechActivation {
        // The appIdentification sent here is the method parameter, not the one given to the
        // constructor. The two can differ.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_INIT_TECH_ACTIVATION,
            createServiceIntent()
                .put(appIdentification)
        ) {
            TechnicianServiceConnection.newInstance(
                message = it,
                eventListener = eventListener,
                printerListener = printerListener
            )
        }
    }

    /**
     * Print last technician activation information.
     *
     * @param eventListener the PlugPag event listener that handles callbacks.
     * @param printerListener the PlugPag printer listener that handles callbacks.
     * @param ppTechActivation PlugPag technical activation.
     * @return technical print result in [PlugPagTechPrintResult]
     */
    @Throws(PlugPagException::class)
    fun printLastTechActivationReceipt(
        eventListener: PlugPagEventListener?,
        printerListener: PlugPagPrinterListener?,
        ppTechActivation: PlugPagTechActivation,
        isAsync: Boolean = false
    ): PlugPagTechPrintResult {
        // The activation object previously returned by initTechActivation is sent back as an extra
        // to select what is printed.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_PRINT_LAST_TECH_ACTIVATION,
            createServiceIntent()
                .put(ppTechActivation)
        ) {
            TechnicianPrintServiceConnection.newInstance(
                message = it,
                eventListener = eventListener,
                printerListener = printerListener
            )
        }
    }

    /**
     * This method send a payment account identification (PAI) to activate.
     *
     * @param subData see [PlugPagSubAcquirerData]
     * @param listener proxy that receives information about the status of the PlugPag connection. See [PlugPagEventListener].
     * @return the return [PlugPagInitializationResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun initializeSubAcquirer(
        subData: PlugPagSubAcquirerData,
        listener: PlugPagEventListener?,
        isAsync: Boolean = false
    ): PlugPagInitializationResult {
        // Sub-acquirer activation reuses ActivationServiceConnection and returns the same
        // PlugPagInitializationResult type as PINPAD activation.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_ACTIVATE_SUB_ACQUIRER,
            createServiceIntent()
                .put(subData)
        ) {
            ActivationServiceConnection.newInstance(
                message = it,
                eventListener = listener
            )
        }
    }


    /**
     * This method invalidate a payment account identification (PAI) to write PAI again.
     * @return whether successful or not.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun invalidateSubAcquirer(isAsync: Boolean = false): Boolean {
        // Invalidating and querying sub-acquirer state both reply through SimpleServiceConnection
        // as a Boolean; a null reply throws at the cast.
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_INVALIDATE_SUB_ACQUIRER,
            createServiceIntent()
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }

    /**
     * This method returns if PlugPag has a payment account identification (PAI).
     * @return whether successful or not.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun hasSubAcquirer(isAsync: Boolean = false): Boolean {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_HAS_SUB_ACQUIRER,
            createServiceIntent()
        ) {
            SimpleServiceConnection.newInstance(it)
        } as Boolean
    }

    /**
     * This method get data transactions PAI charges.
     * @return the return [PlugPagSubAcquirerResult] object informing the results of the transaction.
     * @throws [PlugPagException] if an error occurs
     */
    @Throws(PlugPagException::class)
    fun getSubAcquirerData(isAsync: Boolean = false): PlugPagSubAcquirerResult {
        return genericSynchronousResultService(
            isAsync,
            PlugPagCommand.OPERATION_GET_SUB_ACQUIRER_DATA,
            createServiceIntent()
        ) {
            // The reply is cast to PlugPagSubAcquirerResult; a reply of any other type throws
            // ClassCastException here rather than PlugPagException.
            SubAcquirerServiceConnection.newInstance(it)
        } as PlugPagSubAcquirerResult
    }
}
