package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Outcome of a print: [result] is [PlugPag.RET_OK] on success; [steps] are the lines fed after it.
 */
data class PlugPagPrintResult(val result: Int, val message: String?, val errorCode: String?, val steps: Int)

/**
 * What to print: the image file, the print quality and the lines fed after it.
 */
data class PlugPagPrinterData(val filePath: String, val printerQuality: Int, val steps: Int)

/**
 * Not Serializable, unlike the request classes, so none of these can go whole into an intent
 * extra.
 */
data class PlugPagInitializationResult(val result: Int, val errorCode: String?, val errorMessage: String?)

data class PlugPagAbortResult(val result: Int)

data class PlugPagPrintActionResult(val result: Int)

data class PlugPagTechPrintResult(val result: Int)

/**
 * result may be null, unlike most other result classes here.
 */
data class PlugPagPagBankActivationResult(val result: Int?, val errorCode: String?, val errorMessage: String?)

/**
 * transactions is never null, though it may be empty.
 */
data class PlugPagPreAutoQueryResult(
    val result: Int?,
    val message: String?,
    val errorCode: String?,
    val transactions: List<PlugPagTransactionResult>
)

/**
 * Same fields as PlugPagSubAcquirerData, but not Serializable.
 */
data class PlugPagSubAcquirerResult(
    val name: String, val address: String, val city: String, val uf: String, val country: String,
    val zipCode: String, val mcc: String, val cpfCnpj: String, val docType: String, val telephone: String,
    val fullName: String, val merchantId: String
)

/**
 * One installment option: the number of installments, the amount of each and the total, in cents.
 */
data class PlugPagInstallment(val quantity: Int, val amount: Int, val total: Int) : Serializable

/**
 * Outcome of an NFC operation: [result] is [PlugPag.NFC_RET_OK] or [PlugPag.NFC_RET_ERROR].
 */
class PlugPagNFCResult(
    val startSlot: Int = 0,
    val endSlot: Int = 0,
    val slotsWithErrors: Array<out HashMap<*, *>> = emptyArray(),
    val result: Int = PlugPag.NFC_RET_ERROR,
    error: String? = null,
    var errorCode: String? = null
) {
    /**
     * Starts as the error argument and stays mutable, like errorCode. A result built without a
     * code reports NFC_RET_ERROR. This is a plain class, so equality is by identity.
     */
    var message: String? = error
}

/**
 * Origin of the card issuer; the service sends the ordinal.
 */
enum class CardIssuerNationality { UNAVAILABLE, NATIONAL, INTERNATIONAL }

/**
 * Outcome of a transaction; [result] is the service's result code (0 when approved).
 */
class PlugPagTransactionResult(
    val message: String? = null,
    val errorCode: String? = null,
    val transactionCode: String? = null,
    val transactionId: String? = null,
    val date: String? = null,
    val time: String? = null,
    val hostNsu: String? = null,
    val cardBrand: String? = null,
    val bin: String? = null,
    val holder: String? = null,
    val userReference: String? = null,
    val terminalSerialNumber: String? = null,
    val amount: String? = null,
    val availableBalance: String? = null,
    val cardApplication: String? = null,
    val label: String? = null,
    val holderName: String? = null,
    val extHolderName: String? = null,
    val cardIssuerNationality: CardIssuerNationality = CardIssuerNationality.UNAVAILABLE,
    resultCode: Int? = null,
    val readerModel: String? = null,
    val transactionNsu: String? = null,
    val authorizationCode: String? = null,
    val installments: Int? = null,
    val originalAmount: Int? = null,
    val buyerName: String? = null,
    val paymentType: Int = 0,
    val transactionType: String? = null,
    val identifier: String? = null,
    val cardHash: String? = null,
    val preAutoDueDate: String? = null,
    val preAutoOriginalFee: String? = null,
    val userType: Int = 0,
    val saving: String? = null,
    val consumerIdentification: String? = null,
    val currentBalance: String? = null,
    val consumerPhoneNumber: String? = null,
    val dynamicMsgListData: String? = null,
    val partialPayAuthorizedAmount: String? = null,
    val partialPayRemainingAmount: String? = null,
    val pixTxIdCode: String? = null,
    val isDcc: Boolean = false,
    val foreignAmount: String? = null,
    val currencyDestinyLabel: String? = null,
    val currencyOriginLabel: String? = null,
    val minorUnitsForeign: Int = 2
) {
    // Null only when no resultCode is given. toPlugPagTransactionResult always passes one, which
    // is 0 when the reply lacks PP_RESULT. This is a plain class, so two results with equal fields
    // are not equal.
    val result: Int? = resultCode
}
