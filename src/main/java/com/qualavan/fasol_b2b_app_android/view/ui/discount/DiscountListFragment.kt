/*
 * Shows a list of discounts using the layout and adapter built for news. Once the view exists, it
 * asks DiscountListPresenter to load discounts for the id passed in its arguments. The presenter
 * answers through fillDiscounts, showMessage and the progress methods. Tapping a file in the list
 * opens it in an external viewer, and the back button and loading indicator are handed to
 * MainActivity.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.discount

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.FileNews
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountListPresenter
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountListView
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NewsListAdapter

class DiscountListFragment: MvpAppCompatFragment(), DiscountListView {

    @InjectPresenter
    lateinit var presenter: DiscountListPresenter

    /**
     * Set only in fillDiscounts, and each call replaces the old adapter with a fresh one.
     */
    private lateinit var newsListAdapter: NewsListAdapter

    @ProvidePresenter
    fun provideDiscountsListPresenter(): DiscountListPresenter {
        return DiscountListPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no id in the arguments no request is made, and the list stays empty.
        arguments?.getString(EXTRA_DISCOUNT_ITEM_ID)?.let { presenter.getDiscounts(it) }
        initUI()
    }

    private fun initUI(){
        // The hard cast expects MainActivity as host and throws otherwise, unlike the safe casts
        // in showProgress and hideProgress, which just do nothing.
        view?.findViewById<View>(R.id.newsListBackButton)!!.setOnClickListener {
            (activity as MainActivity).onBackPressed()
        }
        view?.findViewById<TextView>(R.id.newsListTextView)!!.text = getString(R.string.to_list_of_descounts)
    }

    override fun fillDiscounts(news: List<NewsListItem>) {
        newsListAdapter = NewsListAdapter(requireContext()
        ) { news: FileNews? ->
            val intent = Intent(Intent.ACTION_VIEW)
            // The file's url is appended to a fixed base address, and the result is the link
            // handed to the system viewer.
            intent.data = Uri.parse("https://api.shop.example/api/v1/news/files/" + news?.url)
            startActivity(intent)
        }
        view?.findViewById<RecyclerView>(R.id.newsListRecycler)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = newsListAdapter
            newsListAdapter.setItems(news)
            // The list stops sending nested scroll events to its parents.
            isNestedScrollingEnabled = false
        }
    }

    override fun showMessage(messageId: Int) {
        // The id is turned into text here, so the presenter deals only in resource ids.
        Toast.makeText(requireContext(), resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        (activity as? MainActivity)?.showLoading()
    }

    override fun hideProgress() {
        (activity as? MainActivity)?.hideLoading()
    }

    companion object {
        const val EXTRA_DISCOUNT_ITEM_ID = "EXTRA_DISCOUNT_ITEM_ID"
    }
}
