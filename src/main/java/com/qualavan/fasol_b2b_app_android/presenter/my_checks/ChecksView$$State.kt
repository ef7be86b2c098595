/*
 * Stands between ChecksPresenter and its attached ChecksView instances. Each ChecksView method
 * wraps its arguments in a command object, hands it to the command queue, then makes the same call
 * on every attached view. Because every command uses AddToEndStrategy, each call is appended to
 * the stored history, so views attached later receive the same sequence in order, including every
 * loader toggle. All six methods follow the same record, deliver, finish sequence.
 */
package com.qualavan.fasol_b2b_app_android.presenter.my_checks

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksModel

class `ChecksView$$State` : MvpViewState<ChecksView>(), ChecksView {

    override fun showChecksItems(items: List<MyChecksModel>) {
        ShowChecksItemsCommand(items).apply {
            // beforeApply runs first so the command is recorded even when no view is attached,
            // since that history is what a later-attached view gets replayed.
            mViewCommands.beforeApply(this)
            // With no attached view the method returns here, skipping delivery and afterApply.
            if (hasNotView()) return
            mViews.forEach {
                // The live call passes the original arguments directly, and the command object
                // only matters for replay.
                it.showChecksItems(items)
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun showFilteredItem(item: MyChecksModel, position: Int) {
        ShowFilteredItemCommand(item, position).apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.showFilteredItem(item, position)

            }
            mViewCommands.afterApply(this)
        }
    }

    override fun initMyChecksFilter(filters: List<String>) {
        InitMyChecksFilterCommand(filters).apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.initMyChecksFilter(filters)
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun showEmptyMessage() {
        ShowEmptyMessageCommand().apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.showEmptyMessage()
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun showErrorMessage(msg: Int) {
        ShowErrorMessageCommand(msg).apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.showErrorMessage(msg)
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun showLoader(isLoading: Boolean) {
        ShowLoaderCommand(isLoading).apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.showLoader(isLoading)
            }
            mViewCommands.afterApply(this)
        }
    }

    /**
     * Replay form of showChecksItems: it holds a reference to the list it was given, and the name
     * string together with the strategy class identifies the command to the queue.
     */
    inner class ShowChecksItemsCommand(val items: List<MyChecksModel>) :
            ViewCommand<ChecksView>("showChecksItems", AddToEndStrategy::class.java) {
        override fun apply(view: ChecksView) {
            view.showChecksItems(items)
        }
    }

    /**
     * Keeps both the item and its filter position so a replay shows the same selection.
     */
    inner class ShowFilteredItemCommand(val item: MyChecksModel, val position: Int) :
            ViewCommand<ChecksView>("showFilteredItem", AddToEndStrategy::class.java) {
        override fun apply(view: ChecksView) {
            view.showFilteredItem(item, position)
        }
    }

    inner class InitMyChecksFilterCommand(val filters: List<String>) :
            ViewCommand<ChecksView>("initMyChecksFilter", AddToEndStrategy::class.java) {
        override fun apply(view: ChecksView) {
            view.initMyChecksFilter(filters)
        }
    }

    inner class ShowEmptyMessageCommand :
            ViewCommand<ChecksView>("showEmptyMessage", AddToEndStrategy::class.java) {
        override fun apply(view: ChecksView) {
            view.showEmptyMessage()
        }
    }

    inner class ShowErrorMessageCommand(val msg: Int) :
            ViewCommand<ChecksView>("showErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(view: ChecksView) {
            view.showErrorMessage(msg)
        }
    }

    inner class ShowLoaderCommand(val isLoading: Boolean) :
            ViewCommand<ChecksView>("showLoader", AddToEndStrategy::class.java) {
        override fun apply(view: ChecksView) {
            view.showLoader(isLoading)
        }
    }
}
