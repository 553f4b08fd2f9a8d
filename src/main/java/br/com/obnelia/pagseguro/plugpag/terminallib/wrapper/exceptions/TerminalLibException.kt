package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.exceptions

/**
 * Terminal library exception.
 *
 * @property message Exception message.
 * @property cause The cause of the exception.
 * @property errorCode The error code (empty by default).
 */
class TerminalLibException constructor(
        override var message: String?,
        override var cause: Throwable?,
        var errorCode: String = ""
) : RuntimeException(message, cause) {

    /**
     * Every secondary constructor leaves the message, the cause or both null, and the error code
     * empty unless one is passed.
     */
    constructor() : this(null, null)

    constructor(message: String) : this(message, null)

    /**
     * Keeps the error code while leaving the cause null.
     */
    constructor(message: String, errorCode: String) : this(message, null, errorCode)

    constructor(cause: Throwable) : this(null, cause)
}
