package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context

/**
 * Identifies the calling app (and this wrapper) to the PlugPag and terminal services.
 */
open class AppIdentification(val name: String, val version: String, val wrapperVersion: String)

/**
 * Identification built from the host app's package name and version name.
 */
class PlugPagAppIdentification(context: Context) : AppIdentification(
    context.packageName,
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "",
    WRAPPER_VERSION
) {
    companion object {
        /**
         * Sent as PP_WRAPPER_VERSION. The app version is empty when the package lookup fails or
         * has no version name.
         */
        const val WRAPPER_VERSION = "1.0.0"
    }
}
