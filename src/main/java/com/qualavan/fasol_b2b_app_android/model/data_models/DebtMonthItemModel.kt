package com.qualavan.fasol_b2b_app_android.model.data_models

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.roundToInt

data class DebtMonthItemModel(
    val monthId: String?,
    val mhlFact: Int,
    val mhlPlan: Int,
    val debtThreshold: String?,
    val debtSum: String?,
    val audit: Boolean
) : Parcelable {

    /**
     * Completed only when audited, the fact reaches at least 80% of plan after rounding, and the
     * debt sum is at most 20000. A null debt sum counts as zero. Example: 79.5% rounds to 80 and
     * passes. A month with no plan and no fact counts as 0%.
     */
    fun isMonthStatusCompleted(): Boolean {
        return audit && (mhlFact / mhlPlan.toDouble() * 100).let { if (it.isNaN()) 0 else it.roundToInt() } >= 80 && (debtSum?.toInt()
            ?: 0) <= 20_000
    }

    /**
     * The write order must match the read order in createFromParcel. The audit flag is written as
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(monthId)
        parcel.writeInt(mhlFact)
        parcel.writeInt(mhlPlan)
        parcel.writeString(debtThreshold)
        parcel.writeString(debtSum)
        parcel.writeInt(if (audit) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DebtMonthItemModel> {
        override fun createFromParcel(parcel: Parcel): DebtMonthItemModel {
            return DebtMonthItemModel(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DebtMonthItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
