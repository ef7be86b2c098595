package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.network.GET_NEWS_TAG
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import io.reactivex.disposables.CompositeDisposable
import java.util.TimeZone

/**
 * Loads one page of news and reports it through a spinner, a swipe refresh or silently, depending
 * on the flags.
 */
@InjectViewState
class NewsPresenter : MvpPresenter<NewsView>() {
    private val repository = RepositoryImpl()
    private val disposables = CompositeDisposable()

    /**
     * isSwipe takes priority over isLoader; when both are false no indicator is shown.
     */
    fun getNews(offset: Int, limit: Int, isSwipe: Boolean = false, isLoader: Boolean = false) {
        if (isSwipe) viewState.showSwipeRefresh() else if (isLoader) viewState.showProgress()
        // The UTC offset in whole hours, e.g. 3 for Moscow.
        val timezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000
        disposables.add(repository.getNews(offset, limit, timezone.toString())
            .subscribe(
                {
                    if (isSwipe) viewState.hideSwipeRefresh() else if (isLoader) viewState.hideProgress()
                    viewState.fillNews(it)
                }, { error ->
                    when (error.parseError()) {
                        NetworkError.SERVER, NetworkError.SYNTAX_ERROR, NetworkError.UNKNOWN_ERROR ->
                            logThrowableCrashlitics(error, GET_NEWS_TAG, emptyList())
                        else -> {}
                    }
                    viewState.hideSwipeRefresh()
                    viewState.hideProgress()
                    viewState.showMessage(error.parseError().getErrorText())
                }
            ))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
