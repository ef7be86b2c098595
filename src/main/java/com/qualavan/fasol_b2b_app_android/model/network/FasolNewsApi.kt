/*
 * Declares the news endpoints: paged lists driven by offset, limit and a timezone string; a
 * promotions-only list; and a single item fetched by id.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.News
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FasolNewsApi {

    @GET("/$GET_NEWS_TAG")
    fun getNews(@Query("offset") offset: Int,
                @Query("limit") limit: Int,
                @Query("timezone") timezone: String
    ): Single<NewsDataModel>

    /**
     * Kotlin callers may omit isPromotion, in which case true is sent.
     */
    @GET("/$GET_NEWS_TAG")
    fun getDiscounts(
        @Query("isPromotion") isPromotion: Boolean = true,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("timezone") timezone: String): Single<NewsDataModel>

    @GET(GET_NEWS_LIST_TAG)
    fun getNewsById(@Path("id") id: String): Single<News>
}
