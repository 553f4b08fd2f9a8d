/*
 * Carries print-window styling options through an Android Parcel. writeToParcel writes eight
 * nullable strings and then one int, and Creator reads them back by position in that same order.
 * The constructor parameter order, the write order and the read order must therefore stay aligned.
 * The Android framework looks up the CREATOR field to rebuild instances.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

/**
 * Classe para personalização da janela de impressão em tempo de execução.
 */
class PlugPagCustomPrinterLayout(
  var title: String? = null,
  var titleColor: String? = null,
  var confirmTextColor: String? = null,
  var cancelTextColor: String? = null,
  var windowBackgroundColor: String? = null,
  var buttonBackgroundColor: String? = null,
  var buttonBackgroundColorDisabled: String? = null,
  var sendSMSTextColor: String? = null,
  var maxTimeShowPopup: Int = 0
) : Parcelable {

  override fun describeContents() = 0

  /**
   * A new field must be added at the same position here and in createFromParcel, or every later
   * value is read into the wrong property.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      writeString(title)
      writeString(titleColor)
      writeString(confirmTextColor)
      writeString(cancelTextColor)
      writeString(windowBackgroundColor)
      writeString(buttonBackgroundColor)
      writeString(buttonBackgroundColorDisabled)
      writeString(sendSMSTextColor)
      writeInt(maxTimeShowPopup)
    }
  }

  class Creator : Parcelable.Creator<PlugPagCustomPrinterLayout> {

    override fun createFromParcel(parcel: Parcel) = PlugPagCustomPrinterLayout(
      parcel.readString(), parcel.readString(), parcel.readString(),
      parcel.readString(), parcel.readString(), parcel.readString(),
      parcel.readString(), parcel.readString(), parcel.readInt()
    )

    /**
     * Returns an array of nulls for the framework to fill.
     */
    override fun newArray(size: Int) = arrayOfNulls<PlugPagCustomPrinterLayout>(size)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PlugPagCustomPrinterLayout> = Creator()
  }
}
