/*
 * Context helpers that open a YouTube video, trying the YouTube app first and falling back to a
 * browser URL, and that place plain text on the system clipboard.
 */
package com.qualavan.fasol_b2b_app_android.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openYoutubePlayer(youtubeLink: String) {
    val youtubeId = youtubeLink.substringAfterLast("/")
    val youtubeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$youtubeId"))
    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$youtubeId"))
    try {
        startActivity(youtubeIntent)
    } catch (ex: ActivityNotFoundException) {
        // Thrown when no app handles the vnd.youtube scheme, so the same ID opens through the web
        // URL instead.
        startActivity(webIntent)
    }
}

fun Context.copyToClipboard(tag: String, copiedText: CharSequence) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(tag, copiedText)
    clipboard.setPrimaryClip(clip)
}
