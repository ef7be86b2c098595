/*
 * Makes a voucher record Parcelable by hand: writeToParcel writes three strings and an int in a
 * fixed order, and CREATOR reads them back in that same order.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import android.os.Parcel
import android.os.Parcelable

data class VoucherItemModel(
    val id: String,
    val barcode: String,
    val voucherAmount: Int,
    val customerNumber: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VoucherItemModel> {
        /*Values are read in the same order that writeToParcel writes them*/
        override fun createFromParcel(parcel: Parcel): VoucherItemModel = VoucherItemModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )
        /**
         * Only allocates the slots; every element starts as null.
         */
        override fun newArray(size: Int): Array<VoucherItemModel?> = arrayOfNulls(size)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(barcode)
        parcel.writeInt(voucherAmount)
        parcel.writeString(customerNumber)
    }
}
