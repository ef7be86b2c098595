// Stand-in for Yandex AppMetrica, which no registry here serves: events go to the log (tag
// "AppMetrica") instead of the analytics service. Only the members the app calls.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

object YandexMetrica {
    private const val TAG = "AppMetrica"
    private var profileId: String? = null

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        profileId = config.userProfileID
        Log.i(TAG, "activated for ${context.packageName}")
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        Log.i(TAG, "activity tracking on for ${application.packageName}")
    }

    @JvmStatic
    fun setUserProfileID(id: String?) {
        profileId = id
    }

    @JvmStatic
    fun reportEvent(name: String, json: String) {
        Log.i(TAG, "$profileId: $name $json")
    }
}
