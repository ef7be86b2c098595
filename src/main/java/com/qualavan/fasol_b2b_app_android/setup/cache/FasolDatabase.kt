/*
 * Declares the Room database that caches user info, contracts and banners, with one DAO accessor
 * per entity; Room generates the implementation.
 */
package com.qualavan.fasol_b2b_app_android.setup.cache

import androidx.room.Database
import androidx.room.RoomDatabase

import com.qualavan.fasol_b2b_app_android.data.main.cache.BannersDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.ContractsDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.UserInfoDao
import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.UserInfoModel

/**
 * After any entity change, version must go up; because DatabaseModule sets a destructive fallback,
 * an upgrade without a migration drops the cached tables.
 */
@Database(
    entities = [UserInfoModel::class,
               ContractInfoModel::class,
               BannerItemModel::class],
    version = 3
)
abstract class FasolDatabase: RoomDatabase() {
        abstract fun userInfoDao(): UserInfoDao
        abstract fun contractsDao(): ContractsDao
        abstract fun bannersDao(): BannersDao

        companion object{
                /**
                 * File name Room opens; changing it makes the app start from a new, empty
                 * database.
                 */
                const val DB_NAME = "fasol_database"
        }
}
