package com.qualavan.fasol_b2b_app_android.setup.cache

import androidx.room.Database
import androidx.room.RoomDatabase

import com.qualavan.fasol_b2b_app_android.data.main.cache.BannerDbItem
import com.qualavan.fasol_b2b_app_android.data.main.cache.BannersDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.ContractDbItem
import com.qualavan.fasol_b2b_app_android.data.main.cache.ContractsDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.UserInfoDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.UserInfoItem

/**
 * Bump the version whenever any listed entity changes schema.
 */
@Database(
    entities = [UserInfoItem::class,
               ContractDbItem::class,
               BannerDbItem::class],
    version = 3
)
abstract class FasolDatabase: RoomDatabase() {
        abstract fun userInfoDao(): UserInfoDao
        abstract fun contractsDao(): ContractsDao
        abstract fun bannersDao(): BannersDao

        companion object{
                /**
                 * File name of the on-disk database; changing it abandons existing cached data.
                 */
                const val DB_NAME = "fasol_database"
        }
}
