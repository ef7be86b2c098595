package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.RefreshToken
import com.qualavan.fasol_b2b_app_android.model.data_models.TokenModel
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.FirebaseCrashlytics

import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {

    /**
     * Every request gets the current access token; an empty token still yields "Bearer ".
     */
    private val authInterceptor = Interceptor { chain ->
        val newRequest = chain.request().newBuilder()
            .header("Authorization", "Bearer ${UserPreference.accessToken}")
            .build()
        chain.proceed(newRequest)
    }

    private val atomicRefreshTime = AtomicLong()
    /**
     * On a 403 outside login, refreshes tokens at most once per 30 seconds and retries the request
     * once.
     */
    private val tokenWatcher = Interceptor { chain ->
        var response = chain.proceed(chain.request())
        if (response.code() == 403) {
            if (!chain.request().url().toString().contains("https://api.b2b-portal.example/api/v1/auth/login")) {
                // Locks the ApiFactory object so concurrent 403s refresh only once; later callers
                // retry with the stored token.
                synchronized(this) {
                    val currentTime = Calendar.getInstance().timeInMillis
                    if (currentTime - atomicRefreshTime.get() > 30000) {
                        // The window timestamp is set before the call whatever its result, so a
                        // failed refresh also blocks retries for 30 seconds, and a 403 on the
                        // refresh itself, which re-enters this interceptor through the same
                        // client, is not refreshed again.
                        atomicRefreshTime.set(Calendar.getInstance().timeInMillis)
                        val refreshResponse: retrofit2.Response<TokenModel?>? = try {
                            runBlocking {
                                retrofit
                                    .create(FasolApi::class.java)
                                    .refreshTokens(
                                        RefreshToken()
                                    ).execute()
                            }
                        } catch (e: Exception) {
                            // A refresh that fails to run leaves the original response to close.
                            response.close()
                            throw e
                        }
                        // Only 201 is treated as success; any other status returns the original
                        // response, which is closed only when a retry replaces it.
                        if (refreshResponse?.code() == 201) {
                            refreshResponse.body()?.let{
                                UserPreference.accessToken = it.accessToken ?: ""
                                UserPreference.refreshToken = it.refreshToken ?: ""
                            }
                            val newRequest: Request = chain.request().newBuilder()
                                .removeHeader("Authorization")
                                .addHeader("Authorization", "Bearer ${refreshResponse.body()?.accessToken}")
                                .build()
                            response.close()
                            response = chain.proceed(newRequest)
                        }
                    } else {
                        val newRequest: Request = chain.request().newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer " + UserPreference.accessToken)
                            .build()
                        response.close()
                        response = chain.proceed(newRequest)
                    }
                }
            }
        }
        response
    }

    private fun loggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return interceptor
    }

    private val serverErrorWatcher = Interceptor { chain ->
        val newRequest = chain.request()


        val response = chain.proceed(newRequest)
        // Integer division groups statuses, e.g. 503 / 100 == 5, so every 5xx is logged.
        if (response.code() / 100 == 5) {
            FirebaseCrashlytics.crash.log("${response.code()}: ${response.request().url()}; ${response.message()}; ${response.body()}")
        }

        response
    }

    /**
     * Order matters: the auth header is added before the 403 handler, and the 5xx logger sees the
     * final retried response.
     */
    internal val apiClient = OkHttpClient().newBuilder()
        .addInterceptor(authInterceptor)
        .addInterceptor(tokenWatcher)
        .addInterceptor(serverErrorWatcher)
        .build()

    /**
     * The backend's address: the system property fasol.api.url when it is set (the stand-in
     * backend on loopback, for tests and the start command), else the production one.
     */
    private val baseUrl get() = System.getProperty("fasol.api.url") ?: "https://api.b2b-portal.example/"

    /**
     * Lazy so the interceptor above can reference retrofit before it is built.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(apiClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
