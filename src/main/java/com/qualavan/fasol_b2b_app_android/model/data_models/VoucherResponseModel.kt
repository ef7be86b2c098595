/*
 * Parcels a voucher list as its size followed by each item's fields, delegating to
 * VoucherItemModel so all items share one parcel stream.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import android.os.Parcel
import android.os.Parcelable

data class VoucherResponseModel(
    val data: List<VoucherItemModel>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VoucherResponseModel> {
        override fun createFromParcel(parcel: Parcel): VoucherResponseModel {
            // The size is read first and bounds the loop; a size of 2 means two item reads.
            val listSize = parcel.readInt()
            val result = ArrayList<VoucherItemModel>(listSize)
            for (i in 0 until listSize) {
                val model = VoucherItemModel.CREATOR.createFromParcel(parcel)
                result.add(model)
            }
            return VoucherResponseModel(result)
        }

        override fun newArray(size: Int): Array<VoucherResponseModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        // Items are written back to back without separators, in list order.
        for (item in data)
            item.writeToParcel(parcel, flags)
    }
}
