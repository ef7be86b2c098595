// Stand-in for Firebase Crashlytics, which no registry here serves: it keeps what the app reports in
// the log (tag "Crashlytics") instead of sending it to Firebase. Only the members the app calls.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    private val customKeys = mutableMapOf<String, String>()

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal exception, keys $customKeys", throwable)
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
