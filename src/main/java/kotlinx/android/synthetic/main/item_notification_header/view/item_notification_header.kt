// The view accessors the Kotlin synthetic-views plugin generated for res/layout/item_notification_header.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.item_notification_header.view

import android.view.View
import android.widget.TextView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Throws if the receiver has no notificationDateTitle view, since the return type is non-null.
 */
val View.notificationDateTitle: TextView get() = findViewById(R.id.notificationDateTitle)
