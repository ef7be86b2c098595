package com.qualavan.fasol_b2b_app_android.data.main.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Модель пользователя для БД
 * */
@Entity(tableName = "user_info")
data class UserInfoModel(
    @PrimaryKey
    val dbId: Int = 1,
    val id: String,
    val login: String,
    val name: String,
    val phone: String,
    val card: String,
    val customerNumber: String
)
