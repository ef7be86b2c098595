/*
 * Converts network data models into the Room entities the DAOs store, flattening nested fields and
 * replacing missing values with empty defaults.
 */
package com.qualavan.fasol_b2b_app_android.data.main.mapper

import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.UserInfoModel
import com.qualavan.fasol_b2b_app_android.model.data_models.BannersModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContractsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserModel

/**
 * dbId keeps its default of 1, so each stored user replaces the previous row.
 */
fun UserModel.toUserInfoModel(): UserInfoModel = UserInfoModel(
    id = this.id,
    login = this.login,
    name = this.name,
    phone = this.phone,
    card = this.card ?: "",
    customerNumber = this.franchisee.customerNumber
)

/**
 * A null data list yields no contracts rather than an error.
 */
fun ContractsDataModel.toContractModel(): List<ContractInfoModel> =
    this.data?.map { ContractInfoModel(it.id, it.contractNumber) } ?: emptyList()

fun BannersModel.toBannerItemModel(): List<BannerItemModel> {
    return this.rows.map {
        // Nested file fields become the fileId, url and name columns.
        BannerItemModel(
            id = it.id,
            title = it.title,
            link = it.link,
            category = it.category,
            fileId = it.file.id,
            url = it.file.url,
            name = it.file.name
        )
    }
}
