/*
 * Defines the event that carries code 27, with default table-download messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class DownloadTablesEvent(
        customMessage: String = "BAIXANDO CARGA DE TABELAS",
        foreignMessage: String = "DOWNLOADING TABLE LOADS"
) : PlugPagEventData(27, customMessage, foreignMessage)
