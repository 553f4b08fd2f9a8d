package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.model

/**
 * A deeplink as sent to the launcher; no url when it is removed.
 */
data class DeepLinkData(val deeplinkName: String, val deeplinkUrl: String? = null, val appPackage: String)
