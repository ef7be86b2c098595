// The view accessors the Kotlin synthetic-views plugin generated for res/layout/news_list_files.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.news_list_files.view

import android.view.View
import android.widget.TextView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Both are looked up anew on every read and hold only for a view inflated from news_list_files.
 */
val View.downloadTextView: TextView get() = findViewById(R.id.downloadTextView)
val View.downloadButton: View get() = findViewById(R.id.downloadButton)
