/*
 * Holds one month's audit flag and planned and actual figures for two metrics, read from JSON
 * through Gson field names and passed between Android components as a Parcelable. The parcel write
 * and read must keep the same field order.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DebtMonthModel(
    val month: String,
    val audit: Boolean,
    @SerializedName("mhl_planned") val mhlPlanned: Int,
    @SerializedName("mhl_fact") val mhlFact: Int,
    @SerializedName("pdz_planned") val pdzPlanned: Int,
    @SerializedName("pdz_fact") val pdzFact: Int,
) : Parcelable {

    /**
     * The month is complete only when it is audited and both facts reach their plans, with
     * equality counting: for example, mhlFact 80 against mhlPlanned 80 passes.
     */
    fun isMonthStatusCompleted(): Boolean {
        return audit && (mhlFact >= mhlPlanned && pdzFact >= pdzPlanned)
    }

    /**
     * Audit goes into the parcel as the int 1 or 0, since this write uses no boolean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(month)
        parcel.writeInt(if (audit) 1 else 0)
        parcel.writeInt(mhlPlanned)
        parcel.writeInt(mhlFact)
        parcel.writeInt(pdzPlanned)
        parcel.writeInt(pdzFact)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DebtMonthModel> {
        override fun createFromParcel(parcel: Parcel): DebtMonthModel {
            // Reads fields in writeToParcel's order; a null month string throws
            // NullPointerException here.
            return DebtMonthModel(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DebtMonthModel?> {
            return arrayOfNulls(size)
        }
    }
}
