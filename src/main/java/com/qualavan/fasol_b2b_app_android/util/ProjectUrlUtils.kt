/*
 * Builds a banner URL by appending the receiver to a fixed API path.
 */
package com.qualavan.fasol_b2b_app_android.util

fun String.asBannerUrl() = "https://api.b2b-shop.example/api/v1/banners/static/$this"
