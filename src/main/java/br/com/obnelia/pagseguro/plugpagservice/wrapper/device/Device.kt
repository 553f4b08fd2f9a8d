/*
 * Reports the device model and a serial number. The serial is worked out once, on first access, by
 * trying sources in a fixed order: Build.SERIAL, then Build.getSerial() when the privileged
 * permission is held, then seven system properties. The system properties are read by reflection
 * on android.os.SystemProperties. The orElse extension moves to the next source whenever a value
 * is null, blank or exactly "unknown". If every source fails, the last property's value is
 * returned, which is then "unknown".
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

class Device(private val context: Context) {

    /**
     * Reads Build.MODEL again on every access instead of caching it.
     */
    val model: String get() = Build.MODEL

    /**
     * Lazy, so the chain runs only once and the result is cached, and the order of the orElse
     * calls sets which source wins when several have a value.
     */
    val serialNumber: String by lazy {
        getSerialNumberByConstant()
            .orElse { serialByProtectedFunction }
            .orElse { propertySerialNo }
            .orElse { propertyDeviceSN }
            .orElse { propertyExSerialNo }
            .orElse { propertySN }
            .orElse { propertyGsmSn1 }
            .orElse { propertyRilSerialNumber }
            .orElse { propertySysSerialNumber }
    }

    /**
     * On newer Android releases this field commonly reads "unknown", which orElse treats as
     * missing.
     */
    private fun getSerialNumberByConstant(): String? = Build.SERIAL

    internal val propertySerialNo get() = getSystemPropertyOS("ro.serialno")

    internal val propertySN get() = getSystemPropertyOS("persist.sys.SN")

    internal val propertyDeviceSN get() = getSystemPropertyOS("persist.sys.device.sn")

    internal val propertyExSerialNo get() = getSystemPropertyOS("persist.sys.exserialno")

    internal val propertyRilSerialNumber get() = getSystemPropertyOS("ril.serialnumber")

    internal val propertyGsmSn1 get() = getSystemPropertyOS("gsm.sn1")

    internal val propertySysSerialNumber get() = getSystemPropertyOS("sys.serialnumber")

    internal val serialByProtectedFunction: String
        /**
         * The lint warning is suppressed because the permission is checked at runtime by
         * hasReadPrivilegedPhoneStatePermission before getSerial is called.
         */
        @SuppressLint("MissingPermission")
        get() = runCatching {
            // Build.getSerial only exists from API 26, so the version check must come first; both
            // the skipped case and a thrown exception yield "unknown" so the chain keeps going.
            if (isAtLeastAndroidOreo() && hasReadPrivilegedPhoneStatePermission(context)) {
                Build.getSerial()
            } else "unknown"
        }.getOrDefault("unknown")

    private fun isAtLeastAndroidOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    private fun hasReadPrivilegedPhoneStatePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            "android.permission.READ_PRIVILEGED_PHONE_STATE",
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Retrieves the system property associated to with the given [key].
     * If the reflection fails or the system property isn't found, it returns [defaultValue] which
     * is "unknown" by default.
     */
    private fun getSystemPropertyOS(key: String, defaultValue: String = "unknown"): String {
        // The class is reached by reflection; a ClassNotFoundException, a missing method or a
        // failed invoke all end in getOrDefault returning defaultValue.
        return runCatching {
            val androidOsSystemProperties = Class.forName("android.os.SystemProperties")
            val getMethod =
                androidOsSystemProperties.getMethod(
                    "get",
                    String::class.java,
                    String::class.java,
                )
            // get is static, so the Class object passed as receiver is ignored; a result that
            // isn't a String falls back to defaultValue.
            getMethod.invoke(androidOsSystemProperties, key, defaultValue) as? String
                ?: defaultValue
        }.getOrDefault(defaultValue)
    }

    /**
     * When a value is represented as Unknown, Empty or Null, applies the [block].
     * Kotlin's equivalent to java.util.Optional<T>.orElse
     */
    private fun String?.orElse(block: () -> String): String {
        // Example: null, "  " or "unknown" runs block, while "ABC123" is kept; the check is
        // case-sensitive, so "UNKNOWN" is kept too.
        return if (!this.isNullOrBlank() && this != "unknown") this else block()
    }
}
