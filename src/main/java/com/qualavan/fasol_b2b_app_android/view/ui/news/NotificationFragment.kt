/*
 * Shows the user's notifications as a Moxy MVP view. When the view is created it reports an
 * analytics event, builds the list adapter and asks the presenter for notifications. It also
 * zeroes the stored unread count and the badge, then listens for a broadcast that triggers a
 * reload. The presenter pushes results back through the NotificationView callbacks. Taps on list
 * items either ask the presenter to delete the item or route its deep link to a browser or another
 * in-app screen. The receiver registered in onViewCreated is unregistered in onDestroyView, so the
 * two calls come as a pair for each view lifetime.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationItem
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.news.NotificationPresenter
import com.qualavan.fasol_b2b_app_android.presenter.news.NotificationView
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NotificationAdapter
import com.yandex.metrica.YandexMetrica
import kotlinx.android.synthetic.main.fragment_notification.*

class NotificationFragment : MvpAppCompatFragment(), NotificationView {
    private lateinit var notificationAdapter: NotificationAdapter
    // Assigned in observeReceiver; onDestroyView reads it, so observeReceiver must have run before
    // the view is destroyed.
    private lateinit var receiver: BroadcastReceiver

    @InjectPresenter
    lateinit var presenter: NotificationPresenter

    // Moxy calls this to build the instance it injects into presenter.
    @ProvidePresenter
    public fun getNotificationPresenter(): NotificationPresenter {
        return NotificationPresenter()
    }

    companion object {
        const val NOTIFICATION_SCREEN_POSITION = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reportEventYandexMetrica()
        initUI()

        // The broadcast receiver repeats this call with the same arguments, so a reload fetches
        // the same request again.
        presenter.getNotification(0, 100)

        // Opening the screen marks everything as read: the count is zeroed first, so the badge
        // update below receives 0.
        UserPreference.notificationCount = 0
        takeMainActivity().updateNotificationCount(UserPreference.notificationCount)
        takeMainActivity().disableNotification()
        observeReceiver()
    }

    private fun reportEventYandexMetrica() {
        YandexMetrica.reportEvent(
            "NotificationFragment",
            "{\"Open fragment\":\"NotificationFragment\"}"
        )
    }

    private fun initUI() {
        // The adapter reports the tapped item with a flag; true sends the item to the presenter
        // for deletion, false hands its deep-link fields to handleNotificationClicked.
        notificationAdapter =
            NotificationAdapter(requireContext()) { notification, isDelete ->
                if (isDelete) {
                    presenter.deleteNotification(notification)
                } else {
                    handleNotificationClicked(
                        notification.notificationMessage.deepLinkType,
                        notification.notificationMessage.deepLinkParam,
                        notification.notificationMessage.deepLink
                    )
                }
            }

        with(notificationList) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = notificationAdapter
        }
    }

    private fun handleNotificationClicked(
        deepLinkType: String?,
        deepLinkParam: String?,
        deepLink: String?
    ) {
        when {
            deepLinkType == "external" && !deepLinkParam.isNullOrEmpty() -> {
                // Only well-formed web URLs are opened; anything else resolves to an empty URI
                var link: String? = ""
                if (Patterns.WEB_URL.matcher(deepLinkParam).matches()) {
                    link = deepLinkParam
                }
                // If no installed app can handle the view intent, the exception is printed and the
                // tap has no other effect.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    takeMainActivity().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            // Matched before the plain "news" branch so that a non-empty param opens that specific
            // item; an empty or missing one falls through to the plain branch.
            deepLinkType == "app" && deepLink == "news" && !deepLinkParam.isNullOrEmpty() -> {
                // The id is kept in UserPreference and also passed as the "extra_news_id"
                // navigation argument.
                UserPreference.newsSelectedId = deepLinkParam
                findNavController().navigate(
                    R.id.action_notificationFragment_to_newsFragment,
                    bundleOf("extra_news_id" to deepLinkParam)
                )

                (activity as? MainActivity)?.setSelectedMenuItem(R.id.newsFragment)
            }
            deepLinkType == "app" && deepLink == "price" -> {
                findNavController().navigate(R.id.action_notificationFragment_to_obligationFragment)
                (activity as? MainActivity)?.setSelectedMenuItem(R.id.obligationFragment)
            }
            // Example: type "app", link "news", param null skips the branch above and lands here,
            // opening the news screen with no id. A type or link matching no branch leaves the
            // when without any action.
            deepLinkType == "app" && deepLink == "news" -> {
                findNavController().navigate(R.id.action_notificationFragment_to_newsFragment)
                (activity as? MainActivity)?.setSelectedMenuItem(R.id.newsFragment)
            }
            deepLinkType == "app" && deepLink == "stock" -> {
                findNavController().navigate(R.id.action_notificationFragment_to_discountFragment)
                (activity as? MainActivity)?.setSelectedMenuItem(R.id.discountFragment)
            }
        }
    }

    private fun takeMainActivity(): MainActivity {
        // Hard cast: the fragment must be attached to a MainActivity here, unlike the as? calls in
        // showProgress and hideProgress, which do nothing when there is no such host.
        return activity as MainActivity
    }

    override fun fillNotification(notifications: List<NotificationItem>) {
        notificationAdapter.setItems(notifications)
    }

    override fun showEmptyList() {
        emptyNotificationText.visibility = View.VISIBLE
    }

    override fun hideEmptyList() {
        emptyNotificationText.visibility = View.GONE
        // Hiding the empty-state text also clears the adapter, so the presenter is expected to
        // follow with fillNotification.
        notificationAdapter.removeAll()
    }

    override fun showProgress() {
        (activity as? MainActivity)?.showLoading()
    }

    override fun hideProgress() {
        (activity as? MainActivity)?.hideLoading()
    }

    override fun showMessage(messageId: Int) {
        Toast.makeText(requireContext(), resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun updateNotificationCount(count: Int) {
        takeMainActivity().updateNotificationCount(count)
    }

    private fun observeReceiver() {
        val intentFilter = IntentFilter()
        // Any broadcast with this action reloads the list via the presenter.
        intentFilter.addAction("com.umbrella.fasol")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                presenter.getNotification(0, 100)
            }
        }
        // From API 33 (TIRAMISU) a receiver registered at runtime must state whether it is
        // exported; RECEIVER_NOT_EXPORTED accepts only broadcasts from this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered on the host activity rather than the fragment, so unregistering must also
            // go through the activity, as onDestroyView does.
            takeMainActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            takeMainActivity().registerReceiver(receiver, intentFilter)
        }
    }

    override fun deleteAllNotification() {
        // Clears the list on the presenter's request without touching the empty-state text.
        notificationAdapter.removeAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration made in onViewCreated, so a recreated view does not stack a
        // second receiver on the activity.
        takeMainActivity().unregisterReceiver(receiver)
    }
}
