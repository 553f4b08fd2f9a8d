/*
 * Shows how to drive an IPlugPagWrapper built from an Android Context, with one top-level function
 * per operation: activation and authentication, synchronous and listener-based payments, voids,
 * installments, printing, pre-authorizations, NFC and APDU exchange. Every function builds its own
 * PlugPag(context), so no wrapper state is shared between samples. Synchronous calls return a
 * result object whose result field is read as Int?, while each async variant instead takes a
 * listener whose callbacks separate success from error. The full synchronous payment samples keep
 * a fixed order: authentication check, event listener, style data, printer layout, then doPayment.
 */
package br.com.obnelia.pagseguro.samples.wrapper

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.IPlugPagWrapper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.value
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCustomPrinterLayout
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEffectuatePreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoKeyingData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoQueryData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoQueryResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagReceiptSMSData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagStyleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagSetStylesListener

/**
 * checkPermissionPlugPagService is called only for its effect, and the sample returns nothing to
 * its caller.
 */
internal fun checkPermissionPlugPagServiceSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    plugPag.checkPermissionPlugPagService()
}

/**
 * Builds activation data from a single code string. The same PlugPagActivationData constructor
 * also feeds deactivate, doAsyncInitializeAndActivatePinpad and asyncDeactivate further down.
 */
internal fun initializeAndActivatePinpadSample(context: Context) {
    val activationCode = "Seu Código de Ativação"
    val plugPagActivationRequest =
        PlugPagActivationData(activationCode)

    val plugPag: IPlugPagWrapper = PlugPag(context)

    // Returns the initialization result object directly, unlike
    // doAsyncInitializeAndActivatePinpad, which reports through a listener. Only its result field
    // is kept here.
    val plugPagInitializationResult = plugPag.initializeAndActivatePinpad(
        plugPagActivationRequest
    ).result
}

internal fun isAuthenticatedSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // isAuthenticated can throw PlugPagException, so the call sits in try/catch. The Boolean it
    // yields is scoped to the try block.
    try {
        val isAuthenticated: Boolean = plugPag.isAuthenticated()
    } catch (e: PlugPagException) {
        //TODO: tratar a exceção
    }
}

internal fun invalidateAuthenticationSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // invalidateAuthentication takes no arguments and returns its result object, which is kept
    // whole rather than reduced to .result.
    val plugPagInvalidationResult =
        plugPag.invalidateAuthentication()
}

internal fun updateRemoteConfigSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // updateRemoteConfig yields the same PlugPagInitializationResult type that activation returns.
    val plugPagInitializationResult: PlugPagInitializationResult =
        plugPag.updateRemoteConfig()
}

/**
 * Deactivation takes the same kind of PlugPagActivationData as activation, and its .result is read
 * the same way.
 */
internal fun deactivateSample(context: Context) {
    val activationCode = "Seu Código de Ativação"
    val plugPagInitAndApplyActivationCode =
        PlugPagActivationData(activationCode)

    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagInitializationResult = plugPag.deactivate(
        plugPagInitAndApplyActivationCode
    ).result
}

/**
 * A complete synchronous payment. It checks authentication, registers an event listener, applies
 * style data and a custom printer layout, then calls doPayment with the payment data. The two
 * Credito Parcelado samples below repeat these steps and change only the payment fields.
 */
internal fun doPaymentDebitoAVistaSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    try {
        // Only a false answer stops the sample early. If isAuthenticated throws PlugPagException,
        // the empty catch lets control fall through to the listener, style and payment steps.
        if (!plugPag.isAuthenticated()) {
            // TODO: Realizar a ativação por aqui
            return
        }
    } catch (e: PlugPagException) {
    }

    // The listener is registered before doPayment. doPayment hands back its result directly, so a
    // listener set after that call could not receive the events of this payment.
    plugPag.setEventListener(object : PlugPagEventListener {
        override fun onEvent(event: PlugPagEventData) {
            // TODO: atualizar o dialogo...
        }
    })

    // Fourteen positional Int arguments. The same fourteen values in the same order appear in all
    // five PlugPagStyleData objects in this file: the three synchronous payments,
    // asyncSetStylesSample and setStyleDataSample. A change to the constructor's parameter order
    // therefore affects every one of them.
    val plugPagStyleData = PlugPagStyleData(
        1,
        14761072,
        14671840,
        16769024,
        1048576,
        1,
        16725388,
        7829368,
        16777215,
        1,
        16725388,
        1,
        16725388,
        16777216
    )

    // If setStyleData fails, the exception is caught and the sample still goes on to the printer
    // layout and the payment.
    try {
        plugPag.setStyleData(plugPagStyleData);
    } catch (e: PlugPagException) {
        // TODO: return ... ou tratar a Exceção
    }

    val plugPagCustomPrinterLayout = PlugPagCustomPrinterLayout(
        logo = "T\u00edtulo",
        boldLogo = "16769024",
        header = "1",
        user = "7829368",
        store = "14761072",
        storeId = "1",
        terminal = "1",
        minimumTemplateHeight = "16769024",
        copies = 10
    )

    plugPag.setPlugPagCustomPrinterLayout(plugPagCustomPrinterLayout)

    // Only type, installmentType and installments change among the three synchronous payment
    // samples. Here they are 2, 1 and 1, against 1, 2, 5 in the Vendedor sample and 1, 3, 5 in the
    // Comprador sample.
    val type = 2
    val amount = 2000
    val installmentType = 1
    val installments = 1
    val userReference = "Código da Venda"
    val printReceipt = false
    val preferredPrinterType = false
    val sendTransactionOnline = false

    // The arguments bind by position, so these eight locals must follow the constructor's
    // parameter order. The async samples pass the same data by name, and there the seventh Boolean
    // is named partialPay.
    val plugPagPaymentData = PlugPagPaymentData(
        type, amount, installmentType, installments, userReference,
        printReceipt, preferredPrinterType, sendTransactionOnline
    )

    // Only the Int? code is kept from the returned transaction result. Any other data the result
    // object carries is discarded.
    val result: Int? = plugPag.doPayment(plugPagPaymentData).result
}

/**
 * Same step sequence as doPaymentDebitoAVistaSample. Only type 1, installmentType 2 and
 * installments 5 differ.
 */
internal fun doPaymentCreditoParceladoVendedorSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // As in the debit sample, a thrown PlugPagException is swallowed and the payment still goes
    // ahead. Only a false answer returns early.
    try {
        if (!plugPag.isAuthenticated()) {
            // TODO: Realizar a ativação por aqui
            return
        }
    } catch (e: PlugPagException) {
    }

    plugPag.setEventListener(object : PlugPagEventListener {
        override fun onEvent(event: PlugPagEventData) {
            // TODO: atualizar o dialogo...
        }
    })

    val plugPagStyleData = PlugPagStyleData(
        1,
        14761072,
        14671840,
        16769024,
        1048576,
        1,
        16725388,
        7829368,
        16777215,
        1,
        16725388,
        1,
        16725388,
        16777216
    )

    try {
        plugPag.setStyleData(plugPagStyleData)
    } catch (e: PlugPagException) {
        // TODO: return ... ou tratar a Exceção
    }

    val plugPagCustomPrinterLayout = PlugPagCustomPrinterLayout(
        logo = "T\u00edtulo",
        boldLogo = "16769024",
        header = "1",
        user = "7829368",
        store = "14761072",
        storeId = "1",
        terminal = "1",
        minimumTemplateHeight = "16769024",
        copies = 10
    )

    plugPag.setPlugPagCustomPrinterLayout(plugPagCustomPrinterLayout)

    // Amount 2000 is split into 5 installments, with installmentType 2 in contrast to 1 for the
    // single debit payment.
    val type = 1
    val amount = 2000
    val installmentType = 2
    val installments = 5
    val userReference = "Código da Venda"
    val printReceipt = false
    val preferredPrinterType = false
    val sendTransactionOnline = false

    val plugPagPaymentData = PlugPagPaymentData(
        type, amount, installmentType, installments, userReference,
        printReceipt, preferredPrinterType, sendTransactionOnline
    )

    val result: Int? = plugPag.doPayment(plugPagPaymentData).result
}


/**
 * Identical to the Vendedor sample except that installmentType is 3. The amount and the five
 * installments are unchanged.
 */
internal fun doPaymentCreditoParceladoCompradorSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    try {
        if (!plugPag.isAuthenticated()) {
            // TODO: Realizar a ativação por aqui
            return
        }
    } catch (e: PlugPagException) {
    }

    plugPag.setEventListener(object : PlugPagEventListener {
        override fun onEvent(event: PlugPagEventData) {
            // TODO: atualizar o dialogo...
        }
    })

    val plugPagStyleData = PlugPagStyleData(
        1,
        14761072,
        14671840,
        16769024,
        1048576,
        1,
        16725388,
        7829368,
        16777215,
        1,
        16725388,
        1,
        16725388,
        16777216
    )

    try {
        plugPag.setStyleData(plugPagStyleData)
    } catch (e: PlugPagException) {
        // TODO: return ... ou tratar a Exceção
    }

    val plugPagCustomPrinterLayout = PlugPagCustomPrinterLayout(
        logo = "T\u00edtulo",
        boldLogo = "16769024",
        header = "1",
        user = "7829368",
        store = "14761072",
        storeId = "1",
        terminal = "1",
        minimumTemplateHeight = "16769024",
        copies = 10
    )

    plugPag.setPlugPagCustomPrinterLayout(plugPagCustomPrinterLayout)

    // installmentType 3 is the only field that separates this request from
    // doPaymentCreditoParceladoVendedorSample.
    val type = 1
    val amount = 2000
    val installmentType = 3
    val installments = 5
    val userReference = "Código da Venda"
    val printReceipt = false
    val preferredPrinterType = false
    val sendTransactionOnline = false

    val plugPagPaymentData = PlugPagPaymentData(
        type, amount, installmentType, installments, userReference,
        printReceipt, preferredPrinterType, sendTransactionOnline
    )

    val result: Int? = plugPag.doPayment(plugPagPaymentData).result
}

/**
 * calculateInstallments takes the amount as a String, unlike the Int amount in PlugPagPaymentData,
 * and returns an Array<String> with one entry per installment option.
 */
internal fun calculateInstallmentsSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)
    val amount = "2000"

    val result: Array<String> = plugPag.calculateInstallments(amount)

    for (installment in result) {
    }
}

/**
 * This overload adds an Int extendedInstallmentType, here 2, as the second argument next to the
 * String amount.
 */
internal fun calculateInstallmentsByTypeSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)
    val amount = "2000"
    val extendedInstallmentType = 2

    val result = plugPag.calculateInstallments(
        amount, extendedInstallmentType
    )

    for (installment in result) {
    }
}


/**
 * PlugPagVoidData takes transactionCode before transactionId. doPreAutoCancel further down takes
 * the pair in the opposite order.
 */
internal fun voidPaymentSample(context: Context) {
    val transactionCode = "Código da transação"
    val transactionId = "ID da transação"
    val printReceipt = false

    val plugPag: IPlugPagWrapper = PlugPag(context)

    val result: Int? = plugPag.voidPayment(
        PlugPagVoidData(transactionCode, transactionId, printReceipt)
    ).result
}

internal fun getLastApprovedTransactionSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The last approved transaction comes back as a full PlugPagTransactionResult. Its result code
    // is then read on a separate line.
    val plugPagTransactionResult: PlugPagTransactionResult =
        plugPag.getLastApprovedTransaction()
    val result: Int? = plugPagTransactionResult.result
}

internal fun abortSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // abort returns a result object, and only its result field is kept.
    val abortResult = plugPag.abort().result
}

/**
 * Registers a listener that the wrapper calls with customer data, the transaction result and an
 * optional callback object for choosing the print action.
 */
internal fun setPrintActionListenerSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    plugPag.setPrintActionListener(object : PlugPagPrintActionListener {
        override fun onPrint(
            customerData: String?,
            plugPagTransactionResult: PlugPagTransactionResult?,
            onFinishPlugPagPrintActions: PlugPagPrintActionListener.OnFinishPlugPagPrintActions?,
        ) {
            // The safe call means no action runs when the callback object is null. Otherwise apply
            // invokes doPrint, doNothing, showPopup and sendSMS in that order, each receiving
            // plugPag. sendSMS also gets a phone number string.
            onFinishPlugPagPrintActions?.apply {
                doPrint(plugPag)
                doNothing(plugPag)
                showPopup(plugPag)
                sendSMS(plugPag, "Número de telefone do destinatário")
            }
        }

        // The exception passed to onError is nullable, so handling code must allow for a null
        // argument.
        override fun onError(plugPagException: PlugPagException?) {
            // TODO: return ... ou tratar a Exceção
        }
    }).result
}

/**
 * Calls doPrintAction with only an Int action code. The SMS sample below passes the same code 3
 * together with customer data.
 */
internal fun doPrintActionSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    plugPag.doPrintAction(3)
}

internal fun doPrintActionSMSSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The same action code as the previous sample, with customerData passed by name as a phone
    // number string.
    plugPag.doPrintAction(
        printAction = 3,
        customerData = "Número de telefone do destinatário."
    )
}

/**
 * The synchronous reprint returns a PlugPagPrintResult. asyncReprintCustomerReceiptSample delivers
 * the same type through a PlugPagPrinterListener.
 */
internal fun reprintCustomerReceiptSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagPrintResult = plugPag.reprintCustomerReceipt()
}

/**
 * The synchronous method is spelled reprintStablishmentReceipt, while its async counterpart
 * further down is asyncReprintEstablishmentReceipt.
 */
internal fun reprintStablishmentReceiptSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagPrintResult = plugPag.reprintStablishmentReceipt()
}

internal fun hasCapabilitySample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // hasCapability takes a plain Int capability code and can throw PlugPagException, so the call
    // is wrapped in try/catch.
    val codeCapability = 6
    try {
        val hasCapability: Boolean =
            plugPag.hasCapability(codeCapability)
    } catch (e: PlugPagException) {
    }
}

internal fun hasSoftwareCapabilitySample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // PlugPagCommand constants are turned into the argument with the value() extension imported
    // from the wrapper package.
    val hasSoftwareCapability = plugPag.hasSoftwareCapability(
        PlugPagCommand.OPERATION_ACTIVATE.value()
    )
}

internal fun hasSoftwareCapabilityRemoteConfigModeSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The two-argument overload passes an operation together with a mode, both converted through
    // value().
    val hasSoftwareCapability = plugPag.hasSoftwareCapability(
        PlugPagCommand.OPERATION_ACTIVATE.value(),
        PlugPagCommand.OPERATION_MODE_REMOTECFG.value()
    )
}

/**
 * The async counterpart of doPaymentDebitoAVistaSample, with the same type 2, installmentType 1
 * and installments 1. It skips the authentication check, style data and printer layout steps.
 */
internal fun doAsyncPaymentDebitoAVistaSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val request = PlugPagPaymentData(
        type = 2,
        amount = 2000,
        installmentType = 1,
        installments = 1,
        userReference = "Código da Venda",
        printReceipt = false,
        partialPay = false,
        sendTransactionOnline = false
    )

    // The outcome comes through callbacks instead of a return value. onSuccess and onError carry
    // the transaction result, onPaymentProgress carries events, and the two printer callbacks
    // carry print results.
    val plugPagPaymentListener = object : PlugPagPaymentListener {
        override fun onSuccess(result: PlugPagTransactionResult) {}
        override fun onError(transactionResult: PlugPagTransactionResult) {}
        override fun onPaymentProgress(event: PlugPagEventData) {}
        override fun onPrinterSuccess(result: PlugPagPrintResult) {}
        override fun onPrinterError(result: PlugPagPrintResult) {}
    }

    plugPag.doAsyncPayment(request, plugPagPaymentListener)
}

/**
 * Same request fields as the synchronous Vendedor sample, passed by name, with the same empty
 * listener shape.
 */
internal fun doAsyncPaymentCreditoParceladoVendedorSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val request = PlugPagPaymentData(
        type = 1,
        amount = 2000,
        installmentType = 2,
        installments = 5,
        userReference = "Código da Venda",
        printReceipt = false,
        partialPay = false,
        sendTransactionOnline = false
    )

    val plugPagPaymentListener = object : PlugPagPaymentListener {
        override fun onSuccess(result: PlugPagTransactionResult) {}
        override fun onError(transactionResult: PlugPagTransactionResult) {}
        override fun onPaymentProgress(event: PlugPagEventData) {}
        override fun onPrinterSuccess(result: PlugPagPrintResult) {}
        override fun onPrinterError(result: PlugPagPrintResult) {}
    }

    plugPag.doAsyncPayment(request, plugPagPaymentListener)
}

/**
 * Same as the async Vendedor sample except that installmentType is 3.
 */
internal fun doAsyncPaymentCreditoParceladoCompradorSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val request = PlugPagPaymentData(
        type = 1,
        amount = 2000,
        installmentType = 3,
        installments = 5,
        userReference = "Código da Venda",
        printReceipt = false,
        partialPay = false,
        sendTransactionOnline = false
    )

    val plugPagPaymentListener = object : PlugPagPaymentListener {
        override fun onSuccess(result: PlugPagTransactionResult) {}
        override fun onError(transactionResult: PlugPagTransactionResult) {}
        override fun onPaymentProgress(event: PlugPagEventData) {}
        override fun onPrinterSuccess(result: PlugPagPrintResult) {}
        override fun onPrinterError(result: PlugPagPrintResult) {}
    }

    plugPag.doAsyncPayment(request, plugPagPaymentListener)
}

internal fun doAsyncInitializeAndActivatePinpadSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val activationCode = "Seu Código de Ativação"

    val request = PlugPagActivationData(activationCode)

    // Both success and error receive a PlugPagInitializationResult, so failure details come in the
    // same type as success. Progress arrives as PlugPagEventData.
    val plugPagActivationListener = object : PlugPagActivationListener {
        override fun onSuccess(result: PlugPagInitializationResult) {}
        override fun onError(result: PlugPagInitializationResult) {}
        override fun onActivationProgress(data: PlugPagEventData) {}
    }

    plugPag.doAsyncInitializeAndActivatePinpad(request, plugPagActivationListener)
}

/**
 * Unlike isAuthenticated, which throws PlugPagException, this variant delivers a Boolean through
 * onIsActivated and an error message String through onError.
 */
internal fun asyncIsAuthenticatedSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagIsActivatedListener = object : PlugPagIsActivatedListener {
        override fun onIsActivated(isActivated: Boolean) {}
        override fun onError(errorMessage: String) {}
    }

    plugPag.asyncIsAuthenticated(plugPagIsActivatedListener)
}

internal fun asyncSetStylesSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // asyncSetStyles is not wrapped in try/catch. It reports a Boolean outcome through
    // onSetStylesFinished and failures as a String.
    val plugPagSetStylesListener: PlugPagSetStylesListener = object : PlugPagSetStylesListener {
        override fun onSetStylesFinished(setStylesResult: Boolean) {}
        override fun onError(errorMessage: String) {}
    }

    val plugPagStyleData = PlugPagStyleData(
        1,
        14761072,
        14671840,
        16769024,
        1048576,
        1,
        16725388,
        7829368,
        16777215,
        1,
        16725388,
        1,
        16725388,
        16777216
    )

    plugPag.asyncSetStyles(plugPagStyleData, plugPagSetStylesListener)
}

internal fun asyncDeactivateSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val activationCode = "Seu Código de Ativação"

    val request = PlugPagActivationData(activationCode)

    // Deactivation reuses PlugPagActivationListener, so its callbacks match those of
    // doAsyncInitializeAndActivatePinpadSample.
    val plugPagActivationListener = object : PlugPagActivationListener {
        override fun onSuccess(result: PlugPagInitializationResult) {}
        override fun onError(result: PlugPagInitializationResult) {}
        override fun onActivationProgress(data: PlugPagEventData) {}
    }

    plugPag.asyncDeactivate(request, plugPagActivationListener)
}

internal fun doAsyncVoidPaymentSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The same void data as voidPaymentSample, passed by name here.
    val request = PlugPagVoidData(
        transactionCode = "Código da transação",
        transactionId = "ID da transação",
        printReceipt = false
    )

    // A void reports through PlugPagPaymentListener, the same listener type the async payments
    // use.
    val plugPagPaymentListener = object : PlugPagPaymentListener {
        override fun onSuccess(result: PlugPagTransactionResult) {}
        override fun onError(transactionResult: PlugPagTransactionResult) {}
        override fun onPaymentProgress(event: PlugPagEventData) {}
        override fun onPrinterSuccess(result: PlugPagPrintResult) {}
        override fun onPrinterError(result: PlugPagPrintResult) {}
    }

    plugPag.doAsyncVoidPayment(request, plugPagPaymentListener)
}

internal fun asyncAbortSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // onAbortRequested receives a Boolean, while errors come only as a message String.
    val plugPagAbortListener = object : PlugPagAbortListener {
        override fun onAbortRequested(abortResult: Boolean) {}
        override fun onError(errorMessage: String) {}
    }

    plugPag.asyncAbort(plugPagAbortListener)
}

internal fun asyncGetLastApprovedTransactionSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // Both callbacks receive a PlugPagTransactionResult, so an error still comes with a result
    // object.
    val plugPagLastTransactionListener = object : PlugPagLastTransactionListener {
        override fun onRequestedLastTransaction(lastTransactionResult: PlugPagTransactionResult) {}
        override fun onError(lastTransactionResult: PlugPagTransactionResult) {}
    }

    plugPag.asyncGetLastApprovedTransaction(plugPagLastTransactionListener)
}

internal fun asyncCalculateInstallmentsSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val amount = "2000"

    // The listener has two success callbacks: a plain String array, and PlugPagInstallment entries
    // that include a total amount.
    val plugPagInstallmentsListener = object : PlugPagInstallmentsListener {
        override fun onCalculateInstallments(installments: Array<String>) {}
        override fun onCalculateInstallmentsWithTotalAmount(installmentsWithTotalAmount: Array<PlugPagInstallment>) {}
        override fun onError(errorMessage: String) {}
    }

    plugPag.asyncCalculateInstallments(amount, plugPagInstallmentsListener)
}

internal fun asyncReprintCustomerReceiptSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagPrinterListener = object : PlugPagPrinterListener {
        override fun onSuccess(result: PlugPagPrintResult) {}
        override fun onError(result: PlugPagPrintResult) {}
    }

    // Shares PlugPagPrinterListener with asyncReprintEstablishmentReceiptSample and
    // setPrinterListenerSample.
    plugPag.asyncReprintCustomerReceipt(plugPagPrinterListener)
}

internal fun asyncReprintEstablishmentReceiptSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagPrinterListener = object : PlugPagPrinterListener {
        override fun onSuccess(result: PlugPagPrintResult) {}
        override fun onError(result: PlugPagPrintResult) {}
    }

    plugPag.asyncReprintEstablishmentReceipt(plugPagPrinterListener)
}

internal fun asyncWriteNFCSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The request is made with the no-argument PlugPagNearFieldCardData constructor. Reading and
    // writing both take this type and a PlugPagNFCListener.
    val request = PlugPagNearFieldCardData()

    val plugPagReadNFCListener = object : PlugPagNFCListener {
        override fun onSuccess(plugPagNFCResult: PlugPagNFCResult) {}
        override fun onError(plugPagNFCResult: PlugPagNFCResult) {}
    }

    plugPag.asyncWriteNFC(request, plugPagReadNFCListener)
}

internal fun asyncReadNFCSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val request = PlugPagNearFieldCardData()

    val plugPagReadNFCListener = object : PlugPagNFCListener {
        override fun onSuccess(plugPagNFCResult: PlugPagNFCResult) {}
        override fun onError(plugPagNFCResult: PlugPagNFCResult) {}
    }

    // Same request type and listener type as asyncWriteNFCSample. Only the wrapper method differs.
    plugPag.asyncReadNFC(request, plugPagReadNFCListener)
}

internal fun asyncAbortNFCSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagAbortListener = object : PlugPagAbortListener {
        override fun onAbortRequested(abortResult: Boolean) {}
        override fun onError(errorMessage: String) {}
    }

    // NFC abort reuses PlugPagAbortListener, the same callback type as asyncAbortSample.
    plugPag.asyncAbortNFC(plugPagAbortListener)
}

internal fun disposeSubscriberSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // disposeSubscriber is called on the wrapper constructed in this function.
    plugPag.disposeSubscriber()
}

internal fun getCardDataSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // getCardData returns a result object, and only its result field is read.
    val result = plugPag.getCardData().result
}

internal fun sendReceiptSMSSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The receipt SMS is tied to an existing transaction by its code and sent to the given phone
    // number.
    val plugPagReceiptSMSData = PlugPagReceiptSMSData(
        phoneNumber = "Número de telefone do destinatário",
        transactionCode = "Código da transação"
    )

    try {
        // sendReceiptSMS can throw PlugPagException, which this sample catches with an empty
        // handler.
        plugPag.sendReceiptSMS(plugPagReceiptSMSData)
    } catch (e: PlugPagException) {
    }
}

internal fun unbindServiceSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // unbindService acts on the PlugPag instance created just above.
    plugPag.unbindService()
}

internal fun setEventListenerSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // Registers an event listener on its own. The synchronous payment samples do the same before
    // calling doPayment.
    plugPag.setEventListener(object : PlugPagEventListener{
        override fun onEvent(event: PlugPagEventData) {}
    })
}

internal fun setPrinterListenerSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The printer listener splits print outcomes into onSuccess and onError, both receiving a
    // PlugPagPrintResult.
    plugPag.setPrinterListener(object : PlugPagPrinterListener {
        override fun onSuccess(result: PlugPagPrintResult) {}
        override fun onError(result: PlugPagPrintResult) {}
    })
}

internal fun setPlugPagCustomPrinterLayoutSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // Positional form of the layout used in the payment samples. The nine values follow the named
    // order logo, boldLogo, header, user, store, storeId, terminal, minimumTemplateHeight, copies.
    plugPag.setPlugPagCustomPrinterLayout(PlugPagCustomPrinterLayout(
        "Título",
        "16769024",
        "1",
        "7829368",
        "14761072",
        "1",
        "1",
        "16769024",
        10
    ))
}

internal fun doEffectuatePreAutoSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // Positional arguments: amount 2000, a user reference, a Boolean false, then transactionId
    // followed by transactionCode.
    val plugPagEffectuatePreAutoData = PlugPagEffectuatePreAutoData(
        2000, "Código da Venda", false, "ID da transação", "Código da transação"
    )

    val result: Int? = plugPag.doEffectuatePreAuto(plugPagEffectuatePreAutoData).result
}

internal fun doPreAutoCreateAVistaSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // A pre-authorization with type 1 and 1 installment. doPreAutoCreateSample changes these to
    // type 3 with 5 installments.
    val plugPagPreAutoData = PlugPagPreAutoData(
        amount = 2000,
        type = 1,
        installments = 1,
        userReference = "Código da Venda",
        printReceipt = false
    )

    val result: Int? = plugPag.doPreAutoCreate(plugPagPreAutoData).result
}

internal fun doPreAutoCreateSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagPreAutoData = PlugPagPreAutoData(
        amount = 2000,
        type = 3,
        installments = 5,
        userReference = "Código da Venda",
        printReceipt = false
    )

    val result: Int? = plugPag.doPreAutoCreate(plugPagPreAutoData).result
}

internal fun doPreAutoKeyingCreateAVistaSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // doPreAutoCreate also accepts PlugPagPreAutoKeyingData, which carries the same fields as
    // PlugPagPreAutoData.
    val plugPagPreAutoKeyingData = PlugPagPreAutoKeyingData(
        amount = 2000,
        type = 1,
        installments = 1,
        userReference = "Código da Venda",
        printReceipt = false
    )

    val result: Int? = plugPag.doPreAutoCreate(plugPagPreAutoKeyingData).result
}

internal fun doPreAutoKeyingCreateSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The keying variant with type 3 and 5 installments, mirroring doPreAutoCreateSample.
    val plugPagPreAutoKeyingData = PlugPagPreAutoKeyingData(
        amount = 2000,
        type = 3,
        installments = 5,
        userReference = "Código da Venda",
        printReceipt = false
    )

    val result: Int? = plugPag.doPreAutoCreate(plugPagPreAutoKeyingData).result
}

internal fun getPreAutoDataSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // The query combines amount, type and installments with card number, CVV, expiry and the date
    // and code of the original authorization, all passed as Strings.
    val plugPagPreAutoQueryData = PlugPagPreAutoQueryData(
        amount = 2000,
        type = 1,
        installments = 1,
        cardPlasticNumber = "Número do cartão",
        cardPlasticCVV = "Código de segurança (CVV) do cartão",
        cardPlasticValidThru = "Data de vencimento do cartão",
        transactionAuthorizationDate = "Data em que a transação foi realizada",
        transactionAuthorizationCode = "Código da transação"
    )

    val result: Int? = plugPag.getPreAutoData(plugPagPreAutoQueryData).result
}

internal fun getKeyedInPreAutoData(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val preAutoQueryData = PlugPagPreAutoQueryData(
        amount = 2000,
        type = 1,
        installments = 1,
        cardPlasticNumber = "Número do cartão",
        cardPlasticCVV = "Código de segurança (CVV) do cartão",
        cardPlasticValidThru = "Data de vencimento do cartão",
        transactionAuthorizationDate = "Data em que a transação foi realizada",
        transactionAuthorizationCode = "Código da transação"
    )

    // Takes the same PlugPagPreAutoQueryData as getPreAutoData but calls getKeyedInPreAutoData,
    // and reads its result the same way.
    val result: Int? = plugPag.getKeyedInPreAutoData(preAutoQueryData).result
}

internal fun getPreAutoListSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // preAutoList is read as a property, not called as a method.
    val plugPagPreAutoQueryResult: PlugPagPreAutoQueryResult = plugPag.preAutoList
    val result: Int? = plugPagPreAutoQueryResult.result

    // Transactions are printed only when result is non-null and equal to 0. For example, a result
    // of 0 prints each transaction's nine fields, while null or any other code prints nothing.
    if (result != null) {
        if (result == 0) {
            for (transaction in plugPagPreAutoQueryResult.transactions) {
                println("hostNsu: " + transaction.hostNsu)
                println("installments: " + transaction.installments)
                println("date: " + transaction.date)
                println("time: " + transaction.time)
                println("transactionCode: " + transaction.transactionCode)
                println("autoCode: " + transaction.autoCode)
                println("amount: " + transaction.amount)
                println("cardBrand: " + transaction.cardBrand)
                println("transactionId: " + transaction.transactionId)
            }
        }
    }

}

internal fun doPreAutoCancelSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val transactionId = "ID da transação"
    val transactionCode = "Código da transação"

    // doPreAutoCancel takes transactionId first and transactionCode second.
    val result: Int? = plugPag.doPreAutoCancel(transactionId, transactionCode).result
}

internal fun isServiceBusySample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    try {
        // isServiceBusy can throw PlugPagException, so the Boolean is read inside try/catch.
        val isServiceBusy: Boolean = plugPag.isServiceBusy()
    } catch (e: PlugPagException) {
    }
}

internal fun setStyleDataSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    val plugPagStyleData = PlugPagStyleData(
        1,
        14761072,
        14671840,
        16769024,
        1048576,
        1,
        16725388,
        7829368,
        16777215,
        1,
        16725388,
        1,
        16725388,
        16777216
    )

    try {
        // The standalone style call catches PlugPagException with an empty handler.
        plugPag.setStyleData(plugPagStyleData)
    } catch (e: PlugPagException) {
    }
}

internal fun doAsyncApduCommandSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // Passes an empty ByteArray as the command, then the Int 5 and a listener that receives a
    // PlugPagCmdExchangeResult on both success and error.
    plugPag.doAsyncApduCommand(
        ByteArray(0),
        5,
        object : PlugPagAPDUCmdExchangeListener {
            override fun onSuccess(cmdExchangeResult: PlugPagCmdExchangeResult) {
                // TODO: sucesso
            }

            override fun onError(cmdExchangeResult: PlugPagCmdExchangeResult) {
                // TODO: tratar
            }

        }
    )
}

internal fun startOnBoardingSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)

    // startOnBoarding is called with no arguments, and nothing is read back from it.
    plugPag.startOnBoarding()
}

internal fun getSerialNumberSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)
}

internal fun getModelSample(context: Context) {
    val plugPag: IPlugPagWrapper = PlugPag(context)
}
