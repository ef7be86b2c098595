/*
 * Shows a paged news list with pull-to-refresh. When it is opened with a news id argument, it goes
 * straight to the details screen instead. Moxy injects NewsPresenter, which reports back through
 * the NewsView methods. fillNews hands each delivered page to the adapter and re-arms a pagination
 * scroll listener, which requests the next page using the adapter's item count as the offset.
 * isLoading is set when a scroll triggers a request and cleared when a page arrives. The chosen id
 * reaches the next screen through UserPreference, not through navigation arguments.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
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
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsPresenter
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsView
import com.qualavan.fasol_b2b_app_android.view.custom.PaginationScrollListener
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NewsAdapter
import com.yandex.metrica.YandexMetrica

class NewsFragment : MvpAppCompatFragment(), NewsView {

    @InjectPresenter
    lateinit var presenter: NewsPresenter

    private lateinit var newsAdapter: NewsAdapter

    private var isLastPage = false
    /**
     * This flag is exposed to the scroll listener through isLoading(). It stays true from a
     * scroll-triggered request until fillNews receives the result.
     */
    private var isLoading = false

    /**
     * The binder's providePresenter calls this, so every presenter instance comes from this plain
     * constructor.
     */
    @ProvidePresenter
    fun provideNewsPresenter(): NewsPresenter = NewsPresenter()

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

        // isNullOrEmpty treats an empty string the same as a missing argument, so both cases show
        // the list.
        val newsId = arguments?.getString("extra_news_id")

        if(newsId.isNullOrEmpty()) {
            // Requests the first page: offset 0, with NEWS_LIMIT items.
            presenter.getNews(
                0,
                NEWS_LIMIT,
                false,
                true
            )
            // This creates newsAdapter, which must exist before fillNews or showSwipeRefresh touch
            // it.
            initUI()
        } else {
            // The details screen reads the stored id. Clearing the argument means that returning
            // to this fragment shows the list instead of forwarding to details again.
            UserPreference.newsSelectedId = newsId
            arguments?.putString("extra_news_id", null)
            navigateToNewsDetailsScreen()
        }
    }

    private fun reportEventYandexMetrica() {
        YandexMetrica.reportEvent("NewsFragment", "{\"Open fragment\":\"NewsFragment\"}")
    }

    private fun initUI() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimaryDark
            )
        )
        // A refresh starts again from offset 0. It passes true as the third argument and leaves
        // out the fourth.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                presenter.getNews(
                    0,
                    NEWS_LIMIT,
                    true
                )
            }

        // The callback receives the item's id and its position. The position is unused, and a null
        // id does nothing.
        newsAdapter = NewsAdapter(requireContext()) { newsId, position ->
            if (newsId != null) {
                UserPreference.newsSelectedId = newsId
                navigateToNewsDetailsScreen()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.newsList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = newsAdapter
        }
    }

    /**
     * No navigation arguments are passed. Both callers store the chosen id in
     * UserPreference.newsSelectedId before calling this.
     */
    private fun navigateToNewsDetailsScreen() {
        findNavController().navigate(R.id.action_newsFragment_to_newsListFragment)
    }

    /**
     * This uses a safe cast, so if the host is not MainActivity the call does nothing.
     */
    override fun showProgress() {
        (activity as? MainActivity)?.showLoading()
    }

    override fun hideProgress() {
        (activity as? MainActivity)?.hideLoading()
    }

    override fun showMessage(messageId: Int) {
        Toast.makeText(requireContext(), resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }

    /**
     * Clearing the adapter makes the next fillNews start from an empty list. It also resets the
     * offset used by getNews to 0.
     */
    override fun showSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        newsAdapter.clearData()
    }

    override fun hideSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * This runs once per delivered page. news.rows holds that page, and news.count is compared
     * against the total number of items shown.
     */
    override fun fillNews(news: NewsDataModel) {
        isLoading = false

        // The listener of the previous page is replaced, so only the latest count is checked.
        requireView().findViewById<RecyclerView>(R.id.newsList).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.newsList).addOnScrollListener(
            object : PaginationScrollListener(
                requireView().findViewById<RecyclerView>(R.id.newsList).layoutManager as LinearLayoutManager
            ) {
                override fun isLastPage(): Boolean {
                    return this@NewsFragment.isLastPage
                }

                override fun isLoading(): Boolean {
                    return this@NewsFragment.isLoading
                }

                // For example, with 20 items shown and a count of 45, the next request starts at
                // offset 20. Once itemCount reaches 45, no request is made.
                override fun loadMoreItems() {
                    this@NewsFragment.isLoading = true
                    if (newsAdapter.itemCount < news.count) getNews()
                }
            })

        // The rows are passed to the adapter only after the listener for this page is in place.
        newsAdapter.setItems(news.rows)
    }

    /**
     * The offset is the number of items already in the adapter, so it is only correct if clearData
     * ran before a refresh.
     */
    private fun getNews() {
        presenter.getNews(
            newsAdapter.itemCount,
            NEWS_LIMIT,
            false,
            true
        )
    }
}
