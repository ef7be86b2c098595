/*
 * Holds the Crashlytics instance, obtained once when the object is first used.
 */
package com.qualavan.fasol_b2b_app_android.view.ui

object FirebaseCrashlytics {
   val crash: com.google.firebase.crashlytics.FirebaseCrashlytics =
      com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
}
