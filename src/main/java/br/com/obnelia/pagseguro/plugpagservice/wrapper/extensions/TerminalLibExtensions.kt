/*
 * Converts between PlugPag wrapper types and the terminal library's parameter and result types in
 * both directions. Request objects for NFC auth, remove-card detection, card reads, beeps and
 * simple writes become terminal parameters. Terminal NFC, card-info, command-exchange, printer and
 * user-data results are mapped back. Enum fields cross over by constant name through valueOf, and
 * integer NFC result codes are normalised by toIntNFCResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.Beep
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.Frequency
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCAuth
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCAuthDirectly
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCCardKeyType
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCData
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCDetectRemoveCardData
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCRemoveCardType
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCSimpleData
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCCardInfosResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCCmdExchangeResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.PrinterResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.UserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResultDirectly

/**
 * Only the cmd payload is carried over; every other field keeps its constructor default and can
 * later be filled by applyErrorOrUnknown.
 */
internal fun NFCCmdExchangeResult.toPlugPagCmdExchangeResult() = PlugPagCmdExchangeResult(
    cmdReturn = cmd
)

/**
 * Same mapping as toPlugPagNFCInfosResult, except that the serial number goes through a safe cast,
 * so a value that is not a ByteArray becomes null instead of throwing.
 */
internal fun NFCCardInfosResult.toPlugPagNFCInfosResultDirectly() = PlugPagNFCInfosResultDirectly(
    result = result.toIntNFCResult(),
    cardType = cardType,
    cid = cid,
    cardHolder = other,
    serialNumber = serialNumber as? ByteArray
)

/**
 * The terminal's slots list becomes slotsWithErrors, and the result code is normalised: terminal 0
 * yields 1, and 5 yields -1.
 */
internal fun NFCResult.toPlugPagNFCResult() = PlugPagNFCResult(
    startSlot = startSlot,
    endSlot = endSlot,
    slotsWithErrors = slots,
    result = result.toIntNFCResult()
)

/**
 * The serial number passes through unchanged, and the terminal's other field becomes cardHolder.
 */
internal fun NFCCardInfosResult.toPlugPagNFCInfosResult() = PlugPagNFCInfosResult(
    result = result.toIntNFCResult(),
    cardType = cardType,
    cid = cid,
    cardHolder = other,
    serialNumber = serialNumber
)

/**
 * Both enums must share constant names, because a name missing from NFCRemoveCardType makes
 * valueOf throw IllegalArgumentException.
 */
internal fun PlugPagNFCDetectRemoveCard.toNFCDetectRemoveCardData() = NFCDetectRemoveCardData(
    type = NFCRemoveCardType.valueOf(detectRemoveCardType.name),
    cardId = cardId
)

/**
 * The arguments are positional, so their order of slot, password, key type and serial number must
 * match the NFCAuthDirectly constructor.
 */
internal fun PlugPagNFCAuthDirectly.toNFCAuthDirectly() = NFCAuthDirectly(
    slotNumber,
    password,
    NFCCardKeyType.valueOf(em1KeyType.name),
    serialNumber
)

/**
 * Also positional; the auth type is passed as is, while the key type is mapped by constant name.
 */
internal fun PlugPagNFCAuth.toNFCAuth() = NFCAuth(
    type,
    slotNumber,
    password,
    NFCCardKeyType.valueOf(em1KeyType.name)
)

/**
 * Fills a default NFCData in place; inside apply, bare names refer to NFCData's own properties, so
 * the qualified this@toNFCData is needed to read the source. timeOutRead lands in
 * timeOutReadInSeconds.
 */
internal fun PlugPagNearFieldCardData.toNFCData() = NFCData().apply {
    endSlot = this@toNFCData.endSlot
    startSlot = this@toNFCData.startSlot
    slots = this@toNFCData.slots
    timeOutReadInSeconds = this@toNFCData.timeOutRead
    typeCard = this@toNFCData.typeCard
}

/**
 * The frequency id is looked up with getByIdOrNull and asserted non-null, so an id with no
 * matching Frequency throws NullPointerException.
 */
internal fun PlugPagBeepData.toBeep() = Beep(Frequency.getByIdOrNull(frequency)!!, duration)

/**
 * The positional order of cardType, slot and value must follow the NFCSimpleData constructor.
 */
internal fun PlugPagSimpleNFCData.toNFCSimpleData() = NFCSimpleData(
    cardType,
    slot,
    value
)

/**
 * Copies result, message, errorCode and steps positionally, leaving the result code as the printer
 * returned it.
 */
internal fun PrinterResult.toPlugPagPrintResult() = PlugPagPrintResult(
    result,
    message,
    errorCode,
    steps
)

/**
 * Eight fields are copied positionally, so their order has to line up with the
 * PlugPagUserDataResult constructor.
 */
internal fun UserDataResult.toPlugPagUserDataResult() = PlugPagUserDataResult(
    address,
    city,
    cnpjCpf,
    complement,
    companyName,
    fantasyNickname,
    federationUnit,
    email
)

// Terminal result 0 means success (1); anything else is a generic error (-1)
internal fun Int.toIntNFCResult() = if (this == 0) 1 else -1
