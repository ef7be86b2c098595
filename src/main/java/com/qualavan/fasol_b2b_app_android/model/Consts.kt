/*
 * App-wide constants: request codes, intent and bundle keys, deep-link type and target names, a
 * news page size, and Long durations.
 */
package com.qualavan.fasol_b2b_app_android.model

const val REQUEST_PERMISSION_CAMERA = 10
const val REQUEST_PERMISSION_LOCATION = 12

const val SCANNER_ACTIVITY_RESULT = 11

const val INTENT_DATA_SCANNED_CODE = "intent_data_scanned_code"
const val INTENT_DATA_IS_SCAN_CODE = "intent_data_is_scan_code"

const val BUNDLE_PRODUCT_CODE = "bundle_product_code"

const val NEWS_LIMIT = 20

const val DEEP_LINK_TYPE_EXTERNAL = "external"
const val DEEP_LINK_TYPE_APP = "app"

const val DEEP_LINK_PRICE = "price"
const val DEEP_LINK_NEWS = "news"
const val DEEP_LINK_STOCK = "stock"

const val PERMISSION_REQUEST_CODE = 1

/**
 * Durations here are Long; 3000 and 1000 read as milliseconds give three and one seconds.
 */
const val THREE_SECONDS = 3000L

/**
 * 86400 = 24 × 3600, the seconds in one day.
 */
const val ONE_DAY_THRESHOLD = 86400L

const val SPLASH_SCREEN_DELAY = 1000L
