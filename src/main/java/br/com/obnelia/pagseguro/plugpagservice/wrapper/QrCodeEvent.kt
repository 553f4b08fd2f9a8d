/*
 * Builds event code 20 with overridable Portuguese and English QR code payment messages.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class QrCodeEvent(
    customMessage: String = "PAGAMENTO VIA QRCODE",
    foreignMessage: String = "PAYMENT WITH QR CODE"
) : PlugPagEventData(20, customMessage, foreignMessage)
