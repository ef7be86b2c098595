/*
 * Koin module that exposes ApiFactory.retrofit as a single shared definition.
 */
package com.qualavan.fasol_b2b_app_android.setup.di

import com.qualavan.fasol_b2b_app_android.model.network.ApiFactory

import org.koin.dsl.module

val networkModule =
    module {
        single {
            ApiFactory.retrofit
        }
    }
