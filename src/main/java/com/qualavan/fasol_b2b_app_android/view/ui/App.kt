/*
 * Starts the application: Hawk storage is initialised first, then Firebase, then AppMetrica, and
 * finally Koin with four modules. Firebase asks for an instance ID token asynchronously, so the
 * callback that saves it to UserPreference runs after onCreate has returned. AppMetrica takes the
 * user's card number, read from UserPreference at startup, as its profile ID.
 */
package com.qualavan.fasol_b2b_app_android.view.ui

import android.app.Application
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.orhanobut.hawk.Hawk
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.setup.di.obligationModule
import com.qualavan.fasol_b2b_app_android.setup.di.databaseModule
import com.qualavan.fasol_b2b_app_android.setup.di.networkModule
import com.qualavan.fasol_b2b_app_android.setup.di.rocketModule
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class App : Application() {

    companion object{
        private const val API_KEY_METRICA = "YOUR_APPMETRICA_API_KEY"
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before the other init calls, so storage is ready before they run.
        Hawk.init(this).build()

        initFirebase()
        initYandexMetric()
        initDi()
    }

    private fun initDi() {
        // Koin is started once per process here, with the Android context and logger.
        startKoin {
            androidLogger()
            androidContext(this@App)
            modules(
                listOf(
                    obligationModule,
                    databaseModule,
                    networkModule,
                    rocketModule
                )
            )
        }
    }

    private fun initFirebase() {
        FirebaseApp.initializeApp(this)
        // The listener runs later; on failure it only logs a warning and leaves the stored token
        // as it was.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("Firebase ID", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new Instance ID token
                val token = task.result?.token

                // Store and log
                val msg = "Fb token received"
                UserPreference.firebaseToken = token!!
                Log.d("Firebase ID", msg)
            })
    }

    private fun initYandexMetric(){
        val config = YandexMetricaConfig.newConfigBuilder(API_KEY_METRICA)
            .withUserProfileID(UserPreference.userCardNumber)
            .build()
        YandexMetrica.activate(applicationContext, config)
        // Lets AppMetrica track activity lifecycle events on its own.
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
