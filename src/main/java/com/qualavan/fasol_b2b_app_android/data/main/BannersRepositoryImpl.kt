/*
 * Fetches banners for a category over the network and mirrors them into a local DAO, then exposes
 * that DAO as the read path. updateBanners emits exactly one Resource per collection. On success
 * it replaces the category's cached rows before emitting. loadBanners only reads what the DAO
 * holds.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.data.main.cache.BannersDao
import com.qualavan.fasol_b2b_app_android.data.main.mapper.toBannerItemModel
import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.data.main.network.BannerApi
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class BannersRepositoryImpl(private val bannerApi: BannerApi, private val bannersDao: BannersDao) :
    BannersRepository {
    /**
     * Any throw inside the try becomes a Fail, including a null body hitting the non-null
     * assertion or a DAO error. The single result is emitted after the try, not inside it.
     */
    override suspend fun updateBanners(category: String) = flow<Resource<List<BannerItemModel>>>{
        try {
            with(bannerApi.getBanners(category)) {
                if (isSuccessful) {
                    val model = body()!!.toBannerItemModel()
                    // Deleting before inserting means rows the server dropped from this category
                    // do not linger; on any failure path the old cache is left untouched.
                    bannersDao.deleteBanners(category)
                    bannersDao.insertBanners(model.toTypedArray())
                    Resource.Success(model)
                } else {
                    Resource.Fail(HttpException(this))
                }
            }
        } catch (ex: Throwable) {
            Resource.Fail(ex)
        }.let {
            emit(it)
        }
    }

    /**
     * Returns the DAO's flow directly, so callers see only cached rows; these change only when
     * updateBanners succeeds.
     */
    override fun loadBanners(category: String) = bannersDao.getBannersByCategory(category)
}
