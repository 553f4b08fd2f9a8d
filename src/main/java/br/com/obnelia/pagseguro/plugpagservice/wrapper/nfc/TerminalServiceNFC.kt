/*
 * Adapts the NFC operations of IWrapperNFC onto the terminalLib object inherited from
 * TerminalServiceOperation. Each method converts its wrapper request with a to… extension, makes
 * one terminalLib call, and maps the reply back through another extension. That reply becomes
 * either an Int code via toIntNFCResult or a result object. The class adds no fields, so it keeps
 * no state between calls, and any call order the terminal expects is not checked here.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.base.TerminalServiceOperation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toBeep
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toIntNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCDetectRemoveCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCSimpleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toPlugPagNFCResult

internal class TerminalServiceNFC(context: Context, appId: AppIdentification) : TerminalServiceOperation(context, appId), IWrapperNFC {
    /**
     * The terminal reply is turned into an Int by toIntNFCResult, as in every Int-returning method
     * in this class.
     */
    override fun startNFCCardDirectly(): Int = terminalLib.startNFCCardDirectly().toIntNFCResult()

    override fun stopNFCCardDirectly(): Int = terminalLib.stopNFCCardDirectly().toIntNFCResult()

    override fun abortNFC(): PlugPagNFCResult = terminalLib.abortNFC().toPlugPagNFCResult()

    /**
     * cardType and timeout reach the terminal unchanged; no range or sign check happens here.
     */
    override fun detectNfcCardDirectly(cardType: Int, timeout: Int): PlugPagNFCInfosResultDirectly =
        terminalLib.detectNfcCardDirectly(cardType, timeout).toPlugPagNFCInfosResultDirectly()

    override fun detectNfcRemoveDirectly(detectRemove: PlugPagNFCDetectRemoveCard): Int =
        terminalLib.detectNfcRemoveDirectly(detectRemove.toNFCDetectRemoveCardData()).toIntNFCResult()


    /**
     * Converts the request with toNFCAuthDirectly and calls terminalLib.authNFCCardDirectly, which
     * takes no timeout argument.
     */
    override fun justAuthNfcDirectly(plugPagNFCAuthDirectly: PlugPagNFCAuthDirectly): Int =
        terminalLib.authNFCCardDirectly(plugPagNFCAuthDirectly.toNFCAuthDirectly()).toIntNFCResult()

    /**
     * Goes through terminalLib.authNFCCard with the toNFCAuth conversion and passes the caller's
     * timeout along.
     */
    override fun authNFCCardDirectly(authData: PlugPagNFCAuth, timeout: Int): Int =
        terminalLib.authNFCCard(authData.toNFCAuth(), timeout).toIntNFCResult()

    /**
     * Read and write take the same PlugPagNearFieldCardData and use the same toNFCData conversion,
     * so both requests are built the same way.
     */
    override fun readFromNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult =
        terminalLib.readFromNFCCard(cardData.toNFCData()).toPlugPagNFCResult()

    override fun writeToNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult =
        terminalLib.writeToNFCCard(cardData.toNFCData()).toPlugPagNFCResult()

    override fun writeToNFCCardDirectly(cardData: PlugPagSimpleNFCData): Int =
        terminalLib.writeToNFCCardDirectly(cardData.toNFCSimpleData()).toIntNFCResult()

    /**
     * Only the slot is sent, narrowed with toByte. For an integer slot that keeps only the low 8
     * bits, so 200 becomes -56 and 256 becomes 0.
     */
    override fun readNFCCardDirectly(cardData: PlugPagSimpleNFCData): PlugPagNFCResult =
        terminalLib.readNFCCardDirectly(cardData.slot.toByte()).toPlugPagNFCResult()

    override fun getNFCInfos(cardType: Int): PlugPagNFCInfosResult = terminalLib.getNFCCardInfo(cardType).toPlugPagNFCInfosResult()

    /**
     * command and dataLength are forwarded as given; nothing here compares dataLength with
     * command.size.
     */
    override fun apduCommand(command: ByteArray, dataLength: Int): PlugPagCmdExchangeResult =
        terminalLib.apduCommand(command, dataLength).toPlugPagCmdExchangeResult()

    override fun beep(beepData: PlugPagBeepData): Int = terminalLib.beep(beepData.toBeep()).toIntNFCResult()

    /**
     * Unlike beep, the led value is passed straight through with no conversion extension.
     */
    override fun setLed(ledData: PlugPagLedData): Int = terminalLib.setLed(ledData.led).toIntNFCResult()

    /**
     * The terminal's result code is not passed on; the interface declares no result.
     */
    override fun incrementNfcValue(blockNumber: Byte, blockValue: ByteArray) { terminalLib.incrementNfcValue(blockNumber, blockValue) }

    /**
     * As with incrementNfcValue, the terminal's result is discarded and the caller gets nothing
     * back.
     */
    override fun decrementNfcValue(blockNumber: Byte, blockValue: ByteArray) { terminalLib.decrementNfcValue(blockNumber, blockValue) }

    /**
     * Also without result; source and destination block numbers keep their order.
     */
    override fun restoreAndTransferNfcValue(srcBlockNumber: Byte, destBlockNumber: Byte) {
        terminalLib.restoreAndTransferNfcValue(srcBlockNumber, destBlockNumber) }
}
