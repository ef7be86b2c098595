// The view accessors the Kotlin synthetic-views plugin generated for res/layout/item_news_header.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.item_news_header.view

import android.view.View
import android.widget.ImageView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Valid only on views inflated from item_news_header; a missing id throws rather than returning
 * null.
 */
val View.previousNewsHeaderImage: ImageView get() = findViewById(R.id.previousNewsHeaderImage)
val View.itemNewsHeaderImage: ImageView get() = findViewById(R.id.itemNewsHeaderImage)
val View.nextNewsHeaderImage: ImageView get() = findViewById(R.id.nextNewsHeaderImage)
