package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper

/**
 * The calling app and wrapper, sent with every request to the terminal service.
 */
data class TerminalServiceAppIdentification(val name: String, val version: String, val wrapperVersion: String)
