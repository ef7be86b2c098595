/*
 * Koin module that provides one app-wide FasolDatabase, built from the Context that Koin supplies
 * through get().
 */
package com.qualavan.fasol_b2b_app_android.setup.di

import androidx.room.Room

import com.qualavan.fasol_b2b_app_android.setup.cache.FasolDatabase

import org.koin.dsl.module

val databaseModule =
    module {
        single {
            // With destructive fallback, a version change with no migration wipes the cache
            // instead of crashing.
            Room.databaseBuilder(
                get(),
                FasolDatabase::class.java,
                FasolDatabase.DB_NAME
            ).fallbackToDestructiveMigration().build()
        }
    }
