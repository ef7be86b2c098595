/*
 * Connects NewsFragment to its NewsPresenter for the Moxy MVP library. It reports a single
 * presenter field, has the fragment's provider method create the presenter, and writes the
 * instance back into the fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.news.NewsPresenter

public class `NewsFragment$$PresentersBinder` : 
        PresenterBinder<NewsFragment> () {
    public override fun getPresenterFields(): List<PresenterField<NewsFragment>> {
        val presenters = ArrayList<PresenterField<NewsFragment>>(1) 
        presenters.add(presenterBinder())
        return presenters
    }
    /**
     * The LOCAL type with a null tag scopes the presenter to this fragment's own delegate rather
     * than to a shared global instance.
     */
    inner class presenterBinder : PresenterField<NewsFragment> (
            "presenter", 
            PresenterType.LOCAL, 
            null, 
            NewsPresenter::class.java) {
        public override fun bind(
                target: NewsFragment , 
                presenter: MvpPresenter<*> ) {
            // The cast throws if a presenter of another class is passed in.
            target.presenter = presenter as NewsPresenter
        }
        public override fun providePresenter(delegateTarget: NewsFragment ):
                MvpPresenter<*> = delegateTarget.provideNewsPresenter()
    }
}
