/*
 * Connects NewsListFragment to its NewsListPresenter for the Moxy MVP library. It reports a single
 * presenter field, creates the presenter through the fragment's provider method, and assigns the
 * instance back to the fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsListPresenter

public class `NewsListFragment$$PresentersBinder` : 
        PresenterBinder<NewsListFragment> () {
    public override fun getPresenterFields(): List<PresenterField<NewsListFragment>> {
        val presenters = ArrayList<PresenterField<NewsListFragment>>(1) 
        presenters.add(presenterBinder())
        return presenters
    }
    /**
     * The LOCAL type with a null tag ties the presenter to this fragment's own delegate rather
     * than to one global instance.
     */
    inner class presenterBinder : PresenterField<NewsListFragment> (
            "presenter", 
            PresenterType.LOCAL, 
            null, 
            NewsListPresenter::class.java) {
        public override fun bind(
                target: NewsListFragment , 
                presenter: MvpPresenter<*> ) {
            // The cast throws if the delegate supplies a presenter of any other class.
            target.presenter = presenter as NewsListPresenter
        }
        public override fun providePresenter(delegateTarget: NewsListFragment ):
                MvpPresenter<*> = delegateTarget.provideNewsListPresenter()
    }
}
