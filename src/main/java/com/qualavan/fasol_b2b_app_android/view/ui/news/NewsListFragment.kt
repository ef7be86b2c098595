/*
 * Shows the items that NewsListPresenter returns for the news id NewsFragment stored in
 * UserPreference.newsSelectedId. The request is made once the view exists, and fillNews builds a
 * fresh adapter from the returned list. Tapping a file opens its url, appended to a fixed API
 * path, through an ACTION_VIEW intent. Progress goes to MainActivity and messages appear as
 * Toasts, the same way as on the list screen.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsListPresenter
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsListView
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NewsListAdapter

class NewsListFragment : MvpAppCompatFragment(), NewsListView {

    @InjectPresenter
    lateinit var presenter: NewsListPresenter

    private lateinit var newsListAdapter: NewsListAdapter

    @ProvidePresenter
    fun provideNewsListPresenter(): NewsListPresenter = NewsListPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The id comes from UserPreference, not from arguments, so it must be stored before
        // navigating here.
        presenter.getNews(UserPreference.newsSelectedId)
        initUI()
    }

    private fun initUI() {
        // Unlike the progress methods, this uses a hard cast, so it assumes the host is
        // MainActivity.
        requireView().findViewById<View>(R.id.newsListBackButton).setOnClickListener {
            (activity as MainActivity).onBackPressed()
        }
    }

    override fun fillNews(news: List<NewsListItem>) {
        // A new adapter and click handler are built on every call, so a repeated result replaces
        // the list instead of adding to it.
        newsListAdapter = NewsListAdapter(requireContext()) { fileNews ->
            val intent = Intent(Intent.ACTION_VIEW)
            // ACTION_VIEW lets the system pick the app. startActivity throws
            // ActivityNotFoundException if no app can handle the address.
            intent.data = Uri.parse("https://api.shop-portal.example/api/v1/news/files/${fileNews?.url}")
            startActivity(intent)
        }

        requireView().findViewById<RecyclerView>(R.id.newsListRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = newsListAdapter
        }.also {
            // The items are set only after the adapter is attached to the RecyclerView.
            newsListAdapter.setItems(news)
            it.isNestedScrollingEnabled = true
        }
    }

    override fun showMessage(messageId: Int) {
        Toast.makeText(requireContext(), resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        (activity as? MainActivity)?.showLoading()
    }

    override fun hideProgress() {
        (activity as? MainActivity)?.hideLoading()
    }
}
