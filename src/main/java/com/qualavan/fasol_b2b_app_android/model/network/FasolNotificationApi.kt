/*
 * Declares the notification endpoints: a page selected by offset and limit, deletion by id, and a
 * count fetched as a NotificationCount.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationCount
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationDataModel

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FasolNotificationApi {

    @GET(GET_NOTIFICATION_TAG)
    fun getNotificationList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Single<NotificationDataModel>

    /**
     * The id is substituted into the path; the Completable completes on success with no body.
     */
    @DELETE("/api/v1/notification-messages/{id}")
    fun deleteNotification(
        @Path(value = "id") id: String,
    ): Completable

    @GET("/api/v1/notification-messages/count")
    fun getNotificationCount(): Single<NotificationCount>
}
