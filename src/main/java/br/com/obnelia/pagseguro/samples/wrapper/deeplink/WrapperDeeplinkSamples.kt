/*
 * Samples for registering and removing a launcher deeplink. Each one builds its own
 * PlugPagAppIdentification and LauncherDeeplink from the context and catches only
 * PlugPagException, so other exception types still reach the caller.
 */
package br.com.obnelia.pagseguro.samples.wrapper.deeplink

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.IWrapperDeeplink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.LauncherDeeplink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

fun setDeepLinkSample(context: Context) {
    val identification = PlugPagAppIdentification(context)
    val deeplink: IWrapperDeeplink = LauncherDeeplink(context, identification)

    try {
        val deepLink: DeepLink = DeepLink.SELL
        val scheme = "app://home"
        // setDeeplink takes both the DeepLink key and this scheme string, while the removal sample
        // below needs only the key.
        deeplink.setDeeplink(deepLink, scheme)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}

fun removeDeeplinkSample(context: Context) {
    val identification = PlugPagAppIdentification(context)
    val deeplink: IWrapperDeeplink = LauncherDeeplink(context, identification)

    try {
        val deepLink: DeepLink = DeepLink.SELL
        deeplink.removeDeeplink(deepLink)
    } catch (_: PlugPagException) {
        //Handle errors
    }
}
