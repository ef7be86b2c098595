package com.qualavan.fasol_b2b_app_android.data.main.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Модель баннера для БД
 * */
@Entity(tableName = "banners_list")
data class BannerItemModel(
    @PrimaryKey val id: String,
    val title: String?,
    val link: String,
    val category: String?,
    val fileId: String,
    val url: String,
    val name: String?
)
