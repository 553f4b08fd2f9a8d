/*
 * Builds the Intents the wrapper sends to the PlugPag service and reads its transaction replies.
 * Each put function writes one request object or field under a fixed PP_ key and returns the same
 * Intent, so calls chain after createIntent. Overloads are chosen by argument type, so the type
 * picks the key. The service reads these exact key names; renaming one leaves the value where
 * nothing looks for it. toPlugPagTransactionResult reads the reply Bundle the same way, key by
 * key.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCustomPrinterLayout
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEffectuatePreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoKeyingData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPreAutoQueryData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagReceiptSMSData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagStyleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagSubAcquirerData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTechActivation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.LauncherDeeplink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.model.DeepLinkData

/**
 * Extras of the requests to the PlugPag service. Objects the service receives whole (layouts,
 * request data) go under one key each; the NFC extras use the keys of the terminal service.
 */
internal fun ComponentName.createIntent(): Intent = Intent().setComponent(this)

/**
 * Android requires this flag when an activity is started from a Context that is not an activity.
 */
internal fun Intent.addNewTaskFlag(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/**
 * Uses the same three keys as the terminal library's putAppIdentification, so both services read
 * the identification alike.
 */
internal fun Intent.put(appId: PlugPagAppIdentification): Intent = putExtra("PP_APP_NAME", appId.name)
    .putExtra("PP_APP_VERSION", appId.version).putExtra("PP_WRAPPER_VERSION", appId.wrapperVersion)

/**
 * The request data classes are Serializable, so each goes whole under one key through putExtra's
 * Serializable overload.
 */
internal fun Intent.put(data: PlugPagActivationData): Intent = putExtra("PP_ACTIVATION_DATA", data)
internal fun Intent.put(data: PlugPagPaymentData): Intent = putExtra("PP_PAYMENT_DATA", data)
internal fun Intent.put(data: PlugPagVoidData): Intent = putExtra("PP_VOID_DATA", data)
internal fun Intent.put(data: PlugPagPreAutoData): Intent = putExtra("PP_PRE_AUTO_DATA", data)
internal fun Intent.put(data: PlugPagPreAutoKeyingData): Intent = putExtra("PP_PRE_AUTO_KEYING_DATA", data)
/**
 * The only nullable overload; a null query still writes the key.
 */
internal fun Intent.put(data: PlugPagPreAutoQueryData?): Intent = putExtra("PP_PRE_AUTO_QUERY_DATA", data)
internal fun Intent.put(data: PlugPagReceiptSMSData): Intent = putExtra("PP_RECEIPT_SMS_DATA", data)
internal fun Intent.put(data: PlugPagStyleData): Intent = putExtra("PP_STYLE_DATA", data)
internal fun Intent.put(data: PlugPagSubAcquirerData): Intent = putExtra("PP_SUB_ACQUIRER_DATA", data)
internal fun Intent.put(layout: PlugPagCustomPrinterLayout): Intent = putExtra("PP_CUSTOM_PRINTER_LAYOUT", layout)
internal fun Intent.put(data: PlugPagTechActivation): Intent = putExtra("PP_TECH_ACTIVATION", data)
/**
 * Any plain Int argument resolves here, so another put taking an Int would clash with it.
 */
internal fun Intent.put(capability: Int): Intent = putExtra("PP_CAPABILITY", capability)
internal fun Intent.putCapabilityMode(mode: Int): Intent = putExtra("PP_CAPABILITY_MODE", mode)

/**
 * A Boolean picks this overload; an action Int with a phone number picks the next, where the
 * number may be null.
 */
internal fun Intent.putPrintAction(enabled: Boolean): Intent = putExtra("PP_PRINT_ACTION_LISTENER", enabled)
internal fun Intent.putPrintAction(action: Int, mobile: String?): Intent =
    putExtra("PP_ACTION", action).putExtra("PP_PHONE_NUMBER", mobile)

/**
 * The transaction id and code are written under the same keys the reply Bundle is read with.
 */
internal fun Intent.putPreAutoCancelData(transactionId: String, transactionCode: String): Intent =
    putExtra("PP_TRANSACTION_ID", transactionId).putExtra("PP_TRANSACTION_CODE", transactionCode)
internal fun Intent.putPreAutoEffectuateData(data: PlugPagEffectuatePreAutoData): Intent = putExtra("PP_EFFECTUATE_PRE_AUTO_DATA", data)

/**
 * Slots are narrowed to Byte, so 0 to 63 fit but 200 would arrive as -56. The cast makes putExtra
 * take the array of maps as one Serializable; the timeout goes through putCardType.
 */
internal fun Intent.put(data: PlugPagNearFieldCardData): Intent = putCardType(data.typeCard, data.timeOutRead)
    .putExtra("PP_NFC_START_SLOT", data.startSlot.toByte()).putExtra("PP_NFC_END_SLOT", data.endSlot.toByte())
    .putExtra("PP_NFC_SLOTS", data.slots as java.io.Serializable)
/**
 * The single slot's bytes go under PP_NFC_SLOTS, the key that holds the slot array in the overload
 * above; no timeout is sent.
 */
internal fun Intent.put(data: PlugPagSimpleNFCData): Intent = putExtra("PP_NFC_CARD_TYPE", data.cardType)
    .putExtra("PP_NFC_START_SLOT", data.slot.toByte()).putExtra("PP_NFC_SLOTS", data.value)
/**
 * The timeout comes from the argument, not from data; the key type travels as its enum name,
 * TYPE_A or TYPE_B.
 */
internal fun Intent.put(data: PlugPagNFCAuth, timeout: Int): Intent = putCardType(data.type, timeout)
    .putExtra("PP_NFC_START_SLOT", data.slotNumber).putExtra("PP_NFC_PWD_SLOTS", data.password)
    .putExtra("PP_NFC_CARD_KEY_TYPE", data.em1KeyType.name)
/**
 * Sends no card type or timeout, only the slot, key and the card's serial number bytes.
 */
internal fun Intent.putNfcAuth(data: PlugPagNFCAuthDirectly): Intent = putExtra("PP_NFC_START_SLOT", data.slotNumber)
    .putExtra("PP_NFC_PWD_SLOTS", data.password).putExtra("PP_NFC_CARD_KEY_TYPE", data.em1KeyType.name)
    .putExtra("PP_NFC_CARD_SERIAL_NUMBER", data.serialNumber)
/**
 * The remove type travels as its enum name, e.g. HALT.
 */
internal fun Intent.put(data: PlugPagNFCDetectRemoveCard): Intent =
    putExtra("PP_NFC_TYPE_REMOVE", data.detectRemoveCardType.name).putExtra("PP_NFC_CID", data.cardId)
internal fun Intent.put(command: ByteArray, dataLength: Int): Intent =
    putExtra("PP_PAUC_IN_DATA", command).putExtra("PP_PUI_REC_LEN", dataLength)
/**
 * frequency is written as a Byte and duration as an Int.
 */
internal fun Intent.put(data: PlugPagBeepData): Intent =
    putExtra("PP_BEEP_FREQUENCY", data.frequency).putExtra("PP_BEEP_DURATION", data.duration)
internal fun Intent.put(data: PlugPagLedData): Intent = putExtra("PP_LED_TYPE", data.led)
internal fun Intent.putCardType(cardType: Int): Intent = putExtra("PP_NFC_CARD_TYPE", cardType)
/**
 * Builds on the one-argument form, so the card type key is written in one place.
 */
internal fun Intent.putCardType(cardType: Int, timeout: Int): Intent = putCardType(cardType).putExtra("PP_NFC_TIME_OUT_READ", timeout)

/**
 * Broadcast to the launcher that sets or removes a deeplink of this app.
 */
internal fun Intent.createDeeplinkIntent(deeplink: DeepLinkData, appId: PlugPagAppIdentification, action: String): Intent =
    setAction(action).setPackage(LauncherDeeplink.LAUNCHER_PACKAGE)
        .putExtra("PP_DEEPLINK_NAME", deeplink.deeplinkName)
        .putExtra("PP_DEEPLINK_URL", deeplink.deeplinkUrl)
        .putExtra("PP_DEEPLINK_APP_PACKAGE", deeplink.appPackage)
        .put(appId)

/**
 * A transaction of a reply, read with the keys of PaymentServiceConnection.
 */
internal fun Bundle.toPlugPagTransactionResult() = PlugPagTransactionResult(
    message = getString("PP_MESSAGE"), errorCode = getString("PP_ERROR_CODE"),
    transactionCode = getString("PP_TRANSACTION_CODE"), transactionId = getString("PP_TRANSACTION_ID"),
    date = getString("PP_DATE"), time = getString("PP_TIME"), hostNsu = getString("PP_HOST_NSU"),
    cardBrand = getString("PP_CARD_BRAND"), bin = getString("PP_CARD_BIN"), holder = getString("PP_CARD_HOLDER"),
    userReference = getString("PP_USER_REFERENCE"), terminalSerialNumber = getString("PP_TERMINAL_SN"),
    amount = getString("PP_AMOUNT"), availableBalance = getString("PP_ACCOUNT_BALANCE"),
    cardApplication = getString("PP_CARD_APPLICATION"), label = getString("PP_LABEL"),
    holderName = getString("PP_CARD_HOLDER_NAME"), extHolderName = getString("PP_CARD_HOLDER_NAME_EXT"),
    cardIssuerNationality = getInt("PP_CARD_ISSUER_NATIONALITY").toCardIssuerNationality(),
    resultCode = getInt("PP_RESULT"), readerModel = getString("PP_READER_MODEL"),
    transactionNsu = getString("PP_NSU"), authorizationCode = getString("PP_AUTO_CODE"),
    installments = getChar("PP_INSTALLMENTS").code, originalAmount = getInt("PP_ORIGINAL_AMOUNT"),
    buyerName = getString("PP_BUYER_NAME"), paymentType = getString("PP_PAYMENT_TYPE", "0").toInt(),
    transactionType = getString("PP_TYPE_TRANSACTION"), identifier = getString("PP_APP_IDENTIFICATION"),
    cardHash = getString("PP_CARD_HASH"), preAutoDueDate = getString("PRE_AUTO_DUE_DATE"),
    preAutoOriginalFee = getString("PP_PRE_AUTO_ORIGINAL_AMOUNT"), userType = getInt("PP_USER_REGISTERED"),
    saving = getString("PP_ACCUMULATED_VALUE"), consumerIdentification = getString("PP_CONSUMER_IDENTIFICATION"),
    currentBalance = getString("PP_CURRENT_BALANCE"), consumerPhoneNumber = getString("PP_CONSUMER_PHONE_NUMBER"),
    dynamicMsgListData = getString("PP_DYNAMIC_MSG_LIST_DATA"),
    partialPayAuthorizedAmount = getString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT"),
    partialPayRemainingAmount = getString("PP_PARTIAL_PAY_REMAINING_AMOUNT"),
    pixTxIdCode = getString("PP_PIX_TX_ID_CODE", ""), isDcc = getBoolean("PP_IS_DCC", false),
    foreignAmount = getString("PP_FOREIGN_AMOUNT", ""), currencyDestinyLabel = getString("PP_CURRENCY_DESTINY_LABEL", ""),
    currencyOriginLabel = getString("PP_CURRENCY_ORIGIN_LABEL", ""), minorUnitsForeign = getInt("PP_MINOR_UNITS_FOREIGN", 2)
)

/**
 * Whether this device is an SK800, which keeps to the PlugPag service for NFC.
 */
internal val isSK800: Boolean get() = Build.MODEL.equals("SK800", ignoreCase = true)
