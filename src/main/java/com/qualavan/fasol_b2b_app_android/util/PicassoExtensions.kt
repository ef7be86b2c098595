package com.qualavan.fasol_b2b_app_android.util

import android.app.ActivityManager
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient

fun ImageView.loadImage(url: String) {
    Picasso.get()
        .load(url)
        .into(this)
}

fun ImageView.loadImage(url: String, token: String) {
    // Both Picasso and Glide load into the same view; Glide's request is issued last.
    createPicassoWithOkHttpClient(token, context)
        .load(url)
        .into(this)
    Glide.with(this)
            .load(createGlideUrlWithOkHttpClient(token, context, url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)
}

private fun createGlideUrlWithOkHttpClient(
    token: String,
    context: Context,
    url: String
): GlideUrl {
    // The header "Cookie: Authorization" is sent together with the bearer token on every Glide
    // request.
    return GlideUrl(url, LazyHeaders.Builder()
        .addHeader("Cookie", "Authorization")
        .addHeader("Authorization", "Bearer $token")
        .build())
}

/**
 * One Picasso instance and OkHttp client per token: they are built on the first call with a token
 * and shared by later loads with it; a new token shuts the previous instance down.
 */
private var tokenPicasso: Pair<String, Picasso>? = null

private fun createPicassoWithOkHttpClient(token: String, context: Context) =
    tokenPicasso?.takeIf { it.first == token }?.second ?: Picasso.Builder(context)
        .memoryCache(LruCache(getBytesForMemCache(context)))
        .downloader(OkHttp3Downloader(createOkHttpClient(token)))
        .build()
        .also { tokenPicasso?.second?.shutdown(); tokenPicasso = token to it }

/**
 * Example: 2,000,000,000 bytes available at 12 percent gives 240,000,000 bytes; the available
 * memory counts at most the app's heap limit. Without the service, availMem stays 0 and the cache
 * gets 0.
 */
private fun getBytesForMemCache(context: Context, percent: Int = 12): Int {
    val mi = ActivityManager.MemoryInfo()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    activityManager?.getMemoryInfo(mi)
    return (percent * minOf(mi.availMem, Runtime.getRuntime().maxMemory()) / 100).toInt()
}

private fun createOkHttpClient(token: String) =
    OkHttpClient.Builder()
        .addInterceptor { chain ->
            val originalRequest = chain.request()
            // The token is fixed when the client is built; a refreshed token needs a new client.
            val requestBuilder = originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $token")
            val request = requestBuilder.build()
            chain.proceed(request)
        }
        .build()
