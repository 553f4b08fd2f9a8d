package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * An event reported while an operation runs: its code, the message in Portuguese and the foreign
 * (English) message.
 */
open class PlugPagEventData(val eventCode: Int, val customMessage: String, messageCode: String = "") {
    /**
     * Empty unless a caller passes messageCode.
     */
    val foreignMessage: String = messageCode

    /**
     * Form used by the waiting-card events; the CharSequence keeps its JVM signature apart from
     * the primary constructor.
     */
    constructor(code: Int, customMessage: String, foreignCustomMessage: CharSequence) :
        this(code, customMessage, foreignCustomMessage.toString())

    /**
     * getSanitizedEvent always leaves foreignMessage empty.
     */
    companion object {
        /**
         * The event for an update message of the service.
         */
        fun getSanitizedEvent(eventCode: Int, customMessage: String): PlugPagEventData =
            PlugPagEventData(eventCode, customMessage)
    }
}

/**
 * Receives each PlugPagEventData while an operation runs.
 */
interface PlugPagEventListener {
    fun onEvent(data: PlugPagEventData)
}

interface PlugPagPrinterListener {
    fun onSuccess(result: PlugPagPrintResult)
    fun onError(result: PlugPagPrintResult)
}
