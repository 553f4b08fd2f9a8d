/*
 * Maps the post-operation intent of a payment into a PlugPagTransactionResult held by
 * SynchronousServiceConnection for the waiting caller. The optional event and printer listeners
 * are handed to the base unchanged. Unlike the NFC connections, this one ignores a null message or
 * a non-Intent obj rather than throwing, and replies with any other action leave the result unset.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toCardIssuerNationality

/**
 * Both listeners default to null, so a plain payment can be built from the message alone.
 */
open class PaymentServiceConnection(
    message: Message,
    listener: PlugPagEventListener? = null,
    printerListener: PlugPagPrinterListener? = null
) : SynchronousServiceConnection<PlugPagTransactionResult>(
    message, listener, printerListener
) {

    override fun handleMessage(message: Message?) {
        // The safe cast turns a null message or a non-Intent obj into null. The action check below
        // then fails, and nothing is assigned.
        val intent = (message?.obj as? Intent?)
        if (intent?.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {

            Logger.debug(String.format("[%s] Decrementing latch", javaClass.simpleName))

            // Extras may be null. Most fields then become null, but a few have explicit fallbacks:
            // result 0, payment type 0, user registered 0, DCC false and minor units 2.
            val extras = intent.extras
            // Arguments are positional, so their order must match the PlugPagTransactionResult
            // constructor. Installments are read as a Char and turned into its code, so a missing
            // key gives 0 while null extras gives null. Payment type is stored as a string: a
            // missing or null value becomes "0", which becomes 0, and "3" becomes 3. A non-numeric
            // string makes toInt throw NumberFormatException. Original amount and user registered
            // use getInt, so a missing key reads as 0.
            result = PlugPagTransactionResult(
                extras?.getString("PP_MESSAGE"),
                extras?.getString("PP_ERROR_CODE"),
                extras?.getString("PP_TRANSACTION_CODE"),
                extras?.getString("PP_TRANSACTION_ID"),
                extras?.getString("PP_DATE"),
                extras?.getString("PP_TIME"),
                extras?.getString("PP_HOST_NSU"),
                extras?.getString("PP_CARD_BRAND"),
                extras?.getString("PP_CARD_BIN"),
                extras?.getString("PP_CARD_HOLDER"),
                extras?.getString("PP_USER_REFERENCE"),
                extras?.getString("PP_TERMINAL_SN"),
                extras?.getString("PP_AMOUNT"),
                extras?.getString("PP_ACCOUNT_BALANCE"),
                extras?.getString("PP_CARD_APPLICATION"),
                extras?.getString("PP_LABEL"),
                extras?.getString("PP_CARD_HOLDER_NAME"),
                extras?.getString("PP_CARD_HOLDER_NAME_EXT"),
                extras?.getInt("PP_CARD_ISSUER_NATIONALITY").toCardIssuerNationality(),
                extras?.getInt("PP_RESULT") ?: 0,
                extras?.getString("PP_READER_MODEL"),
                extras?.getString("PP_NSU"),
                extras?.getString("PP_AUTO_CODE"),
                extras?.getChar("PP_INSTALLMENTS")?.code,
                extras?.getInt("PP_ORIGINAL_AMOUNT"),
                extras?.getString("PP_BUYER_NAME"),
                extras?.getString("PP_PAYMENT_TYPE", "0")?.toInt() ?: 0,
                extras?.getString("PP_TYPE_TRANSACTION"),
                extras?.getString("PP_APP_IDENTIFICATION"),
                extras?.getString("PP_CARD_HASH"),
                extras?.getString("PRE_AUTO_DUE_DATE"),
                extras?.getString("PP_PRE_AUTO_ORIGINAL_AMOUNT"),
                extras?.getInt("PP_USER_REGISTERED") ?: 0,
                extras?.getString("PP_ACCUMULATED_VALUE"),
                extras?.getString("PP_CONSUMER_IDENTIFICATION"),
                extras?.getString("PP_CURRENT_BALANCE"),
                extras?.getString("PP_CONSUMER_PHONE_NUMBER"),
                extras?.getString("PP_DYNAMIC_MSG_LIST_DATA"),
                extras?.getString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT"),
                extras?.getString("PP_PARTIAL_PAY_REMAINING_AMOUNT"),
                extras?.getString("PP_PIX_TX_ID_CODE", ""),
                extras?.getBoolean("PP_IS_DCC", false) ?: false,
                extras?.getString("PP_FOREIGN_AMOUNT", ""),
                extras?.getString("PP_CURRENCY_DESTINY_LABEL", ""),
                extras?.getString("PP_CURRENCY_ORIGIN_LABEL", ""),
                extras?.getInt("PP_MINOR_UNITS_FOREIGN", 2) ?: 2
            )
        }
    }

    /**
     * The factory takes the same defaults as the constructor.
     */
    companion object {
        fun newInstance(
            message: Message,
            eventListener: PlugPagEventListener? = null,
            printerListener: PlugPagPrinterListener? = null
        ) = PaymentServiceConnection(message, eventListener, printerListener)
    }
}
