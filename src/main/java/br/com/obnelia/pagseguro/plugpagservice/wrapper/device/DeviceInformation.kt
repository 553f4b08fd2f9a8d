/*
 * Holds process-wide device facts, each worked out lazily on first access. The model is found by
 * matching Build.MODEL against the SmartModel entries. The A930 and A930C entries are then told
 * apart by the camera-number property. The serial uses the same "skip null, blank or unknown"
 * chain as Device, but draws only on Build.SERIAL and the SystemProperty getters, not on
 * Build.getSerial.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

import android.os.Build

object DeviceInformation {

    /**
     * Caches the smartModel lookup so model and pagBankModel share one resolution.
     */
    private val currentSmartModel: SmartModel by lazy { smartModel }

    val model: String by lazy { currentSmartModel.model }

    val pagBankModel: String by lazy { currentSmartModel.pagBankModel }

    val serialNumber: String by lazy {
        getSerialNumberByConstant()
            .orElse (SystemProperty::getPropertySerialNo)
            .orElse (SystemProperty::getPropertyDeviceSN)
            .orElse (SystemProperty::getPropertyExSerialNo)
            .orElse (SystemProperty::getPropertySN)
            .orElse (SystemProperty::getPropertyGsmSn1)
            .orElse (SystemProperty::getPropertyRilSerialNumber)
            .orElse (SystemProperty::getPropertySysSerialNumber)
    }

    private fun getSerialNumberByConstant(): String? = Build.SERIAL

    private val hasCamera: Boolean
        get() = SystemProperty.getPropertyCameraNumber() == "02"

    private val smartModel: SmartModel
        get() {
            val currentDeviceModel = Build.MODEL
            var model = SmartModel.entries.firstOrNull { it.model == currentDeviceModel }

            // Example: if Build.MODEL matches either of these entries and the camera property
            // reads "02", the result is A930C, otherwise A930.
            if (model == SmartModel.A930 || model == SmartModel.A930C) {
                model = if (hasCamera) {
                    SmartModel.A930C
                } else {
                    SmartModel.A930
                }
            }

            // A model with no matching entry maps to UNKNOWN rather than null.
            return model ?: SmartModel.UNKNOWN
        }

    /**
     * When a value is represented as Unknown, Empty or Null, applies the [block].
     * Kotlin's equivalent to java.util.Optional<T>.orElse
     */
    private fun String?.orElse(block: () -> String): String {
        return if (this.isNullOrBlank() || this == "unknown") block() else this
    }
}
