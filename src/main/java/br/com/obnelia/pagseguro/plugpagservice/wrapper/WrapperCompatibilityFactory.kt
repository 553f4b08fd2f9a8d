/*
 * Base for factories that pick and build a wrapper for a Context. Subclasses implement create and
 * may ask whether the PlugPag service or the terminal service package is installed at or above a
 * version code, with the companion constants as ready thresholds.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context

abstract class WrapperCompatibilityFactory<Wrapper> {
    companion object {
        private const val PKG_PLUGPAG_SERVICE = "br.com.obnelia.pagseguro.plugpagservice"
        private const val PKG_TERMINAL_SERVICE = "br.com.obnelia.pagseguro.plugpag.libterminal.appservice"

        /**
         * The release 1.0.0 version code of TerminalService
         */
        const val TERMINAL_SERVICE_1_0_0 = 1_00_00_000

        /**
         * The release 1.4.0 version code of TerminalService
         */
        const val TERMINAL_SERVICE_1_4_0 = 1_04_00_000

        /**
         * The release 1.19.0 version code of PlugPagService
         */
        const val PLUGPAG_SERVICE_1_19_0 = 1_19_00_000
    }

    protected fun hasTerminalService(context: Context, minimumVersion: Int = 0): Boolean =
        hasAppInMinimumVersion(context, PKG_TERMINAL_SERVICE, minimumVersion)

    protected fun hasPlugPagService(context: Context, minimumVersion: Int = 0): Boolean =
        hasAppInMinimumVersion(context, PKG_PLUGPAG_SERVICE, minimumVersion)

    /**
     * Any failure from getPackageInfo, such as the package not being installed, is caught and
     * yields false. Otherwise versionCode is compared inclusively, so 1_04_00_000 against
     * TERMINAL_SERVICE_1_4_0 gives true, and the default minimum 0 accepts any installed package.
     */
    private fun hasAppInMinimumVersion(context: Context, packageName: String, minimumVersion: Int): Boolean =
        runCatching { context.packageManager.getPackageInfo(packageName, 0) }
            .getOrNull()?.versionCode?.let { it >= minimumVersion } ?: false

    abstract fun create(context: Context, appId: PlugPagAppIdentification): Wrapper
}
