/*
 * Runs NFC card operations on a separate service by binding to it once per call and exchanging one
 * Android Message. Each operation builds an Intent aimed at the fixed component from
 * createNFCServiceIntent and attaches its request data through the put extensions. It wraps the
 * Intent in a Message whose what is one of the operation codes and points replyTo at the
 * connection's incoming endpoint. It then binds, calls await, unbinds and reads the connection's
 * result or exception. The only shared state is mNFCServiceConnection, which most operations
 * overwrite with their own connection and which abortNFC passes to the connection it creates.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Message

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
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putCardType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putNfcAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isSK800
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.BaseServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCInfosServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCInfosServiceDirectlyConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection

/**
 * Context serves every bindService and unbindService call, so it must stay valid while any
 * operation is in progress. The three value-block operations at the end never contact the service.
 */
class PlugPagServiceNFC(private val context: Context) : IWrapperNFC {
    companion object {
        /**
         * Package and class of the one component that every Intent from createNFCServiceIntent
         * targets; changing either redirects all operations at once.
         */
        const val NFC_SERVICE_PACKAGE_NAME =
            "br.com.obnelia.pagseguro.plugpagservice"
        const val NFC_SERVICE_CLASS_NAME =
            "br.com.obnelia.pagseguro.plugpagservice.nfc.NearFieldService"

        /**
         * Operation codes placed in Message.what, one per method. The values 1 through 15 are all
         * distinct, so a new or changed code must not reuse one. For example, startNFCCardDirectly
         * sends what = 7 with arg1 and arg2 both 0.
         */
        const val OPERATION_NFC_WRITE = 1
        const val OPERATION_NFC_READ = 2
        const val OPERATION_NFC_ABORT = 3
        const val OPERATION_NFC_WRITE_DIRECTLY = 4
        const val OPERATION_NFC_READ_DIRECTLY = 5
        const val OPERATION_NFC_AUTH_DIRECTLY = 6
        const val OPERATION_NFC_START_NFC_DIRECTLY = 7
        const val OPERATION_NFC_STOP_NFC_DIRECTLY = 8
        const val OPERATION_NFC_SHOW_LED = 9
        const val OPERATION_NFC_BEEP = 10
        const val OPERATION_NFC_GET_CARD_INFOS = 11
        const val OPERATION_CMD_EXCHANGE = 12
        const val OPERATION_NFC_DETECT_CARD_DIRECTLY = 13
        const val OPERATION_NFC_DETECT_REMOVE_DIRECTLY = 14
        const val OPERATION_NFC_JUST_AUTH_DIRECTLY = 15
    }

    /**
     * Connection of the latest operation that records itself here. The read, write, start, stop,
     * auth, detect and just-auth calls record themselves; getNFCInfos, apduCommand, beep, setLed
     * and abortNFC do not. It is null until the first recording call and is never cleared. After
     * readFromNFCCard, for example, an abort receives the read's connection.
     */
    internal var mNFCServiceConnection: BaseServiceConnection? = null

    /**
     * Delegates to the IWrapperNFC default. The two-argument overload below is the one that sends
     * OPERATION_NFC_AUTH_DIRECTLY itself.
     */
    override fun authNFCCardDirectly(auth: PlugPagNFCAuth): Int {
        return super.authNFCCardDirectly(auth)
    }

    /**
     * The card type travels in the Intent through putCardType. This call returns connection.result
     * without looking at connection.exception, unlike the Int-returning operations.
     */
    override fun getNFCInfos(cardType: Int): PlugPagNFCInfosResult {
        val intent = createNFCServiceIntent().putCardType(cardType)
        val message = intent.buildMessage(OPERATION_NFC_GET_CARD_INFOS)
        val connection =
            NFCInfosServiceConnection(message)
        // replyTo is set before bindService, while the message is still held only by this method
        // and the connection, so it already names the reply target once binding starts.
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // unbindService runs only after await returns, so the binding stays open for as long as
        // the connection waits.
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    override fun startNFCCardDirectly(): Int {
        val intent = createNFCServiceIntent()
        // Message.obtain sets arg1 and arg2 to 0 and the Intent as obj. The non-null assertion on
        // the next line accepts the platform-typed return of obtain.
        val message = Message.obtain(null, OPERATION_NFC_START_NFC_DIRECTLY, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message!!)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        // A stored exception is rethrown only after unbindService has run, so the binding is
        // released on both the failing and the succeeding path. The cast assumes the stored value
        // is a PlugPagException.
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        // toInt turns the reply value of SimpleServiceConnection<Int> into the status code this
        // method returns.
        return connection.result.toInt()
    }

    /**
     * Same cycle as startNFCCardDirectly but with code 8. Each call makes its own binding, so
     * nothing here keeps the service bound between a start and a stop.
     */
    override fun stopNFCCardDirectly(): Int {
        val intent = createNFCServiceIntent()
        val message = Message.obtain(null, OPERATION_NFC_STOP_NFC_DIRECTLY, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message!!)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * authData and timeout both go into the Intent through put; the Message arguments stay at
     * whatever buildMessage sets.
     */
    override fun authNFCCardDirectly(authData: PlugPagNFCAuth, timeout: Int): Int {
        val intent = createNFCServiceIntent().put(authData, timeout)
        val message = intent.buildMessage(OPERATION_NFC_AUTH_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * Sends OPERATION_NFC_WRITE_DIRECTLY with the simple card data in the Intent and returns the
     * Int status, rethrowing any stored exception first.
     */
    override fun writeToNFCCardDirectly(cardData: PlugPagSimpleNFCData): Int {
        val intent = createNFCServiceIntent().put(cardData)
        val message = intent.buildMessage(OPERATION_NFC_WRITE_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * Uses NFCServiceConnection, so the reply comes back as a PlugPagNFCResult, and no exception
     * check follows the await.
     */
    override fun readNFCCardDirectly(cardData: PlugPagSimpleNFCData): PlugPagNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        val message = Message.obtain(null, OPERATION_NFC_READ_DIRECTLY, 0, 0, intent)
        val connection = NFCServiceConnection(message!!)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    /**
     * abortNFC does not overwrite mNFCServiceConnection. A second abort therefore still receives
     * the connection of the operation being aborted rather than the first abort's own.
     */
    override fun abortNFC(): PlugPagNFCResult {
        val intent = createNFCServiceIntent()
        val message = Message.obtain(null, OPERATION_NFC_ABORT, 0, 0, intent)
        val connection = NFCServiceConnection(
            message!!,
            mNFCServiceConnection
        )
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    override fun detectNfcCardDirectly(
        cardType: Int,
        timeout: Int
    ): PlugPagNFCInfosResultDirectly {
        // This form of putCardType carries the timeout as well as the card type, unlike the call
        // in getNFCInfos.
        val intent = createNFCServiceIntent().putCardType(cardType, timeout)
        val message = intent.buildMessage(OPERATION_NFC_DETECT_CARD_DIRECTLY)
        val connection = NFCInfosServiceDirectlyConnection(message!!)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result

    }

    /**
     * Sends the remove-detection request as OPERATION_NFC_DETECT_REMOVE_DIRECTLY and returns its
     * Int status.
     */
    override fun detectNfcRemoveDirectly(detectRemove: PlugPagNFCDetectRemoveCard): Int {
        val intent = createNFCServiceIntent().put(detectRemove)
        val message = intent.buildMessage(OPERATION_NFC_DETECT_REMOVE_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message!!)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * When isSK800 is true, this returns a default-constructed PlugPagCmdExchangeResult without
     * binding. Otherwise command and dataLength travel in the Intent.
     */
    override fun apduCommand(command: ByteArray, dataLength: Int): PlugPagCmdExchangeResult {
        if (isSK800) return PlugPagCmdExchangeResult()
        val intent = createNFCServiceIntent().put(command, dataLength)
        val message = Message.obtain(null, OPERATION_CMD_EXCHANGE, 0, 0, intent)
        // apduCommand, beep and setLed leave mNFCServiceConnection unchanged, so an abort issued
        // after them still receives whichever operation recorded itself last.
        val connection = SimpleServiceConnection<PlugPagCmdExchangeResult>(message!!)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        // Unlike the Int-returning operations, the result is cast to the exchange type instead of
        // converted with toInt.
        return connection.result as PlugPagCmdExchangeResult
    }

    /**
     * Takes PlugPagNearFieldCardData and OPERATION_NFC_READ, while readNFCCardDirectly takes
     * PlugPagSimpleNFCData and code 5. Both return PlugPagNFCResult without an exception check.
     */
    override fun readFromNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        val message = intent.buildMessage(OPERATION_NFC_READ)
        val connection = NFCServiceConnection(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    /**
     * Write counterpart of readFromNFCCard with code 1. It records its connection, so abortNFC can
     * receive it.
     */
    override fun writeToNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        val message = Message.obtain(null, OPERATION_NFC_WRITE, 0, 0, intent)
        val connection = NFCServiceConnection(message!!)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    /**
     * The request goes in through putNfcAuth rather than put, with code 15. Any stored exception
     * is rethrown after unbinding.
     */
    override fun justAuthNfcDirectly(plugPagNFCAuthDirectly: PlugPagNFCAuthDirectly): Int {
        val intent = createNFCServiceIntent().putNfcAuth(plugPagNFCAuthDirectly)
        val message = intent.buildMessage(OPERATION_NFC_JUST_AUTH_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * Sends the beep settings with code 10 and returns the Int status. It leaves
     * mNFCServiceConnection as it was.
     */
    override fun beep(beepData: PlugPagBeepData): Int {
        val intent = createNFCServiceIntent().put(beepData)
        val message = Message.obtain(null, OPERATION_NFC_BEEP, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message!!)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * Same cycle as beep, but with the LED settings and code 9.
     */
    override fun setLed(ledData: PlugPagLedData): Int {
        val intent = createNFCServiceIntent().put(ledData)
        val message = Message.obtain(null, OPERATION_NFC_SHOW_LED, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message!!)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        if (null != connection.exception)
            throw connection.exception as PlugPagException
        return connection.result.toInt()
    }

    /**
     * None of the three value-block operations binds to the service. Each throws PlugPagException
     * at once with a fixed message, whatever its arguments.
     */
    override fun incrementNfcValue(blockNumber: Byte, blockValue: ByteArray) {
        throw PlugPagException("Terminal Service 1.10.0 ou superior deve estar instalada no terminal")
    }

    override fun decrementNfcValue(blockNumber: Byte, blockValue: ByteArray) {
        throw PlugPagException("Terminal Service 1.10.0 ou superior deve estar instalada no terminal")
    }

    override fun restoreAndTransferNfcValue(srcBlockNumber: Byte, destBlockNumber: Byte) {
        throw PlugPagException("Terminal Service 1.10.0 ou superior deve estar instalada no terminal")
    }

    /**
     * Builds an explicit component target from the two companion constants through createIntent.
     * Each operation calls this once and adds its own extras to the returned Intent.
     */
    private fun createNFCServiceIntent(): Intent =
        ComponentName(NFC_SERVICE_PACKAGE_NAME, NFC_SERVICE_CLASS_NAME).createIntent()
}
