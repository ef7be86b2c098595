// The view accessors the Kotlin synthetic-views plugin generated for res/layout/item_web_view.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.item_web_view.view

import android.view.View
import android.webkit.WebView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Looked up anew on every read, nothing is cached, so it is called on the root view inflated from
 * item_web_view.
 */
val View.newsWebView: WebView get() = findViewById(R.id.newsWebView)
