// Stand-in for Yandex AppMetrica's config, which no registry here serves. Only the members the app calls.
package com.yandex.metrica

class YandexMetricaConfig private constructor(val apiKey: String, val userProfileID: String?) {

    class Builder internal constructor(private val apiKey: String) {
        private var userProfileID: String? = null

        fun withUserProfileID(id: String?): Builder = apply { userProfileID = id }

        fun build() = YandexMetricaConfig(apiKey, userProfileID)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
