/*
 * Loads one news article by id, flattens it into a list of screen items for NewsListView, and
 * queues file downloads from that article through Android's DownloadManager. Both flows report
 * failures the same way. They print the stack trace, send syntax, server and unknown errors to
 * logThrowableCrashlitics with an endpoint label, then show a message resolved through parseError
 * and getErrorText. Every subscription goes into one CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.qualavan.fasol_b2b_app_android.presenter.news

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.FileNews
import com.qualavan.fasol_b2b_app_android.model.data_models.News
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsHeader
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsWebView
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

@InjectViewState
class NewsListPresenter : MvpPresenter<NewsListView>() {

    private var disposables: CompositeDisposable = CompositeDisposable()
    private val repository: RepositoryImpl = RepositoryImpl()

    fun getNews(id: String) {
        viewState.showProgress()
        disposables.add(
            repository.getNewsById(id).subscribe({
                viewState.hideProgress()
                viewState.fillNews(mapNewsListData(it))
            }, {
                it.printStackTrace()
                // Only these three categories are logged, and any other category only reaches the
                // message shown below.
                when (val error = parseError(it)) {
                    NetworkError.SYNTAX_ERROR,
                    NetworkError.SERVER,
                    NetworkError.UNKNOWN_ERROR ->
                        logThrowableCrashlitics(it, "/api/v1/news/{id}", emptyList())
                    else -> {}
                }
                // Progress is hidden before the message so a failure does not leave the progress
                // indicator showing.
                viewState.hideProgress()
                viewState.showMessage(getErrorText(parseError(it)))
            })
        )
    }

    fun showMessage(messageId: Int) {
        viewState.showMessage(messageId)
    }

    fun download(activity: AppCompatActivity, file: FileNews) {
        // downloadFiles only builds the Action, and its body runs on an IO thread when subscribed.
        // The Completable finishes once the request is queued, not when the file arrives.
        disposables.add(
            Completable.fromAction(downloadFiles(activity, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    it.printStackTrace()
                    when (val error = parseError(it)) {
                        NetworkError.SYNTAX_ERROR,
                        NetworkError.SERVER,
                        NetworkError.UNKNOWN_ERROR ->
                            logThrowableCrashlitics(it, "api/v1/news/files", emptyList())
                        else -> {}
                    }
                    viewState.showMessage(getErrorText(parseError(it)))
                })
        )
    }

    private fun downloadFiles(activity: AppCompatActivity, file: FileNews): Action {
        return Action {
            // The cast throws ClassCastException unless the activity is a MainActivity, which
            // fails the Completable and reaches the error handler above.
            val downloadManager =
                (activity as MainActivity).getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // file.url is appended after the news files endpoint path.
            val uri = Uri.parse("https://api.shop-portal.example/api/v1/news/files/${file.url}")

            val request = DownloadManager.Request(uri)
            request.setTitle("${file.name}")

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // From API 29 the Downloads directory name is used as is. Below it, the string
            // resource is appended directly to that name, with no separator added here.
            val destination =
                Environment.DIRECTORY_DOWNLOADS + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "" else activity.getString(R.string.download_path_name)

            request.setDestinationInExternalPublicDir(destination, file.name)

            downloadManager.enqueue(request)
        }
    }

    /**
     * Builds the order the screen shows: one header, one web view item with the raw text, then
     * each attached file in the given order. news.text must be non-null or the !! throws, and null
     * or empty files add nothing.
     */
    private fun mapNewsListData(news: News): MutableList<NewsListItem> {
        val newItems = mutableListOf<NewsListItem>()
        newItems.add(
            NewsHeader(news.img, news.title, news.tags, news.publishDate)
        )

        newItems.add(
            NewsWebView(news.text!!)
        )

        if ((news.files?.size ?: 0) > 0) {
            news.files?.forEach {
                newItems.add(it)
            }
        }

        return newItems
    }

    private fun getCleanText(text: String): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            Html.fromHtml(text).toString()
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

}
