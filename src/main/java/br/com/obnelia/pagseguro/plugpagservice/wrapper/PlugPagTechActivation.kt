/*
 * Holds the fields of a technical activation record (SIM card, communication type, operator,
 * technician, service order, date-time, result and error details) and sends them across processes
 * as a Parcelable. writeToParcel writes six strings, then a presence flag plus optional int for
 * result, then two more strings. CREATOR.createFromParcel reads them back in exactly that order,
 * so adding or reordering a field means changing both sides together.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class PlugPagTechActivation(
    var simCard: String? = "",
    var commType: String? = "",
    var operatorName: String? = "",
    var technicianName: String? = "",
    var serviceOrderNumber: String? = "",
    var dateTime: String? = "",
    var result: Int? = 0,
    var errorCode: String? = "",
    var errorMessage: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlugPagTechActivation> = object : Parcelable.Creator<PlugPagTechActivation> {
            override fun createFromParcel(parcel: Parcel) = PlugPagTechActivation(
                simCard = parcel.readString(),
                commType = parcel.readString(),
                operatorName = parcel.readString(),
                technicianName = parcel.readString(),
                serviceOrderNumber = parcel.readString(),
                dateTime = parcel.readString(),
                result = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                errorCode = parcel.readString(),
                errorMessage = parcel.readString()
            )

            override fun newArray(size: Int): Array<PlugPagTechActivation?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(simCard)
        dest.writeString(commType)
        dest.writeString(operatorName)
        dest.writeString(technicianName)
        dest.writeString(serviceOrderNumber)
        dest.writeString(dateTime)
        // Presence flag followed by the value when set
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The non-null assertion is needed because result is a mutable var, which Kotlin will
            // not smart-cast after the null check.
            dest.writeInt(result!!)
        }
        dest.writeString(errorCode)
        dest.writeString(errorMessage)
    }
}
