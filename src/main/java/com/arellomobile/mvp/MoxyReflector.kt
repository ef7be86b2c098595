package com.arellomobile.mvp

import com.qualavan.fasol_b2b_app_android.presenter.cashback.CashbackPresenter
import com.qualavan.fasol_b2b_app_android.presenter.cashback.`CashbackPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountListPresenter
import com.qualavan.fasol_b2b_app_android.presenter.discount.`DiscountListPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountPresenter
import com.qualavan.fasol_b2b_app_android.presenter.discount.`DiscountPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.login.CodeCheckPresenter
import com.qualavan.fasol_b2b_app_android.presenter.login.`CodeCheckPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.login.LoginPresenter
import com.qualavan.fasol_b2b_app_android.presenter.login.`LoginPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.main.ObligationPresenter
import com.qualavan.fasol_b2b_app_android.presenter.main.`ObligationPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.main.StoresPresenter
import com.qualavan.fasol_b2b_app_android.presenter.main.`StoresPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.my_checks.ChecksPresenter
import com.qualavan.fasol_b2b_app_android.presenter.my_checks.`ChecksPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsListPresenter
import com.qualavan.fasol_b2b_app_android.presenter.news.`NewsListPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsPresenter
import com.qualavan.fasol_b2b_app_android.presenter.news.`NewsPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.news.NotificationPresenter
import com.qualavan.fasol_b2b_app_android.presenter.news.`NotificationPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.scanner.ScannerCodePresenter
import com.qualavan.fasol_b2b_app_android.presenter.scanner.`ScannerCodePresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.presenter.voucher.VoucherPresenter
import com.qualavan.fasol_b2b_app_android.presenter.voucher.`VoucherPresenter$$ViewStateProvider`
import com.qualavan.fasol_b2b_app_android.view.ui.cashback.CashbackFragment
import com.qualavan.fasol_b2b_app_android.view.ui.cashback.`CashbackFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.discount.DiscountFragment
import com.qualavan.fasol_b2b_app_android.view.ui.discount.`DiscountFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.discount.DiscountListFragment
import com.qualavan.fasol_b2b_app_android.view.ui.discount.`DiscountListFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.login.CodeCheckFragment
import com.qualavan.fasol_b2b_app_android.view.ui.login.`CodeCheckFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.login.LoginFragment
import com.qualavan.fasol_b2b_app_android.view.ui.login.`LoginFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.main.StoresFragment
import com.qualavan.fasol_b2b_app_android.view.ui.main.`StoresFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.main.obligation.ObligationFragment
import com.qualavan.fasol_b2b_app_android.view.ui.main.obligation.`ObligationFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.my_checks.MyChecksFragment
import com.qualavan.fasol_b2b_app_android.view.ui.my_checks.`MyChecksFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.news.NewsFragment
import com.qualavan.fasol_b2b_app_android.view.ui.news.`NewsFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.news.NewsListFragment
import com.qualavan.fasol_b2b_app_android.view.ui.news.`NewsListFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.news.NotificationFragment
import com.qualavan.fasol_b2b_app_android.view.ui.news.`NotificationFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.CodeScannerFragment
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.`CodeScannerFragment$$PresentersBinder`
import com.qualavan.fasol_b2b_app_android.view.ui.voucher.VoucherFragment
import com.qualavan.fasol_b2b_app_android.view.ui.voucher.`VoucherFragment$$PresentersBinder`

/**
 * What moxy-compiler would generate: Moxy looks up each presenter's view state and each view's
 * presenter binders here. It lists the hand-written `$$ViewStateProvider` and `$$PresentersBinder`
 * classes, so a new presenter or view must be added to it. Moxy instantiates it once to see that
 * it exists, so it is a class with static members.
 */
class MoxyReflector {
    companion object {

        /**
         * Keyed by the exact presenter class. Each provider is created once, when the companion is
         * first used, and is shared by all instances of that presenter. A presenter left out of
         * this map gets null from getViewState, so each new presenter needs an entry here next to
         * its import.
         */
        private val viewStateProviders: Map<Class<*>, ViewStateProvider> = mapOf(
            CashbackPresenter::class.java to `CashbackPresenter$$ViewStateProvider`(),
            ChecksPresenter::class.java to `ChecksPresenter$$ViewStateProvider`(),
            CodeCheckPresenter::class.java to `CodeCheckPresenter$$ViewStateProvider`(),
            DiscountListPresenter::class.java to `DiscountListPresenter$$ViewStateProvider`(),
            DiscountPresenter::class.java to `DiscountPresenter$$ViewStateProvider`(),
            LoginPresenter::class.java to `LoginPresenter$$ViewStateProvider`(),
            NewsListPresenter::class.java to `NewsListPresenter$$ViewStateProvider`(),
            NewsPresenter::class.java to `NewsPresenter$$ViewStateProvider`(),
            NotificationPresenter::class.java to `NotificationPresenter$$ViewStateProvider`(),
            ObligationPresenter::class.java to `ObligationPresenter$$ViewStateProvider`(),
            ScannerCodePresenter::class.java to `ScannerCodePresenter$$ViewStateProvider`(),
            StoresPresenter::class.java to `StoresPresenter$$ViewStateProvider`(),
            VoucherPresenter::class.java to `VoucherPresenter$$ViewStateProvider`()
        )

        /**
         * Keyed by the exact runtime class of the view, since lookup is a plain map get, so a
         * subclass of a listed fragment finds nothing. Each list holds one binder, created once
         * and shared by every instance of that fragment.
         */
        private val presenterBinders: Map<Class<*>, List<Any>> = mapOf(
            CashbackFragment::class.java to listOf(`CashbackFragment$$PresentersBinder`()),
            CodeCheckFragment::class.java to listOf(`CodeCheckFragment$$PresentersBinder`()),
            CodeScannerFragment::class.java to listOf(`CodeScannerFragment$$PresentersBinder`()),
            DiscountFragment::class.java to listOf(`DiscountFragment$$PresentersBinder`()),
            DiscountListFragment::class.java to listOf(`DiscountListFragment$$PresentersBinder`()),
            LoginFragment::class.java to listOf(`LoginFragment$$PresentersBinder`()),
            MyChecksFragment::class.java to listOf(`MyChecksFragment$$PresentersBinder`()),
            NewsFragment::class.java to listOf(`NewsFragment$$PresentersBinder`()),
            NewsListFragment::class.java to listOf(`NewsListFragment$$PresentersBinder`()),
            NotificationFragment::class.java to listOf(`NotificationFragment$$PresentersBinder`()),
            ObligationFragment::class.java to listOf(`ObligationFragment$$PresentersBinder`()),
            StoresFragment::class.java to listOf(`StoresFragment$$PresentersBinder`()),
            VoucherFragment::class.java to listOf(`VoucherFragment$$PresentersBinder`())
        )

        /**
         * The provider's viewState is read on every call and is not cached here. The login
         * provider builds a fresh state each time, so presenters do not share one. An unlisted
         * class yields null.
         */
        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? = viewStateProviders[presenterClass]?.viewState

        /**
         * Returns null, not an empty list, for a view class missing from the map.
         */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? = presenterBinders[delegated]

        /** Strategies are created by Moxy itself when none is cached here. */
        @JvmStatic
        fun getStrategy(strategyClass: Class<*>): Any? = null
    }
}
