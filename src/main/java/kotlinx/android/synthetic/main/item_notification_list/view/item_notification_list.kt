// The view accessors the Kotlin synthetic-views plugin generated for res/layout/item_notification_list.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.item_notification_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daimajia.swipe.SwipeLayout
import com.qualavan.fasol_b2b_app_android.R

/**
 * The view with this id must be a SwipeLayout, or the read throws ClassCastException.
 */
val View.swipeLayout: SwipeLayout get() = findViewById(R.id.swipeLayout)
val View.notificationImage: ImageView get() = findViewById(R.id.notificationImage)
val View.notificationText: TextView get() = findViewById(R.id.notificationText)
val View.notificationDescription: TextView get() = findViewById(R.id.notificationDescription)
/**
 * Typed as plain View, so any widget class in the layout fits.
 */
val View.deleteNotificationButton: View get() = findViewById(R.id.deleteNotificationButton)
