/*
 * Contract for per-category banner data: updateBanners returns a flow of a Resource-wrapped
 * result, while loadBanners returns banner lists without suspending.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import kotlinx.coroutines.flow.Flow

interface BannersRepository {
    suspend fun updateBanners(category: String): Flow<Resource<List<BannerItemModel>>>
    fun loadBanners(category: String): Flow<List<BannerItemModel>>
}
