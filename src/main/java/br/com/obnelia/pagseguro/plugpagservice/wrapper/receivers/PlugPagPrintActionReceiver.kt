/*
 * Turns print-listener broadcasts into calls on one shared listener. onReceive filters by action,
 * then branches on the PP_ACTION extra: one value builds a PlugPagTransactionResult from the
 * extras and calls onPrint, and any other value builds a PlugPagException and calls onError. The
 * listener is held in the companion object, so it has to be assigned before a broadcast arrives;
 * while it is null, events are dropped.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toCardIssuerNationality
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPrintActionListener

/**
 * Open so it can be subclassed; the catch logs the runtime class name, so a subclass shows its own
 * name.
 */
internal open class PlugPagPrintActionReceiver : BroadcastReceiver() {
    /**
     * A null intent fails the action check and is ignored; context is never read.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (intent?.action == ACTION_PRINT_LISTENER) {
                // Bundle.getInt returns 0 for a missing key, so a broadcast without PP_ACTION goes
                // to the error branch, as does one with a null extras bundle.
                if (intent.extras?.getInt("PP_ACTION") == 6) {
                    // Each field reads one extra, and a missing string key gives null. Numeric
                    // fields fall back to explicit defaults: minorUnitsForeign becomes 2 and
                    // resultCode 0 when absent. installments takes the char's code, so a char with
                    // code 3 yields 3 and a missing key yields 0. paymentType parses a string and
                    // defaults to "0".
                    val result = PlugPagTransactionResult(
                        message = intent.extras?.getString("PP_MESSAGE"),
                        errorCode = intent.extras?.getString("PP_ERROR_CODE"),
                        transactionCode = intent.extras?.getString("PP_TRANSACTION_CODE"),
                        transactionId = intent.extras?.getString("PP_TRANSACTION_ID"),
                        date = intent.extras?.getString("PP_DATE"),
                        time = intent.extras?.getString("PP_TIME"),
                        hostNsu = intent.extras?.getString("PP_HOST_NSU"),
                        cardBrand = intent.extras?.getString("PP_CARD_BRAND"),
                        bin = intent.extras?.getString("PP_CARD_BIN"),
                        holder = intent.extras?.getString("PP_CARD_HOLDER"),
                        userReference = intent.extras?.getString("PP_USER_REFERENCE"),
                        terminalSerialNumber = intent.extras?.getString("PP_TERMINAL_SN"),
                        amount = intent.extras?.getString("PP_AMOUNT"),
                        availableBalance = intent.extras?.getString("PP_ACCOUNT_BALANCE"),
                        cardApplication = intent.extras?.getString("PP_CARD_APPLICATION"),
                        label = intent.extras?.getString("PP_LABEL"),
                        holderName = intent.extras?.getString("PP_CARD_HOLDER_NAME"),
                        extHolderName = intent.extras?.getString("PP_CARD_HOLDER_NAME_EXT"),
                        cardIssuerNationality = intent.extras?.getInt("PP_CARD_ISSUER_NATIONALITY").toCardIssuerNationality(),
                        resultCode =  intent.extras?.getInt("PP_RESULT") ?: 0,
                        readerModel = intent.extras?.getString("PP_READER_MODEL"),
                        transactionNsu = intent.extras?.getString("PP_NSU"),
                        authorizationCode = intent.extras?.getString("PP_AUTO_CODE"),
                        installments = intent.extras?.getChar("PP_INSTALLMENTS")?.code,
                        originalAmount = intent.extras?.getInt("PP_ORIGINAL_AMOUNT"),
                        buyerName = intent.extras?.getString("PP_BUYER_NAME"),
                        paymentType = intent.extras?.getString("PP_PAYMENT_TYPE", "0")?.toInt() ?: 0,
                        transactionType = intent.extras?.getString("PP_TYPE_TRANSACTION"),
                        identifier = intent.extras?.getString("PP_APP_IDENTIFICATION"),
                        cardHash = intent.extras?.getString("PP_CARD_HASH"),
                        preAutoDueDate = intent.extras?.getString("PRE_AUTO_DUE_DATE"),
                        preAutoOriginalFee = intent.extras?.getString("PP_PRE_AUTO_ORIGINAL_AMOUNT"),
                        userType = intent.extras?.getInt("PP_USER_REGISTERED", 0) ?: 0,
                        saving = intent.extras?.getString("PP_ACCUMULATED_VALUE"),
                        consumerIdentification = intent.extras?.getString("PP_CONSUMER_IDENTIFICATION"),
                        currentBalance = intent.extras?.getString("PP_CURRENT_BALANCE"),
                        consumerPhoneNumber = intent.extras?.getString("PP_CONSUMER_PHONE_NUMBER"),
                        dynamicMsgListData = intent.extras?.getString("PP_DYNAMIC_MSG_LIST_DATA"),
                        partialPayAuthorizedAmount = intent.extras?.getString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT"),
                        partialPayRemainingAmount = intent.extras?.getString("PP_PARTIAL_PAY_REMAINING_AMOUNT"),
                        pixTxIdCode = intent.extras?.getString("PP_PIX_TX_ID_CODE"),
                        isDcc = intent.extras?.getBoolean("PP_IS_DCC") ?: false,
                        foreignAmount = intent.extras?.getString("PP_FOREIGN_AMOUNT"),
                        currencyDestinyLabel = intent.extras?.getString("PP_CURRENCY_DESTINY_LABEL"),
                        currencyOriginLabel = intent.extras?.getString("PP_CURRENCY_ORIGIN_LABEL"),
                        minorUnitsForeign = intent.extras?.getInt("PP_MINOR_UNITS_FOREIGN", 2) ?: 2
                    )
                    // The phone number defaults to an empty string when the key is missing, and a
                    // new no-op finish handler is passed on every call.
                    printListener?.onPrint(
                        intent.extras?.getString("PP_PHONE_NUMBER", ""),
                        result,
                        getOnFinishPlugPagPrintActions()
                    )
                } else {
                    // Message and code fall back to empty strings, so the exception never carries
                    // null text.
                    printListener?.onError(
                        PlugPagException(
                            message = intent.extras?.getString("PP_ERROR_MESSAGE") ?: "",
                            errorCode = intent.extras?.getString("PP_ERROR_CODE") ?: ""
                        )
                    )
                }
            }
        } catch (e: PlugPagException) {
            // Only PlugPagException is caught here; other exceptions, such as a
            // NumberFormatException from parsing PP_PAYMENT_TYPE, propagate out of onReceive.
            Logger.error("Exception on ${javaClass.simpleName}", e)
        }
    }

    companion object {
        /**
         * onReceive ignores broadcasts with any other action.
         */
        const val ACTION_PRINT_LISTENER = "br.com.obnelia.pagseguro.plugpagservice.PRINT_LISTENER"

        /**
         * Shared by every receiver instance; assigning a new listener replaces the previous one
         * for all of them.
         */
        var printListener: PlugPagPrintActionListener? = null

        /**
         * The empty object compiles only because every member of OnFinishPlugPagPrintActions has a
         * default, so the receiver adds no finish behaviour of its own.
         */
        private fun getOnFinishPlugPagPrintActions() =
            object : PlugPagPrintActionListener.OnFinishPlugPagPrintActions {}
    }
}
