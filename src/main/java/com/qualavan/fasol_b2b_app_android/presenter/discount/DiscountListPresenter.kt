/*
 * Loads one discount news item by id, flattens it into list items for the screen, and hands
 * attached files to the system DownloadManager. getDiscounts and download both register their Rx
 * subscriptions in one CompositeDisposable, and onDestroy disposes it, so results that arrive
 * after destruction are dropped. Errors from either flow are classified with parseError. Only
 * server, syntax and unknown errors are passed to logThrowableCrashlitics, but every error reaches
 * the view as a message resource from getErrorText.
 */
package com.qualavan.fasol_b2b_app_android.presenter.discount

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
class DiscountListPresenter : MvpPresenter<DiscountListView>() {
    private val repository = RepositoryImpl()
    /**
     * Holds every subscription this presenter starts. It is disposed once, in onDestroy.
     */
    private var disposables = CompositeDisposable()

    fun getDiscounts(id: String) {
        // Progress is shown before subscribing and hidden on both success and error, each time
        // before the list or the message is sent.
        viewState.showProgress()
        disposables.add(repository.getNewsById(id)
            .subscribe(
                {
                    viewState.hideProgress()
                    viewState.fillDiscounts(mapNewsListData(it))
                },
                { error ->
                    error.printStackTrace()
                    when (error.parseError()) {
                        // Only these three kinds are logged. Every other kind is still shown to
                        // the user but is not logged.
                        NetworkError.SERVER, NetworkError.SYNTAX_ERROR, NetworkError.UNKNOWN_ERROR -> {
                            logThrowableCrashlitics(
                                error,
                                "/api/v1/news/{id}",
                                emptyList()
                            )
                        }
                        else -> {}
                    }
                    viewState.hideProgress()
                    viewState.showMessage(error.parseError().getErrorText())
                }
            ))
    }

    fun showMessage(messageId: Int) {
        viewState.showMessage(messageId)
    }

    fun download(activity: AppCompatActivity, file: FileNews) {
        // The Action is built now, but its body runs only on subscription, on an io thread.
        // Success needs no handling because the transfer and its notification belong to
        // DownloadManager. Any exception thrown while enqueueing arrives in the error callback on
        // the main thread.
        disposables.add(Completable.fromAction(downloadFiles(activity, file))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                },
                { error ->
                    error.printStackTrace()
                    when (error.parseError()) {
                        NetworkError.SERVER, NetworkError.SYNTAX_ERROR, NetworkError.UNKNOWN_ERROR -> {
                            logThrowableCrashlitics(error, "api/v1/news/files", emptyList())
                        }
                        else -> {}
                    }
                    viewState.showMessage(error.parseError().getErrorText())
                }
            ))
    }

    private fun downloadFiles(
        activity: AppCompatActivity,
        file: FileNews
    ): Action {
        return Action {
            val manager =
                (activity as MainActivity).getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val uri =
                Uri.parse("https://api.sample-store.example/api/v1/news/files/${file.url}")
            val request = DownloadManager.Request(uri)
            request.setTitle(file.name.toString())
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // From Android 10 (Q) onward, the file goes straight into the public Downloads
            // directory. On older versions, the text of R.string.download_path_name is appended
            // directly to that directory name, and file.name is placed under the result.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "" else activity.getString(R.string.download_path_name),
                file.name
            )
            // enqueue returns at once, and the transfer continues in the system service even after
            // this presenter is gone.
            manager.enqueue(request)
        }
    }

    /**
     * Builds the list in a fixed order: the header, then the body, then one item per attached
     * file. A news item with three files yields five entries, and one with no files yields two.
     */
    private fun mapNewsListData(news: News): List<NewsListItem> {
        val result = mutableListOf<NewsListItem>()
        result.add(NewsHeader(news.img, news.title, news.tags, news.publishDate))
        // The !! throws if the news has no text, so a response is expected to carry its HTML body.
        val webHtml = news.text!!
        // Removes this exact CSS rule from the HTML so that images are no longer capped at half
        // width. The same rule written with different spacing is left in place.
        result.add(NewsWebView(webHtml.replace(".image{max-width: 50%;}", "")))
        // A null file list and an empty one both add nothing here.
        if ((news.files?.count() ?: 0) > 0) {
            news.files?.forEach {
                result.add(it)
            }
        }
        return result
    }

    private fun getCleanText(text: String): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            Html.fromHtml(text).toString()
        }
    }

    /**
     * Disposing before super.onDestroy stops any pending callback from calling viewState once the
     * presenter is gone.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
