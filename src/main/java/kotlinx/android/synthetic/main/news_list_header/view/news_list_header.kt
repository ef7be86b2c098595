// The view accessors the Kotlin synthetic-views plugin generated for res/layout/news_list_header.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.news_list_header.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Each read searches the view tree again, so binding code that touches these several times pays
 * for each lookup.
 */
val View.newsListHeaderImage: ImageView get() = findViewById(R.id.newsListHeaderImage)
val View.newsListTitleText: TextView get() = findViewById(R.id.newsListTitleText)
val View.newsListDate: TextView get() = findViewById(R.id.newsListDate)
/**
 * The tag list nests inside the header row, so it needs its own adapter on every bind.
 */
val View.newsListTagRecycler: RecyclerView get() = findViewById(R.id.newsListTagRecycler)
