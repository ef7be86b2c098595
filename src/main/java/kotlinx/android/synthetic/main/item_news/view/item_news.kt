// The view accessors the Kotlin synthetic-views plugin generated for res/layout/item_news.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.item_news.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Each read is a fresh lookup; on a view without this id, the null result fails the non-null
 * return type and throws.
 */
val View.itemNewsText: TextView get() = findViewById(R.id.itemNewsText)
val View.itemNewsDate: TextView get() = findViewById(R.id.itemNewsDate)
val View.tagList: RecyclerView get() = findViewById(R.id.tagList)
val View.itemNewsImage: ImageView get() = findViewById(R.id.itemNewsImage)
