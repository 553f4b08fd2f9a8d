/*
 * Value holder for a print outcome, message, error code and step count.
 */
package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results

data class PrinterResult(
    val result: Int,
    val message: String?,
    val errorCode: String?,
    val steps: Int,
)
