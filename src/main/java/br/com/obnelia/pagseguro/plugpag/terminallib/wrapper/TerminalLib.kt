/*
 * Wraps the terminal's hardware features (NFC card access, LED, beeper, printer, preferred
 * network, reboot, user data and boot setup), which live in a separate service package, behind
 * blocking Kotlin calls. Most public methods follow one path: createIntent stamps a fresh Intent,
 * the method sets the target component, action and extras, buildMessage wraps it in a Message with
 * a command code, and bindSynchronousService binds, waits on a connection typed for the expected
 * result, unbinds and returns. Reboot and the first boot setup are only started, never bound, so
 * they return nothing. Printing may first copy the image into the app's external files dir and
 * hand the service a content URI instead of a path.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Message

import androidx.core.content.FileProvider

import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.GetUserDataServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.NFCCardInfosServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.NFCCmdExchangeServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.NFCServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.PrinterServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.connections.SynchronousServiceConnection
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.extensions.putAppIdentification
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.extensions.putCreationIntentTime
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.extensions.safeStartService
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.Beep
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCAuth
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCAuthDirectly
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCData
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCDetectRemoveCardData
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.parameters.NFCSimpleData
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCCardInfosResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCCmdExchangeResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.NFCResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.PrinterResult
import br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results.UserDataResult

import java.io.File
import java.io.Serializable

/**
 * Keeps no mutable state besides the two constructor values; every call builds its own Intent,
 * Message and connection, so separate calls never share per-call objects.
 */
class TerminalLib(
    private val context: Context,
    private val appIdentification: TerminalServiceAppIdentification,
) {
    /**
     * The action alone selects the operation here, so the message carries command code 0 from
     * ZERO, and the service's reply is read as a Boolean.
     */
    fun setPreferredNetworkType(preferredNetworkType: Int): Boolean {
        val intent = createIntent()

        intent.component = apnComponentName()
        intent.action = APN_ACTION_SET_PREFERED_NETWORK_OPERATOR
        intent.putExtra(
            "PP_PREFERED_NETWORK",
            preferredNetworkType
        )

        val message = intent.buildMessage(ZERO.toInt())
        val connection = SimpleServiceConnection<Boolean>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Started rather than bound, so there is no reply, no result and no wait.
     */
    fun reboot() {
        val intent = createIntent().apply {
            component = rebootComponentName()
        }
        context.safeStartService(intent)
    }

    /**
     * The card type goes in as an Int extra, and the reply is parsed by
     * NFCCardInfosServiceConnection into card information.
     */
    fun getNFCCardInfo(cardType: Int): NFCCardInfosResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_CARD_TYPE", cardType)
        }
        val message = intent.buildMessage(COMMAND_GET_CARD_INFOS)
        val connection = NFCCardInfosServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    fun abortNFC(): NFCResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
        }
        val message = intent.buildMessage(COMMAND_ABORT)
        val connection = NFCServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Returns the raw Int reply from the service; this method does not interpret it.
     */
    fun writeToNFCCardDirectly(dataCard: NFCSimpleData): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            // Sent as a Byte extra, so the receiving service must read it as a byte; an Int slot
            // above 127 would wrap to a negative byte.
            putExtra("PP_NFC_START_SLOT", dataCard.startSlot.toByte())
            putExtra("PP_NFC_SLOTS", dataCard.value)
            putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeOutReadInSeconds)
        }
        val message = intent.buildMessage(COMMAND_WRITE_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Unlike authNFCCardDirectly, this variant also sends the card type and a read timeout taken
     * from the separate timeout argument.
     */
    fun authNFCCard(authData: NFCAuth, timeout: Int): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_CARD_TYPE", authData.type)
            putExtra("PP_NFC_START_SLOT", authData.slotNumber)
            putExtra("PP_NFC_PWD_SLOTS", authData.password)
            putExtra("PP_NFC_TIME_OUT_READ", timeout)
            // The key type travels as its name String, so the service must know the same names.
            putExtra("PP_NFC_CARD_KEY_TYPE", authData.cardKeyType.name)
        }
        val message = intent.buildMessage(COMMAND_AUTH_CARD)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    fun stopNFCCardDirectly(): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
        }
        val message = intent.buildMessage(COMMAND_STOP_NFC_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    fun startNFCCardDirectly(): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
        }
        val message = intent.buildMessage(COMMAND_START_NFC_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Sends a slot range, from startSlot to endSlot, plus the slot list; the reply is parsed into
     * an NFCResult.
     */
    fun readFromNFCCard(dataCard: NFCData): NFCResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_START_SLOT", dataCard.startSlot.toByte())
            putExtra("PP_NFC_END_SLOT", dataCard.endSlot.toByte())
            putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeOutReadInSeconds)
            // The cast picks the Serializable overload of putExtra; if the slots object is not
            // Serializable at runtime the cast throws ClassCastException before any binding
            // happens.
            putExtra(
                "PP_NFC_SLOTS", dataCard.slots as Serializable
            )
        }
        val message = intent.buildMessage(COMMAND_READ_CARD)
        val connection = NFCServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * The slot is already a Byte, so no conversion is needed before it is put in the extra.
     */
    fun readNFCCardDirectly(startSlot: Byte): NFCResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_START_SLOT", startSlot)
        }
        val message = intent.buildMessage(COMMAND_READ_DIRECTLY)
        val connection = NFCServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Same extras as readFromNFCCard; only the command code differs, and that code tells the
     * service to write instead of read.
     */
    fun writeToNFCCard(dataCard: NFCData): NFCResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_START_SLOT", dataCard.startSlot.toByte())
            putExtra("PP_NFC_END_SLOT", dataCard.endSlot.toByte())
            putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeOutReadInSeconds)
            putExtra(
                "PP_NFC_SLOTS", dataCard.slots as Serializable
            )
        }
        val message = intent.buildMessage(COMMAND_WRITE_CARD)
        val connection = NFCServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Sends the removal-detection type as its value field together with the card id, and returns
     * the service's Int reply.
     */
    fun detectNfcRemoveDirectly(detectRemove: NFCDetectRemoveCardData): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_TYPE_REMOVE", detectRemove.detectRemoveCardType.value)
            putExtra("PP_NFC_CID", detectRemove.cardId)
        }
        val message = intent.buildMessage(COMMAND_DETECT_REMOVE_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Carries the card serial number instead of a card type or timeout, unlike authNFCCard.
     */
    fun authNFCCardDirectly(authData: NFCAuthDirectly): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_START_SLOT", authData.slotNumber)
            putExtra("PP_NFC_PWD_SLOTS", authData.password)
            putExtra("PP_NFC_CARD_KEY_TYPE", authData.cardKeyType.name)
            putExtra("PP_NFC_CARD_SERIAL_NUMBER", authData.serialNumber)
        }
        val message = intent.buildMessage(COMMAND_AUTH_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Passes the raw command bytes and the expected reply length; NFCCmdExchangeServiceConnection
     * parses the service's answer.
     */
    fun apduCommand(command: ByteArray, dataLength: Int): NFCCmdExchangeResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_PAUC_IN_DATA", command)
            putExtra("PP_PUI_REC_LEN", dataLength)
        }
        val message = intent.buildMessage(COMMAND_CMD_EXCHANGE)
        val connection = NFCCmdExchangeServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Same card-info result type as getNFCCardInfo, but with a read timeout and a different
     * command code.
     */
    fun detectNfcCardDirectly(cardType: Int, timeout: Int): NFCCardInfosResult {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_NFC_CARD_TYPE", cardType)
            putExtra("PP_NFC_TIME_OUT_READ", timeout)
        }
        val message = intent.buildMessage(COMMAND_DETECT_CARD_DIRECTLY)
        val connection = NFCCardInfosServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Increment and decrement send identical extras; only COMMAND_INC_VALUE or COMMAND_DEC_VALUE
     * tells them apart.
     */
    fun incrementNfcValue(blockNumber: Byte, blockValue: ByteArray): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_BLOCK_NUMBER", blockNumber.toByte())
            putExtra("PP_BLOCK_VALUE", blockValue)
        }
        val message = intent.buildMessage(COMMAND_INC_VALUE)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    fun decrementNfcValue(blockNumber: Byte, blockValue: ByteArray): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_BLOCK_NUMBER", blockNumber.toByte())
            putExtra("PP_BLOCK_VALUE", blockValue)
        }
        val message = intent.buildMessage(COMMAND_DEC_VALUE)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Both block numbers go as Byte extras; the command code selects the restore-and-transfer
     * operation.
     */
    fun restoreAndTransferNfcValue(srcBlockNumber: Byte, destBlockNumber: Byte): Int {
        val intent = createIntent().apply {
            component = nfcComponentName()
            putExtra("PP_SRC_BLOCK_NUMBER", srcBlockNumber)
            putExtra("PP_DEST_BLOCK_NUMBER", destBlockNumber)
        }
        val message = intent.buildMessage(COMMAND_RESTORE_AND_TRANSFER)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }
    /**
     * Sets LED state
     */
    fun setLed(led: Byte): Int {
        val intent = createIntent()

        intent.component = ledComponentName()
        // The LED value is passed through unchanged as a Byte extra.
        intent.putExtra("PP_LED_TYPE", led)

        val message = intent.buildMessage(COMMAND_SHOW_LED)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Beeps the incoming frequency and duration
     */
    fun beep(beep: Beep): Int {
        val intent = createIntent()

        intent.component = beepComponentName()
        // Sends the frequency's id rather than the frequency object, together with the duration.
        intent.putExtra("PP_BEEP_FREQUENCY", beep.frequency.id)
        intent.putExtra("PP_BEEP_DURATION", beep.duration)

        val message = intent.buildMessage(COMMAND_BEEP)
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Runs in three stages: choose which file to print, turn it into a URI or a path, then call
     * the service and delete any temporary copy in a finally block.
     */
    fun doPrint(printerPath: String): PrinterResult {
        Logger.info("doPrint: printerPath is $printerPath")

        // The second value records whether a copy was made, which decides at the end whether the
        // printed file is deleted.
        val (finalPathOrUri, isUsingCopiedImage) =
            if (printerPath.isBlank()) {
                Logger.info("doPrint: printerPath is blank - using original file")
                // A blank path skips the copy step and is sent as is.
                Pair(printerPath, false)
            } else {

                val providedFile = File(printerPath)

                // Returns null when no copy was made or the copy failed, and in both cases the
                // original path is used. Example: /sdcard/a.png with an external dir of /ext/files
                // becomes /ext/files/a.png, or a unique print_ name if that file already exists.
                val copiedFile = copyImageToDefaultExternalDirIfNeeded(providedFile)

                if (copiedFile != null) {
                    Pair(
                        first = copiedFile.absolutePath,
                        second = true
                    )
                } else {
                    Pair(
                        first = printerPath,
                        second = false
                    )
                }
            }

        val file = File(finalPathOrUri)
        // Falls back to the plain path when the service is too old or the URI cannot be built.
        val uriOrPath = file.createUriIfSupported(finalPathOrUri)

        // Any exception from reading the length yields a size of 0 instead of aborting the print.
        val size = runCatching { file.length() }.getOrDefault(0L)

        Logger.info("doPrint: pathOrUri is $uriOrPath")
        Logger.info("doPrint: fileSize is $size")

        val intent = createIntent().apply {
            component = printComponentName()
            putExtra(
                "PP_PRINTER_PATH",
                uriOrPath
            )
            putExtra(
                "PP_PRINTER_FILE_SIZE",
                size
            )
        }
        val message = intent.buildMessage(COMMAND_PRINTER)
        val connection = PrinterServiceConnection(message)

        // The finally block runs whether the service call returns or throws, so a temporary copy
        // is removed in both cases.
        return try {
            bindSynchronousService(intent, message, connection)
        } finally {
            // Only copies are deleted; the caller's original file is never removed here.
            if (isUsingCopiedImage) {
                Logger.info("doPrint: delete copied image")
                runCatching {
                    file.delete()
                }
            } else {
                Logger.info("doPrint: didn't delete it because it's using the original image")
            }
        }
    }

    fun getUserData(): UserDataResult {
        val intent = createIntent().apply {
            component = userProfileComponentName()
            action = USER_PROFILE_ACTION_GET_USER_DATA
        }

        // The action selects the operation, so the command code is 0, as in
        // setPreferredNetworkType.
        val message = intent.buildMessage(ZERO.toInt())
        val connection = GetUserDataServiceConnection(message)
        return bindSynchronousService(intent, message, connection)
    }

    fun startConfigureBootV1() {
        // Returns silently, without starting anything, unless the running package is the launcher
        // or the demo app.
        if (!isLauncherApp() && !isDemoApp()) return

        val intent = createIntent().apply {
            component = bootComponentNameV1()
            action = ACTION_CONFIGURE_BOOT
        }

        context.safeStartService(intent)
    }

    /**
     * Unlike V1, this has no package check and is bound synchronously, so the caller gets the
     * service's Int reply.
     */
    fun startConfigureBootV2(): Int {
        val intent = createIntent().apply {
            component = bootComponentNameV2()
            action = ACTION_CONFIGURE_BOOT
        }

        val message = intent.buildMessage(ZERO.toInt())
        val connection = SimpleServiceConnection<Int>(message)
        return bindSynchronousService(intent, message, connection)
    }

    /**
     * Any exception while reading the package name is treated as "not the demo app".
     */
    private fun isDemoApp(): Boolean {
        return try {
            PKG_DEMO_APP == context.packageName
        } catch (e: Exception) {
            false
        }
    }

    private fun isLauncherApp(): Boolean {
        return try {
            PKG_LAUNCHER_APP == context.packageName
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Every component helper pairs the same service package with one class name, so bind and start
     * calls reach that exact class.
     */
    private fun nfcComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_NFC
        )
    }

    private fun beepComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_BEEP
        )
    }

    private fun ledComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_LED
        )
    }

    private fun rebootComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_REBOOT
        )
    }

    private fun apnComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_APN
        )
    }

    private fun userProfileComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_USER_PROFILE
        )
    }

    private fun printComponentName(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_PRINTER
        )
    }

    private fun bootComponentNameV1(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_CONFIGURE_BOOT
        )
    }

    private fun bootComponentNameV2(): ComponentName {
        return ComponentName(
            PKG_APP_SERVICE,
            CLS_CONFIGURE_BOOT_V2
        )
    }

    /**
     * Each bound request goes through here. Callers in this class never pass secondsTimeout, so
     * await always gets 0; what 0 means is decided by the connection.
     */
    private fun <R : Any> bindSynchronousService(
        intent: Intent,
        message: Message,
        connection: SynchronousServiceConnection<R>,
        secondsTimeout: Int = 0,
    ): R {
        // The connection was built with this same Message object, so setting replyTo before
        // binding means the message already names the connection's incoming messenger as its reply
        // target.
        message.replyTo = connection.incoming

        // BIND_AUTO_CREATE creates the service if it is not running yet.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)

        // The call does not continue until await returns.
        connection.await(secondsTimeout)

        // Unbinding comes before the exception check, so a failed request still releases the
        // binding.
        context.unbindService(connection)

        // A failure recorded by the connection is thrown here in the caller's thread instead of
        // returning a result.
        connection.exception?.let {
            throw it
        }

        return connection.result
    }

    /**
     * The log lines are worded for doPrint, the only caller in this class.
     */
    fun File.createUriIfSupported(
        defaultPath: String
    ): String = if (supportsImageUri()) {
        try {
            createUri().also {
                Logger.info("doPrint: supports URI - using URI")
            }
        } catch (e: Throwable) {
            Logger.error("doPrint: supports URI but cannot create it - using path", e)
            defaultPath
        }
    } else {
        Logger.info("doPrint: not supports URI - using file path")
        defaultPath
    }

    /**
     * The service's versionCode is compared against TERMINAL_SERVICE_1_7_1.
     */
    fun supportsImageUri() = hasTerminalServiceInMinimumVersion(TERMINAL_SERVICE_1_7_1)

    /**
     * getPackageInfo throws when the service package is not installed; runCatching turns that into
     * null and the result becomes false.
     */
    fun hasTerminalServiceInMinimumVersion(minimumVersion: Int) = runCatching {
        context.packageManager.getPackageInfo(PKG_APP_SERVICE, 0)
    }.getOrNull()?.let { packageInfo ->
        packageInfo.versionCode >= minimumVersion
    } ?: false

    fun File.createUri(): String {
        // The authority is built from the host app's package name, so the FileProvider must be
        // declared under that exact authority; if it is not, getUriForFile throws and
        // createUriIfSupported falls back to the path.
        val authority = "${context.packageName}.wrapper.ts.provider"
        val uri = FileProvider.getUriForFile(context, authority, this)
        // The service runs in another package, so it needs an explicit read grant to open the
        // content URI.
        context.grantUriPermission(
            PKG_APP_SERVICE,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        return uri.toString()
    }

    /**
     * Returns the copy, or null when the file already sits in the external files dir or the copy
     * fails. A null externalDir makes File resolve the name on its own. An existing file with
     * the same name is kept, and the copy gets a unique name instead.
     */
    fun copyImageToDefaultExternalDirIfNeeded(
        originalFile: File,
    ): File? = try {
        val externalDir = context.getExternalFilesDir(null)
        val targetFile = File(externalDir, originalFile.name)

        // Comparing absolute paths detects a file that already sits in the target dir, so it is
        // not copied onto itself.
        val usedPath = if (originalFile.absolutePath == targetFile.absolutePath) {
            Logger.info("doPrint: the path is in the correct directory - using original file")
            null
        } else {
            val copyTarget = if (targetFile.exists()) {
                // createTempFile creates a new empty file with a unique name and the original name
                // as suffix, for example print_123_a.png.
                File.createTempFile("print_", "_${originalFile.name}", externalDir)
            } else {
                targetFile
            }
            // overwrite must be true because createTempFile has already created the target file;
            // without it copyTo would fail on the existing file.
            originalFile.copyTo(copyTarget, overwrite = true).also {
                Logger.info("doPrint: the path is not in the correct directory - using copied image")
            }
        }

        usedPath
    } catch (e: Throwable) {
        Logger.error("do Print: error copying image - using original file", e)
        null
    }

    /**
     * Every request, bound or started, carries its creation time and the app identification given
     * to the constructor.
     */
    private fun createIntent() = Intent().apply {
        putCreationIntentTime()
        putAppIdentification(appIdentification)
    }

    companion object {
        const val TERMINAL_SERVICE_1_7_1 = 107010000
        private const val PKG_DEMO_APP = "br.com.obnelia.pagseguro.plugpag.libterminal.appteste"
        private const val PKG_LAUNCHER_APP = "br.com.obnelia.pagseguro.smartlauncher"
        private const val PKG_APP_SERVICE = "br.com.obnelia.pagseguro.plugpag.libterminal.appservice"
        private const val CLS_NFC =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.nfc.NFCService"
        private const val CLS_BEEP =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.beep.BeepService"
        private const val CLS_LED =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.led.LedService"
        private const val CLS_REBOOT =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.reboot.RebootService"
        private const val CLS_APN = "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.apn.APNService"
        private const val CLS_CONFIGURE_BOOT =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.boot.BootService"
        private const val CLS_CONFIGURE_BOOT_V2 =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.boot.BootV2Service"
        private const val CLS_USER_PROFILE =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.userprofile.UserProfileService"
        private const val CLS_PRINTER =
            "br.com.obnelia.pagseguro.plugpag.libterminal.appservice.printer.PrinterService"
        private const val APN_ACTION_SET_PREFERED_NETWORK_OPERATOR =
            "br.com.obnelia.pagseguro.SET_PREFERED_NETWORK_OPERATOR"
        private const val USER_PROFILE_ACTION_GET_USER_DATA =
            "br.com.obnelia.pagseguro.GET_USER_DATA"
        private const val ACTION_CONFIGURE_BOOT =
            "br.com.obnelia.pagseguro.CONFIGURE_TERMINAL_BOOT"
        /**
         * The NFC command codes are unique only within the NFC service; they are the values each
         * NFC method passes to buildMessage.
         */
        private const val COMMAND_WRITE_CARD = 1
        private const val COMMAND_READ_CARD = 2
        private const val COMMAND_ABORT = 3
        private const val COMMAND_WRITE_DIRECTLY = 4
        private const val COMMAND_READ_DIRECTLY = 5
        private const val COMMAND_AUTH_CARD = 6
        private const val COMMAND_START_NFC_DIRECTLY = 7
        private const val COMMAND_STOP_NFC_DIRECTLY = 8
        private const val COMMAND_GET_CARD_INFOS = 9
        private const val COMMAND_CMD_EXCHANGE = 10
        private const val COMMAND_DETECT_CARD_DIRECTLY = 11
        private const val COMMAND_DETECT_REMOVE_DIRECTLY = 12
        private const val COMMAND_AUTH_DIRECTLY = 13
        const val COMMAND_INC_VALUE = 14
        const val COMMAND_DEC_VALUE = 15
        const val COMMAND_RESTORE_AND_TRANSFER = 16
        /**
         * LED, beep and printer all use 1, with no clash, because each message goes to a different
         * service class.
         */
        private const val COMMAND_SHOW_LED = 1
        private const val COMMAND_BEEP = 1
        private const val COMMAND_PRINTER = 1

        /**
         * Held as a Long and converted with toInt() wherever a command code of 0 is needed.
         */
        private const val ZERO = 0L
    }
}
