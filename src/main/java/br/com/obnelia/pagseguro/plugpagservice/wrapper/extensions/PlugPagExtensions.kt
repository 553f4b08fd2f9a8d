/*
 * Android helpers that use PackageManager to check whether the service, onboarding and market apps
 * are installed, and that build intents to open a package's page in the market app. The install
 * intents name a market activity explicitly, and doIfMarketInstalled runs a block only when that
 * market app is present.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

/**
 * Puts the intent in the Message's obj field with both int arguments set to zero; no target
 * Handler is set here.
 */
internal fun Intent.buildMessage(command: Int): Message {
    return Message.obtain(null, command, 0, 0, this)
}

internal const val PLUGPAG_SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
internal const val ONBOARDING_PACKAGE_NAME = "br.com.obnelia.pagseguro.onboarding"
internal const val MARKET_PACKAGE_NAME = "com.pax.market.android.app"

/**
 * Fetches the full installed-package list on every call and matches by exact package name.
 */
private fun Context.checkIsInstalled(appPackage: String): Boolean =
    packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        .find { it.packageName == appPackage } != null

/**
 * The explicit class name means the intent resolves only to that market activity, so starting it
 * needs the market app installed.
 */
internal fun createInstallIntent(appPackage: String): Intent = Intent("android.intent.action.VIEW", Uri.parse(String.format("market://detail?id=%s", appPackage)))
    .apply { setClassName(MARKET_PACKAGE_NAME, "com.pax.market.android.app.presentation.search.view.activity.SearchAppDetailActivity") }

internal val Context.isPlugPagServiceInstalled get() = checkIsInstalled(PLUGPAG_SERVICE_PACKAGE_NAME)

internal val Context.isOnBoardingInstalled get() = checkIsInstalled(ONBOARDING_PACKAGE_NAME)

internal fun createInstallPlugPagServiceIntent() = createInstallIntent(PLUGPAG_SERVICE_PACKAGE_NAME)

internal fun createInstallOnBoardingIntent() = createInstallIntent(ONBOARDING_PACKAGE_NAME)

/**
 * When the market app is missing, run is skipped and only a log line is written.
 */
internal fun Context.doIfMarketInstalled(run: () -> Unit) {
    if (checkIsInstalled(MARKET_PACKAGE_NAME)) {
        run()
    } else {
        Logger.info("Market not installed")
    }
}
