/*
 * Loads a page of discount news, sorts its rows and hands the page to the view. While the request
 * runs, it shows a swipe-refresh indicator, a progress indicator or nothing. The device's UTC
 * offset in whole hours is sent with each request, and the subscription is kept in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.qualavan.fasol_b2b_app_android.presenter.discount

import android.annotation.SuppressLint
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@InjectViewState
class DiscountPresenter : MvpPresenter<DiscountView>() {
    private val repository = RepositoryImpl()
    private var disposables = CompositeDisposable()

    fun getDiscounts(offset: Int, limit: Int, isSwipe: Boolean = false, isLoader: Boolean = false) {
        // isSwipe takes precedence over isLoader, and with both false nothing is shown. The
        // success handler hides only the indicator chosen here.
        if (isSwipe) {
            viewState.showSwipeRefresh()
        } else {
            if (isLoader) {
                viewState.showProgress()
            }
        }
        disposables.add(repository.getDiscounts(offset, limit, getTimezone().toString())
            .map {
                // Rows sort first by order, ascending. A missing order counts as the page's count,
                // so unordered rows come after every row whose order is below count. Ties go
                // newest publishDate first, and a missing date counts as 0, so it goes last. For
                // count 10, rows A (order 2), B (no order, time 5) and C (no order, time 9) come
                // out A, C, B.
                val sorted = it.rows?.sortedWith(
                    compareBy(
                        { element -> (element.order ?: it.count) },
                        { element -> -(element.publishDate?.time ?: 0) })
                )
                // If rows is null, sorted is null too. copy replaces only rows and keeps count and
                // the other fields.
                it.copy(rows = sorted)
            }
            .subscribe(
                {
                    if (isSwipe) viewState.hideSwipeRefresh() else if (isLoader) viewState.hideProgress()
                    viewState.fillDiscount(it)
                }, { error ->
                    when (error.parseError()) {
                        NetworkError.SERVER, NetworkError.SYNTAX_ERROR, NetworkError.UNKNOWN_ERROR -> {
                            logThrowableCrashlitics(error, "api/v1/news?isPromotion=true", emptyList())
                        }
                        else -> {}
                    }
                    // On error, both indicators are hidden, whichever one was shown.
                    viewState.hideSwipeRefresh()
                    viewState.hideProgress()
                    viewState.showMessage(error.parseError().getErrorText())
                }
            ))
    }

    // UTC offset in whole hours, e.g. "+0300" -> 3, "+0530" -> 5
    @SuppressLint("SimpleDateFormat")
    private fun getTimezone(): Int {
        // The formatter uses the default time zone, so the offset is the device's. Calendar.time
        // yields only an instant, so the GMT calendar does not change the result. A zone at -0800
        // gives "-08", which becomes -8.
        val sdf = SimpleDateFormat("Z")
        val timeZoneStamp =
            sdf.format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time)
        // The sign and the hours digits; any text that does not parse as an integer gives 0.
        return timeZoneStamp.substring(0, 3).toIntOrNull() ?: 0
    }

    /**
     * Disposing stops a pending request from calling viewState after destruction.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
