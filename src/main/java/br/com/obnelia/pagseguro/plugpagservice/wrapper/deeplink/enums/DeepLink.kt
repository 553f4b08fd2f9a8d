package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums

/**
 * Launcher entries an app can take over with a deeplink.
 */
enum class DeepLink(val deeplinkName: String) {
    /**
     * The string value is kept apart from the constant name, so renaming SELL leaves it unchanged.
     */
    SELL("SELL")
}
