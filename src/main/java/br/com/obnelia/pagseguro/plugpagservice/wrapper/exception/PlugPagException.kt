/*
 * Unchecked exception for PlugPag failures that carries an optional error code, which defaults to
 * an empty string.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.exception

/**
 * PlugPagException is a generic exception for PlugPag errors.
 */
open class PlugPagException constructor(
    override var message: String?,
    override var cause: Throwable?,
    var errorCode: String = ""
) : RuntimeException(message, cause) {

    constructor() : this(null, null)
    constructor(message: String) : this(message, null)
    /**
     * Code "PP9999" with message "timeout" gives "PP9999 - timeout"; an empty code keeps the
     * message as given.
     */
    constructor(message: String, errorCode: String) : this(if (errorCode.isNotEmpty()) "$errorCode - $message" else message, null, errorCode)
    constructor(cause: Throwable) : this(null, cause)

}
