/*
 * Declares the contract for driving an NFC reader: detecting and removing cards, starting and
 * stopping, authenticating, reading and writing blocks, value-block arithmetic, raw APDU exchange,
 * abort, LED and beeper control. Every abstract member declares PlugPagException through @Throws,
 * so Java callers see it as a checked exception. The only implemented member is the
 * single-argument authNFCCardDirectly, which fills in a fixed timeout and delegates to the
 * two-argument form. Most operations return a bare Int whose meaning depends on the
 * implementation.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

interface IWrapperNFC {

    /**
     * Detection takes a card type and timeout as plain Ints and returns the Directly-flavoured
     * result type.
     */
    @Throws(PlugPagException::class)
    fun detectNfcCardDirectly(cardType: Int, timeout: Int): PlugPagNFCInfosResultDirectly
    @Throws(PlugPagException::class)
    fun startNFCCardDirectly(): Int
    @Throws(PlugPagException::class)
    fun stopNFCCardDirectly(): Int
    @Throws(PlugPagException::class)
    fun detectNfcRemoveDirectly(detectRemove: PlugPagNFCDetectRemoveCard): Int

    /**
     * Implementers need only supply the two-argument overload; this one always passes
     * NFC_AUTH_TIMEOUT, which is 10.
     */
    @Throws(PlugPagException::class)
    fun authNFCCardDirectly(authData: PlugPagNFCAuth): Int =
        authNFCCardDirectly(authData, NFC_AUTH_TIMEOUT)

    @Throws(PlugPagException::class)
    fun authNFCCardDirectly(
        authData: PlugPagNFCAuth,
        timeout: Int
    ): Int

    @Throws(PlugPagException::class)
    fun justAuthNfcDirectly(plugPagNFCAuthDirectly: PlugPagNFCAuthDirectly): Int
    @Throws(PlugPagException::class)
    fun writeToNFCCardDirectly(cardData: PlugPagSimpleNFCData): Int
    @Throws(PlugPagException::class)
    fun readNFCCardDirectly(cardData: PlugPagSimpleNFCData): PlugPagNFCResult
    /**
     * Value-block operations address blocks by a single Byte and return nothing, so failures
     * surface only as exceptions.
     */
    @Throws(PlugPagException::class)
    fun incrementNfcValue(blockNumber: Byte, blockValue: ByteArray)
    @Throws(PlugPagException::class)
    fun restoreAndTransferNfcValue(srcBlockNumber: Byte, destBlockNumber: Byte)
    @Throws(PlugPagException::class)
    fun decrementNfcValue(blockNumber: Byte, blockValue: ByteArray)
    /**
     * dataLength is passed alongside the raw command bytes rather than derived from the array.
     */
    @Throws(PlugPagException::class)
    fun apduCommand(command: ByteArray, dataLength: Int): PlugPagCmdExchangeResult
    @Throws(PlugPagException::class)
    fun abortNFC(): PlugPagNFCResult
    @Throws(PlugPagException::class)
    fun setLed(ledData: PlugPagLedData): Int
    @Throws(PlugPagException::class)
    fun beep(beepData: PlugPagBeepData): Int

    /**
     * These three use the non-Directly request and result types, a separate path from the Directly
     * methods above.
     */
    @Throws(PlugPagException::class)
    fun getNFCInfos(cardType: Int): PlugPagNFCInfosResult
    @Throws(PlugPagException::class)
    fun readFromNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult
    @Throws(PlugPagException::class)
    fun writeToNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult

    companion object {
        /**
         * The constant is private to the companion yet still reachable from the interface's
         * default method.
         */
        private const val NFC_AUTH_TIMEOUT = 10
    }
}
