/*
 * Each class extends SynchronousServiceConnection or PaymentServiceConnection and overrides
 * handleMessage to turn a service reply into its result field. postOperationExtras filters the
 * replies: only a Message whose obj is an Intent with the post-operation action yields a Bundle,
 * so pre-operation and other replies leave result untouched. Such an Intent with no extras yields
 * an empty Bundle rather than null, so reads fall back to their defaults. readOrFail adds the
 * error check, and every class offers a newInstance factory that only calls its constructor.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCardInfoResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

/*
 * Connections of PlugPag service operations: each reads the post-operation reply. Results that
 * carry their own error fields take the error from the reply; the others end in a PlugPagException
 * when the reply has an error code.
 */

private fun Message?.postOperationExtras(): Bundle? = (this?.obj as? Intent)
    ?.takeIf { it.action == BaseServiceConnection.ACTION_POST_OPERATION }?.let { it.extras ?: Bundle() }

/**
 * Returns without effect for anything but a post-operation reply; otherwise it sets exactly one of
 * exception or result.
 */
private fun <R : Any> SynchronousServiceConnection<R>.readOrFail(message: Message?, read: (Bundle) -> R) {
    val extras = message.postOperationExtras() ?: return
    // containsKey tests presence only, so a reply whose code is stored as null still counts as an
    // error, and the exception then gets empty strings for both values.
    if (extras.containsKey("PP_ERROR_CODE")) {
        exception = PlugPagException(extras.getString("PP_MESSAGE") ?: "", extras.getString("PP_ERROR_CODE") ?: "")
    } else {
        result = read(extras)
    }
}

internal class AbortServiceConnection(message: Message, listener: PlugPagEventListener?) :
    SynchronousServiceConnection<PlugPagAbortResult>(message, listener) {

    override fun handleMessage(message: Message?) {
        // No error check here: any post-operation reply sets result, and a missing PP_RESULT reads
        // as 0.
        message.postOperationExtras()?.let { result = PlugPagAbortResult(it.getInt("PP_RESULT")) }
    }

    companion object {
        fun newInstance(message: Message, listener: PlugPagEventListener?) = AbortServiceConnection(message, listener)
    }
}

internal class ActivationServiceConnection(message: Message, listener: PlugPagEventListener?) :
    SynchronousServiceConnection<PlugPagInitializationResult>(message, listener) {

    override fun handleMessage(message: Message?) {
        message.postOperationExtras()?.let {
            // The error code and message travel inside the result; getString gives null for absent
            // keys.
            result = PlugPagInitializationResult(it.getInt("PP_RESULT"), it.getString("PP_ERROR_CODE"), it.getString("PP_MESSAGE"))
        }
    }

    companion object {
        fun newInstance(message: Message, eventListener: PlugPagEventListener?) = ActivationServiceConnection(message, eventListener)
    }
}

internal class CardDataServiceConnection(message: Message) : SynchronousServiceConnection<PlugPagCardInfoResult>(message) {

    /**
     * Needed because Bundle.get, used below to read PP_RESULT whatever type the service stored, is
     * deprecated.
     */
    @Suppress("DEPRECATION")
    override fun handleMessage(message: Message?) {
        message.postOperationExtras()?.let {
            // PP_RESULT is turned into text with toString, or stays null when absent; the card
            // fields are read as strings, null when missing.
            result = PlugPagCardInfoResult(it.get("PP_RESULT")?.toString(), it.getString("PP_MESSAGE"), it.getString("PP_CARD_BIN"),
                it.getString("PP_CARD_HOLDER"), it.getString("PP_CARD_HOLDER_NAME"))
        }
    }

    companion object {
        fun newInstance(message: Message) = CardDataServiceConnection(message)
    }
}

internal class InstallmentCalculationServiceConnection(message: Message) : SynchronousServiceConnection<Array<String>>(message) {

    override fun handleMessage(message: Message?) = readOrFail(message) {
        // Null entries are dropped and a missing array gives an empty one; for example, ["1x",
        // null, "2x"] becomes ["1x", "2x"].
        it.getStringArray("PP_INSTALLMENTS")?.filterNotNull()?.toTypedArray() ?: emptyArray()
    }

    companion object {
        fun newInstance(message: Message) = InstallmentCalculationServiceConnection(message)
    }
}

internal class InstallmentCalculationWithTotalAmountServiceConnection(message: Message) :
    SynchronousServiceConnection<List<PlugPagInstallment>>(message) {

    /**
     * as? checks only that the value is an ArrayList, not its element type; absence or any other
     * type gives an empty list.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun handleMessage(message: Message?) = readOrFail(message) {
        (it.getSerializable("PP_INSTALLMENTS") as? ArrayList<PlugPagInstallment>) ?: emptyList()
    }

    companion object {
        fun newInstance(message: Message) = InstallmentCalculationWithTotalAmountServiceConnection(message)
    }
}

internal class InvalidateAuthenticationServiceConnection(message: Message) : SynchronousServiceConnection<Int>(message) {

    override fun handleMessage(message: Message?) = readOrFail(message) { it.getInt("PP_RESULT") }

    companion object {
        fun newInstance(message: Message) = InvalidateAuthenticationServiceConnection(message)
    }
}

/**
 * The last approved transaction, read like a payment's.
 */
internal class QueryTransactionServiceConnection(message: Message) : PaymentServiceConnection(message) {
    /**
     * Adds only a factory; reply handling comes wholly from PaymentServiceConnection, and no
     * listeners are passed to it.
     */
    companion object {
        fun newInstance(message: Message) = QueryTransactionServiceConnection(message)
    }
}

/**
 * A refund answers like a payment.
 */
internal class VoidPaymentServiceConnection(
    message: Message,
    listener: PlugPagEventListener?,
    printerListener: PlugPagPrinterListener?
) : PaymentServiceConnection(message, listener, printerListener) {
    companion object {
        fun newInstance(message: Message, listener: PlugPagEventListener?, printerListener: PlugPagPrinterListener?) =
            VoidPaymentServiceConnection(message, listener, printerListener)
    }
}
