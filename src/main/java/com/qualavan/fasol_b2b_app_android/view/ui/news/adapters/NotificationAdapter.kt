/*
 * Shows notifications as swipeable rows grouped under date header rows, with a delete button and
 * an optional underlined action link on each row. setItems loads the list and splitNotification
 * counts how many rows fall on today and how many earlier, also recording which groups have a
 * header. A delete click closes the row, reports the notification with true, then removeAt drops
 * the row and, when its group becomes empty, that group's header. Tapping the description reports
 * the notification with false. The swipe manager keeps at most one row open.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news.adapters

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.squareup.picasso.Picasso
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.Notification
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationDate
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationItem
import kotlinx.android.synthetic.main.item_notification_header.view.*
import kotlinx.android.synthetic.main.item_notification_list.view.*
import java.util.Calendar
import java.util.Date

/**
 * The Boolean passed to selectedNotification is true for a delete and false for a tap on the
 * description.
 */
class NotificationAdapter(
    val context: Context,
    val selectedNotification: (Notification, Boolean) -> Unit
) :
    RecyclerSwipeAdapter<ViewHolder>() {

    private var itemHeader = 0
    private val itemNotification = 1


    private val data = arrayListOf<NotificationItem>()
    /**
     * The two lists only serve as counters of today's and earlier rows; a HeaderDeleted flag that
     * is true means that group has no header row left to remove.
     */
    private val todayNotification = mutableListOf<Notification>()
    private var todayHeaderDeleted = true
    private val beforeNotification = mutableListOf<Notification>()
    private var beforeHeaderDeleted = true
    /**
     * Tracks the open or closed state of each bound SwipeLayout by adapter position.
     */
    private val itemManager =
        SwipeItemRecyclerMangerImpl(this)


    /**
     * itemNotification inflates a notification row; any other type gets a date header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return if (viewType == itemNotification) {
            NotificationItemViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_notification_list,
                    parent,
                    false
                )
            )
        } else {
            NotificationHeaderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_notification_header,
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is NotificationItemViewHolder) {
            val model = data[position] as Notification
            holder.itemView.apply {
                swipeLayout.apply {
                    showMode = SwipeLayout.ShowMode.LayDown
                    addSwipeListener(object : SwipeLayout.SwipeListener {
                        override fun onStartOpen(layout: SwipeLayout?) {
                            // Opening one row closes every other row the manager knows of.
                            itemManager.closeAllExcept(layout)
                        }

                        override fun onUpdate(
                            layout: SwipeLayout?,
                            leftOffset: Int,
                            topOffset: Int
                        ) {

                        }

                        override fun onStartClose(layout: SwipeLayout?) {

                        }

                        override fun onHandRelease(
                            layout: SwipeLayout?,
                            xvel: Float,
                            yvel: Float
                        ) {

                        }

                        override fun onOpen(layout: SwipeLayout?) {

                        }

                        override fun onClose(layout: SwipeLayout?) {

                        }

                    })

                }

                // Only a present, non-blank image is loaded; otherwise a recycled row drops the
                // image of its earlier notification.
                if (model.notificationMessage.img != null && model.notificationMessage.img != "")
                    // An exception thrown while starting the request is only printed, so the row
                    // still gets its text and buttons.
                    try {
                        Picasso.get()
                            .load(model.notificationMessage.img)
                            .fit()
                            .centerCrop()
                            .into(notificationImage)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                else {
                    Picasso.get().cancelRequest(notificationImage)
                    notificationImage.setImageDrawable(null)
                }
                notificationText.text = model.notificationMessage.text
                // holder.adapterPosition is read at click time, not the bind-time position,
                // because earlier deletions may have shifted the row.
                deleteNotificationButton.setOnClickListener {
                    swipeLayout?.close()
                    selectedNotification(model, true)
                    removeAt(holder.adapterPosition)
                }

                // For a type other than "external" and a link other than "price" or "news", the
                // description is hidden only when the type is non-empty and both link and
                // parameter are null, otherwise its visibility is left as it was; for example type
                // "external" shows the underlined look text.
                if ((model.notificationMessage.deepLinkType != "external") &&
                    (model.notificationMessage.deepLink != "price") && (model.notificationMessage.deepLink != "news")
                ) {
                    if (model.notificationMessage.deepLinkType != "" && model.notificationMessage.deepLink == null &&
                        model.notificationMessage.deepLinkParam == null
                    ) {
                        notificationDescription.visibility = View.GONE
                    }
                } else {
                    val text = SpannableString(resources.getString(R.string.look_notification))
                    text.setSpan(
                        UnderlineSpan(),
                        0,
                        resources.getString(R.string.look_notification).length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    notificationDescription.text = text
                    notificationDescription.visibility = View.VISIBLE
                }
                notificationDescription.setOnClickListener {
                    selectedNotification(model, false)
                }
                // Registers the row with the swipe manager at this position so the open state and
                // closeAllExcept follow it.
                itemManager.bindView(holder.itemView, position)


            }


        } else {
            val model = data[position] as NotificationDate
            holder.itemView.apply {
                notificationDateTitle.text = model.text
            }
        }

    }

    inner class NotificationHeaderViewHolder(view: View) : ViewHolder(view)
    inner class NotificationItemViewHolder(view: View) : ViewHolder(view)

    override fun getItemViewType(position: Int): Int {
        /**
         * Anything that is not a NotificationDate is shown as a notification row.
         */
        return if (data[position] is NotificationDate) itemHeader else itemNotification
    }

    /**
     * The group counters and header flags are rebuilt from the new list after the redraw is
     * requested.
     */
    fun setItems(list: List<NotificationItem>, isPagination: Boolean = false) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
        splitNotification(data)
    }


    /**
     * Example with [today header, A today, earlier header, B]: deleting A at 1 empties the today
     * counter, leaves [today header, earlier header, B], then removes index 0, giving [earlier
     * header, B]. Deleting B at 1 empties the earlier counter and removes the last row, so
     * notifyItemRemoved(data.size) reports index 0.
     */
    private fun removeAt(index: Int) {

        if (isToday(data[index] as Notification)) {
            // The first entry is dropped, not the matching one, since only the list's size is
            // used.
            todayNotification.removeAt(0)
        } else {
            if (!isToday(data[index] as Notification)) {
                beforeNotification.removeAt(0)
            }
        }
        data.removeAt(index)
        notifyItemRemoved(index)

        // The today header is taken to be the first row, and the else-if means at most one header
        // goes per call.
        if (todayNotification.isEmpty() && (!todayHeaderDeleted)) {
            data.removeAt(0)
            todayHeaderDeleted = true

            notifyItemRemoved(0)
        } else if ((beforeNotification.isEmpty())) {
            if (!beforeHeaderDeleted) {
                // Once its rows are gone, the earlier header is the last row; data.size after
                // removal equals its old index.
                data.removeAt(data.size - 1)
                beforeHeaderDeleted = true

                notifyItemRemoved(data.size)
            }
        }

    }


    /**
     * Only data is cleared; the counters and header flags keep their values until setItems runs
     * again.
     */
    fun removeAll() {
        Log.e("TAG", "remove all")
        data.clear()
        notifyDataSetChanged()
    }

    private fun splitNotification(data: List<NotificationItem>) {
        todayNotification.clear()
        beforeNotification.clear()
        // A group without rows in this list has no header either.
        todayHeaderDeleted = true
        beforeHeaderDeleted = true
        data.forEach {
            if (it is Notification) {
                if (isToday(it))
                    todayNotification.add(it).also {
                        todayHeaderDeleted = false
                    }
                else {
                    beforeNotification.add(it).also {
                        beforeHeaderDeleted = false
                    }
                }
            }
        }
    }

    /**
     * Today starts at local midnight in the default time zone; a createdAt exactly at midnight is
     * not strictly after it and counts as earlier, and a null createdAt throws.
     */
    private fun isToday(notification: Notification): Boolean {
        val c: Calendar = Calendar.getInstance()
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return notification.createdAt!!.after(Date(c.timeInMillis))
    }

    /**
     * The swipe manager uses this id to find the SwipeLayout inside every row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return ru.myfasol.b2b.R.id.swipeLayout

    }


}
