/*
 * Moves five values (an amount, a receipt flag and three optional strings) across an Android
 * Parcel, with CREATOR reading them back in the same order writeToParcel writes them.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class PlugPagEffectuatePreAutoData(
    val amount: Int = 0,
    val userReference: String? = "",
    val printReceipt: Boolean = false,
    val transactionId: String? = "",
    val transactionCode: String? = ""
): Parcelable {

    companion object CREATOR : Parcelable.Creator<PlugPagEffectuatePreAutoData> {
        /**
         * Fields are read in exactly the order writeToParcel writes them, so reordering either
         * side shifts every later value. Any nonzero int becomes true.
         */
        override fun createFromParcel(parcel: Parcel) = PlugPagEffectuatePreAutoData(parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
            )
        override fun newArray(size: Int): Array<PlugPagEffectuatePreAutoData?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(amount)
            writeString(userReference)
            // printReceipt is stored as an int, 1 for true and 0 for false, to match the `!= 0`
            // check in createFromParcel.
            writeInt(if (printReceipt) 1 else 0)
            writeString(transactionId)
            writeString(transactionCode)
        }
    }

}
