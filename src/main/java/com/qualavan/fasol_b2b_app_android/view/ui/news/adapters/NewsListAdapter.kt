/*
 * Shows one news item as a list of rows: a header with image, title, date and tags, an HTML body
 * in a WebView, and file rows with a download button. getItemViewType maps each item's class to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item
 * to the model that the holder's class expects. Data enters only through setItems, which replaces
 * the whole list. Each header bind builds a new TagAdapter and sends an analytics event, and a
 * file row's button passes its model to downloadFiles.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.squareup.picasso.Picasso
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.FileNews
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsHeader
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsWebView
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.yandex.metrica.YandexMetrica
import kotlinx.android.synthetic.main.item_web_view.view.*
import kotlinx.android.synthetic.main.news_list_files.view.*
import kotlinx.android.synthetic.main.news_list_header.view.*
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * context is used both to inflate rows and to start link intents; downloadFiles is invoked on the
 * main thread from a file row's click.
 */
class NewsListAdapter(
    val context: Context,
    val downloadFiles: (FileNews) -> Unit
) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * These three values must stay distinct and agree between getItemViewType and
     * onCreateViewHolder, where any type other than header or web view falls to the file layout.
     */
    private var NEWS_HEADER = 0
    private val NEWS_FILES = 1
    private val NEWS_WEB_VIEW = 2

    /**
     * Replaced with a fresh instance on every header bind, so it only refers to the tag list of
     * the header bound most recently.
     */
    private lateinit var tagAdapter: TagAdapter

    private val data = arrayListOf<NewsListItem>()
    /**
     * Both formatters are shared by all binds and use the device's default locale and time zone.
     */
    private val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    private val dateFormatter = SimpleDateFormat("dd.MM.yyyy")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == NEWS_HEADER) {
            NewsListHeaderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.news_list_header,
                    parent,
                    false
                )
            )
        } else if (viewType == NEWS_WEB_VIEW) {
            NewsListWebViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_web_view,
                    parent,
                    false
                )
            )
        } else {
            NewsListFilesViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.news_list_files,
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is NewsListHeaderViewHolder) {
            val model = data[position] as NewsHeader
            tagAdapter = TagAdapter(context, selectedTag = {})

            // The date is printed in the parser's pattern and parsed back, then shown as
            // day.month.year, for example 5 March 2021 14:20 gives "2021-03-05T14:20:00" and then
            // "05.03.2021".
            val formattedDate = parser.format(model.date)
            holder.itemView.apply {
                Picasso.get()
                    .load(model.headerImage)
                    .fit()
                    .centerCrop()
                    .into(newsListHeaderImage)

                newsListTitleText.text = model.title
                // Runs on every bind, so a header that scrolls out and is bound again reports a
                // second event.
                reportEventYandexMetrica(model.title)
                val parsedDate: Date = parser.parse(formattedDate)
                newsListDate.text = dateFormatter.format(parsedDate)

                newsListTagRecycler.apply {
                    layoutManager =
                        LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    adapter = tagAdapter
                }
                // With null tags setItems is not called on the new adapter.
                model.tags?.let { tagAdapter.setItems(it) }

            }
        } else if (holder is NewsListWebViewHolder) {
            val model = data[position] as NewsWebView
            holder.itemView.apply {
                val webSettings = newsWebView.settings
                // File access is always turned off; the wide viewport, JavaScript, zoom and scroll
                // bars are switched on only for markup that contains a table.
                webSettings.apply {
                    allowFileAccess = false
                    allowFileAccessFromFileURLs = false
                    allowUniversalAccessFromFileURLs = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

                    }
                    if (hasTableInsideWeb(model.url)) {
                        useWideViewPort = true
                        javaScriptEnabled = true
                        setBuiltInZoomControls(true)
                        setSupportZoom(true)
                        isVerticalScrollBarEnabled = true
                        isHorizontalScrollBarEnabled = true


                    }
                }
                // The touch listener is set only when there is no table and cleared otherwise, so a
                // recycled holder doesn't keep the listener of an earlier bind.
                if (!hasTableInsideWeb(model.url)) {
                    // Without a table the item consumes move gestures
                    setOnTouchListener(View.OnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE })
                } else {
                    setOnTouchListener(null)
                }
                newsWebView.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    // http and https links start an ACTION_VIEW intent and return true so the
                    // WebView does not load them itself; every other scheme returns false and
                    // stays inside the WebView.
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            url: String?
                        ): Boolean {
                            if (url?.startsWith("http://") == true || url!!.startsWith("https://")) {
                                val urlIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                                this@apply.context.startActivity(urlIntent)
                                return true
                            }
                            return false
                        }
                    }
                    // model.url holds HTML markup, not an address; sending it as base64 keeps
                    // characters such as '#' or '%' in the markup from being read as URL syntax by
                    // loadData.
                    val encodedHtml = Base64.encodeToString(
                        model.url.toByteArray(), Base64.NO_PADDING
                    )
                    loadData(encodedHtml, "text/html", "base64")
                }
            }

        } else {
            val model = data[position] as FileNews
            holder.itemView.apply {
                // Written on every bind, so the preference holds the file row bound most recently.
                UserPreference.downloadFilePath = model
                // The label is the fixed Russian download prefix followed by the file name.
                downloadTextView.text = "Скачать ${model.name}"
                downloadButton.setOnClickListener {
                    downloadFiles(model)
                }
            }
        }


    }

    /**
     * This is a plain substring test in any case: a "<table" inside text or a comment gives the
     * opposite result.
     */
    private fun hasTableInsideWeb(html: String): Boolean {
        return html.contains("<table", ignoreCase = true)
    }

    /**
     * Sends a one-key JSON object whose value is escaped by JSONObject.quote; a null title becomes
     * the quoted text "null".
     */
    private fun reportEventYandexMetrica(message: String?) {
        YandexMetrica.reportEvent("NewsDetailFragment", "{\"News details\":${JSONObject.quote(message.toString())}}")
    }

    inner class NewsListHeaderViewHolder(view: View) : ViewHolder(view)
    inner class NewsListFilesViewHolder(view: View) : ViewHolder(view)
    inner class NewsListWebViewHolder(view: View) : ViewHolder(view)


    /**
     * The whole list is swapped and fully redrawn, with no diffing of old and new items.
     */
    fun setItems(list: List<NewsListItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * NewsHeader is checked before NewsWebView, and every other item, FileNews included, is shown
     * as a file row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position] is NewsHeader -> NEWS_HEADER
            data[position] is NewsWebView -> NEWS_WEB_VIEW
            else -> NEWS_FILES
        }
    }
}
