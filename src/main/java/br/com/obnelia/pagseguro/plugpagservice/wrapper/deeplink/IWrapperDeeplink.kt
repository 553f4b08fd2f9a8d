/*
 * WrapperDeeplinkFactory is where IWrapperDeeplink instances come from; each create builds a
 * LauncherDeeplink bound to the given context and app identification.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink

/**
 * Sets and removes the app's deeplinks in the terminal's launcher.
 */
interface IWrapperDeeplink {
    fun setDeeplink(deeplink: DeepLink, uri: String)
    fun removeDeeplink(deeplink: DeepLink)
}

/**
 * Internal, so other modules reach deeplinks only through the interface; create constructs a new
 * LauncherDeeplink on each call.
 */
internal object WrapperDeeplinkFactory : WrapperCompatibilityFactory<IWrapperDeeplink>() {
    override fun create(context: Context, appId: PlugPagAppIdentification): IWrapperDeeplink = LauncherDeeplink(context, appId)
}
