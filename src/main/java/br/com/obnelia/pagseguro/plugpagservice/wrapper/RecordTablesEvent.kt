/*
 * Builds event code 28 with overridable Portuguese and English table-recording messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class RecordTablesEvent(
    customMessage: String = "GRAVANDO CARGA DE TABELAS",
    foreignMessage: String = "RECORDING TABLE LOADS"
) : PlugPagEventData(28, customMessage, foreignMessage)
