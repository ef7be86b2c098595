/*
 * Room access to user_info, which the mapper fills through one fixed key so that it holds a single
 * user.
 */
package com.qualavan.fasol_b2b_app_android.data.main.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualavan.fasol_b2b_app_android.data.main.model.UserInfoModel
import kotlinx.coroutines.flow.Flow

@Dao
interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(data: UserInfoModel): Unit

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * FROM user_info")
    fun getUserInfo(): Flow<UserInfoModel?>

    @Query("DELETE FROM user_info")
    fun deleteUserInfo(): Unit
}
