/*
 * Sends requests to set or remove a deeplink as broadcasts aimed at the Launcher app. Each public
 * method builds a DeepLinkData holding the deeplink name and this app's own package name. It turns
 * that data into an Intent through createDeeplinkIntent, tagged with one of the two action
 * constants. Sending is wrapped in runCatching, so a failure is only logged and never reaches the
 * caller. Beyond the constructor's context and app identification, no state is kept between calls.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink

import android.content.Context
import android.content.Intent

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.model.DeepLinkData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createDeeplinkIntent

class LauncherDeeplink(
    private val context: Context,
    private val appId: PlugPagAppIdentification,
) : IWrapperDeeplink {

    companion object {
        internal const val LAUNCHER_PACKAGE = "br.com.obnelia.pagseguro.smartlauncher"
        /**
         * Passed as the action to createDeeplinkIntent, so a receiver can tell a removal apart
         * from the URI update below.
         */
        const val REMOVE_DEEPLINK_ACTION = "REMOVE_DEEPLINK_ACTION"
        const val SEND_DEEPLINK_URI_ACTION = "SEND_DEEPLINK_URI_ACTION"
    }

    /**
     * Sends a deeplink URI to be updated on the Launcher app.
     */
    override fun setDeeplink(deeplink: DeepLink, uri: String) {
        val deepLinkData = DeepLinkData(
            deeplinkName = deeplink.deeplinkName,
            deeplinkUrl = uri,
            appPackage = context.packageName
        )

        val deeplinkIntent = createDeeplinkIntent(deepLinkData, SEND_DEEPLINK_URI_ACTION)

        // An exception thrown by sendBroadcast is logged here and swallowed, so setDeeplink
        // returns normally whether or not the broadcast went out.
        runCatching {
            context.sendBroadcast(deeplinkIntent)
            Logger.info("[DEEPLINK] Deeplink sent: $deepLinkData")
        }.onFailure {
            Logger.error("[DEEPLINK] Error sending deeplink: $deepLinkData", exception = it)
        }
    }

    /**
     * Sends a command to be removed the Deeplink key from the Launcher app.
     */

    override fun removeDeeplink(deeplink: DeepLink) {
        // No deeplinkUrl is given, so DeepLinkData's default for that field is used, because a
        // removal only needs the name and the package.
        val deeplinkData = DeepLinkData(
            deeplinkName = deeplink.deeplinkName,
            appPackage = context.packageName
        )

        val removeDeeplinkIntent = createDeeplinkIntent(
            deeplinkData,
            REMOVE_DEEPLINK_ACTION
        )

        runCatching {
            context.sendBroadcast(removeDeeplinkIntent)
            Logger.info("[DEEPLINK] Remove deeplink sent: ${deeplink.deeplinkName}")
        }.onFailure {
            Logger.error("[DEEPLINK] Error removing ${deeplink.deeplinkName}", exception = it)
        }
    }

    fun createDeeplinkIntent(deeplink: DeepLinkData, action: String): Intent {
        // This call goes to the Intent extension of the same name, not back to this method,
        // because it has an Intent receiver and three arguments.
        return Intent().createDeeplinkIntent(deeplink, appId, action)
    }
}
