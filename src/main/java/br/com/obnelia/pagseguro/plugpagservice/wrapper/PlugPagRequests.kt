package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Serializable so Intent.put can send it whole as one extra, here PP_ACTIVATION_DATA.
 */
data class PlugPagActivationData(val activationCode: String) : Serializable

/**
 * A payment: [amount] in cents, [type] one of PlugPag.TYPE_*, [installmentType] one of
 * PlugPag.INSTALLMENT_TYPE_*.
 */
data class PlugPagPaymentData(
    val type: Int,
    val amount: Int,
    val installmentType: Int,
    val installments: Int,
    val userReference: String?,
    val printReceipt: Boolean = false,
    val partialPay: Boolean = false,
    val isCarne: Boolean = false
) : Serializable

data class PlugPagVoidData(val transactionCode: String, val transactionId: String, val printReceipt: Boolean = false) : Serializable

/**
 * Has the same fields as PlugPagPreAutoKeyingData. The separate types select separate Intent.put
 * overloads and extra keys.
 */
data class PlugPagPreAutoData(
    val amount: Int, val type: Int, val installments: Int, val userReference: String?, val printReceipt: Boolean = false
) : Serializable

data class PlugPagPreAutoKeyingData(
    val amount: Int, val type: Int, val installments: Int, val userReference: String?, val printReceipt: Boolean = false
) : Serializable

/**
 * All card fields may be null, and Intent.put also accepts a null query object.
 */
data class PlugPagPreAutoQueryData(
    val amount: Int,
    val type: Int,
    val installments: Int,
    val cardPlasticNumber: String?,
    val cardPlasticCVV: String?,
    val cardPlasticValidThru: String?,
    val transactionAuthorizationDate: String?,
    val transactionAuthorizationCode: String?
) : Serializable

data class PlugPagReceiptSMSData(val phoneNumber: String, val transactionCode: String) : Serializable

/**
 * Colours (ARGB) of the service's screens; null keeps the service's own.
 */
data class PlugPagStyleData(
    val headTextColor: Int? = null, val headBackgroundColor: Int? = null, val contentTextColor: Int? = null,
    val contentTextValue1Color: Int? = null, val contentTextValue2Color: Int? = null,
    val positiveButtonTextColor: Int? = null, val positiveButtonBackground: Int? = null,
    val negativeButtonTextColor: Int? = null, val negativeButtonBackground: Int? = null,
    val genericButtonBackground: Int? = null, val genericButtonTextColor: Int? = null,
    val genericSmsEditTextBackground: Int? = null, val genericSmsEditTextTextColor: Int? = null,
    val lineColor: Int? = null
) : Serializable

/**
 * Data of the sub-acquirer (ISC) to activate.
 */
data class PlugPagSubAcquirerData(
    val name: String, val address: String, val city: String, val uf: String, val country: String,
    val zipCode: String, val mcc: String, val cpfCnpj: String, val docType: String, val telephone: String,
    val fullName: String, val merchantId: String
) : Serializable

/**
 * Input of an NFC read or write: the slots from [startSlot] to [endSlot], each slot a map with its
 * "data" (and password) bytes.
 */
open class PlugPagNearFieldCardData : Serializable {
    /**
     * Intent.put sends these as bytes, so values above 127 wrap; e.g. 200 arrives as -56.
     */
    var startSlot: Int = 0
    var endSlot: Int = 0
    /**
     * The whole array goes as one extra, unused slots included.
     */
    var slots: Array<HashMap<String, ByteArray>> = Array(NFC_SLOTS) { HashMap() }
    var timeOutRead: Int = 0
    var typeCard: Int = 0

    companion object {
        /** Blocks of a Mifare Classic 1K card. */
        const val NFC_SLOTS = 64
    }
}

/**
 * Sent by name, so renaming a constant changes what the service receives.
 */
enum class PlugPagNearFieldRemoveCardType { HALT, REMOVE, EMV }

data class PlugPagNFCDetectRemoveCard(val detectRemoveCardType: PlugPagNearFieldRemoveCardType, val cardId: Byte)
