/*
 * Room access to banners_list: bulk writes, a live per-category read, and deletion of all rows or
 * of one category.
 */
package com.qualavan.fasol_b2b_app_android.data.main.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import kotlinx.coroutines.flow.Flow

@Dao
interface BannersDao {
    /**
     * Rows with an existing id are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBanners(data: Array<BannerItemModel>): Unit

    /**
     * Re-emits on table changes; null-category rows never match.
     */
    @Query("SELECT * FROM banners_list WHERE category = :category")
    fun getBannersByCategory(category: String): Flow<List<BannerItemModel>>

    @Query("DELETE FROM banners_list")
    suspend fun deleteBanners(): Unit

    @Query("DELETE FROM banners_list WHERE category = :category")
    suspend fun deleteBanners(category: String): Unit
}
