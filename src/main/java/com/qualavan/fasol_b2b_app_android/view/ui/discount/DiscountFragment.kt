/*
 * Shows a paged list of discounts in the news layout and opens a detail screen for a tapped item.
 * When the view is created, it reports an analytics event and asks the presenter for the first
 * page, and the presenter answers through the DiscountView callbacks. Each fillDiscount call puts
 * the page into the NewsAdapter and installs a fresh PaginationScrollListener. That listener asks
 * for the next page, offset by the adapter's item count, while the adapter holds fewer than
 * news.count items. The isLoading flag, shared with the listener, blocks further requests until
 * fillDiscount or showMessage resets it.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.NEWS_LIMIT
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountPresenter
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountView
import com.qualavan.fasol_b2b_app_android.view.custom.PaginationScrollListener
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NewsAdapter
import com.yandex.metrica.YandexMetrica

class DiscountFragment : MvpAppCompatFragment(), DiscountView {

    @InjectPresenter
    lateinit var presenter: DiscountPresenter

    /**
     * Created in initUI, so any callback that touches it before onViewCreated throws.
     */
    internal lateinit var discountsAdapter: NewsAdapter
    /**
     * The scroll listener reads both flags to decide whether to call loadMoreItems. isLoading is
     * set by that listener and cleared by fillDiscount and showMessage.
     */
    internal var isLoading = false
    internal var isLastPage = false

    /**
     * Called by the binder's providePresenter to create the presenter.
     */
    @ProvidePresenter
    fun provideDiscountsPresenter(): DiscountPresenter = DiscountPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reportEventYandexMetrica()
        // The first page starts at offset 0 and asks for NEWS_LIMIT items.
        presenter.getDiscounts(0, NEWS_LIMIT, isLoader = true)
        initUI()
    }

    private fun reportEventYandexMetrica() {
        YandexMetrica.reportEvent("DiscountFragment", "{\"Open fragment\":\"DiscountFragment\"}")
    }

    private fun initUI() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        )
        // A refresh restarts paging at offset 0.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.getDiscounts(0, NEWS_LIMIT, isSwipe = true)
        }

        // The callback's action argument is ignored. A null id does nothing; any other id goes to
        // the detail screen as EXTRA_DISCOUNT_ITEM_ID.
        discountsAdapter = NewsAdapter(requireContext()) { id, action ->
            id?.let {
                findNavController().navigate(
                    R.id.action_discountFragment_to_discountListFragment,
                    bundleOf("EXTRA_DISCOUNT_ITEM_ID" to it)
                )
            }
        }

        requireView().findViewById<TextView>(R.id.titleTv).text = getString(R.string.discount)
        requireView().findViewById<RecyclerView>(R.id.newsList).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = discountsAdapter
        }
    }

    override fun showProgress() {
        (activity as? MainActivity)?.showLoading()
    }

    override fun hideProgress() {
        (activity as? MainActivity)?.hideLoading()
    }

    override fun showMessage(messageId: Int) {
        // Messages report failed requests, so a later scroll may ask for the page again.
        isLoading = false
        Toast.makeText(requireContext(), this.resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun showSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        // Emptying the adapter resets itemCount to 0, so getDiscounts offsets later pages from the
        // start again.
        discountsAdapter.clearData()
    }

    override fun hideSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * news.count is treated as the total number of items available. Each call builds a listener
     * that captures this news, so the limit check always uses the latest count.
     */
    override fun fillDiscount(news: NewsDataModel) {
        isLoading = false

        requireView().findViewById<RecyclerView>(R.id.newsList)
            .also {
                // The listener of the previous page is replaced, so only one reacts to each scroll.
                it.clearOnScrollListeners()
                it.addOnScrollListener(object : PaginationScrollListener(it.layoutManager as LinearLayoutManager) {

                    override fun loadMoreItems() {
                        isLoading = true
                        // Example: with 40 items shown and a count of 45, getDiscounts asks for
                        // offset 40. Once itemCount reaches 45, no request is made and isLoading
                        // stays true, so the listener stops calling loadMoreItems.
                        if (discountsAdapter.itemCount < news.count)
                            getDiscounts()
                    }

                    override fun isLastPage(): Boolean = isLastPage

                    override fun isLoading(): Boolean = isLoading
                })
            }
        // The rows are set after the listener is re-armed. The adapter's itemCount then supplies
        // the offset for the next request.
        discountsAdapter.setItems(news.rows)
    }

    /**
     * The offset is the number of items the adapter already holds, so each page continues where
     * the previous one ended.
     */
    internal fun getDiscounts() = presenter.getDiscounts(discountsAdapter.itemCount, NEWS_LIMIT, isLoader = true)
}
