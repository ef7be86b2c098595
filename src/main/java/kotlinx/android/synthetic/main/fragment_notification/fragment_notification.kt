// The view accessors the Kotlin synthetic-views plugin generated for res/layout/fragment_notification.xml;
// Kotlin 2 has no such plugin, so they are kept by hand, like the Moxy classes.
package kotlinx.android.synthetic.main.fragment_notification

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R

/**
 * Each read looks the view up again through requireView, which throws when the fragment has no
 * view.
 */
val Fragment.notificationList: RecyclerView get() = requireView().findViewById(R.id.notificationList)
val Fragment.emptyNotificationText: View get() = requireView().findViewById(R.id.emptyNotificationText)
