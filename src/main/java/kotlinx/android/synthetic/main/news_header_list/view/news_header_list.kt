// The view accessors the Kotlin synthetic-views plugin generated for res/layout/news_header_list.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.news_header_list.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Looked up anew on every read, nothing is cached, so hold the result in a local when a bind step
 * uses it more than once.
 */
val View.newsHeaderList: RecyclerView get() = findViewById(R.id.newsHeaderList)
