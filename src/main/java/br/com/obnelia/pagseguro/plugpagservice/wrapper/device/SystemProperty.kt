/*
 * Reads named Android system properties as strings. Each public getter passes one fixed key to
 * getSystemPropertyOS, which calls the hidden android.os.SystemProperties.get(key, default)
 * through reflection. "unknown" is returned when the property has no value or any step of the
 * reflection fails. The serial lookup in DeviceInformation treats "unknown" as absent, and
 * hasCamera treats anything other than "02" as no camera.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

object SystemProperty {

    private const val PROPERTY_RO_SERIAL_NO = "ro.serialno"
    private const val PROPERTY_SYS_SN = "persist.sys.SN"
    private const val PROPERTY_DEVICE_SN = "persist.sys.device.sn"
    private const val PROPERTY_SYS_EXSERIALNO = "persist.sys.exserialno"
    private const val PROPERTY_RIL_SERIALNUMBER = "ril.serialnumber"
    private const val PROPERTY_GSM_SN1 = "gsm.sn1"
    private const val PROPERTY_SYS_SERIALNUMBER = "sys.serialnumber"
    /**
     * Read by DeviceInformation.hasCamera, which compares it with "02" to separate A930C from
     * A930.
     */
    private const val PROPERTY_CAMERA_NUMBER = "ro.fac.cfg.CAMERA_NUMBER"

    private const val ANDROID_OS_SYSTEM_PROPERTIES = "android.os.SystemProperties"
    private const val GET_METHOD = "get"

    fun getPropertySerialNo(): String = getSystemPropertyOS(PROPERTY_RO_SERIAL_NO)

    fun getPropertySN(): String = getSystemPropertyOS(PROPERTY_SYS_SN)

    fun getPropertyDeviceSN(): String = getSystemPropertyOS(PROPERTY_DEVICE_SN)

    fun getPropertyExSerialNo(): String = getSystemPropertyOS(PROPERTY_SYS_EXSERIALNO)

    fun getPropertyRilSerialNumber(): String = getSystemPropertyOS(PROPERTY_RIL_SERIALNUMBER)

    fun getPropertyGsmSn1(): String = getSystemPropertyOS((PROPERTY_GSM_SN1))

    fun getPropertySysSerialNumber(): String = getSystemPropertyOS((PROPERTY_SYS_SERIALNUMBER))

    fun getPropertyCameraNumber(): String = getSystemPropertyOS((PROPERTY_CAMERA_NUMBER))

    /**
     * The default "unknown" is the marker the orElse chains skip, so changing it would stop the
     * serial fallbacks from advancing.
     */
    private fun getSystemPropertyOS(key: String, defaultValue: String = "unknown"): String {
        return runCatching {
            val androidOsSystemProperties = Class.forName(ANDROID_OS_SYSTEM_PROPERTIES)
            val getMethod = androidOsSystemProperties.getMethod(GET_METHOD, String::class.java, String::class.java)
            // The static get ignores the Class object passed as receiver; a non-String result
            // falls back to defaultValue, as does any exception through getOrDefault.
            getMethod.invoke(androidOsSystemProperties, key, defaultValue) as? String ?: defaultValue
        }.getOrDefault(defaultValue)
    }
}
