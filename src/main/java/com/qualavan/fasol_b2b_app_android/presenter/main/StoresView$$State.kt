/*
 * Each view method wraps its arguments in a ViewCommand, passes it to mViewCommands and then calls
 * every attached view. The strategy class named in each command decides whether mViewCommands
 * keeps it for replay when a view attaches again. Every method follows the same order: create the
 * command, call beforeApply, stop if hasNotView(), call each view, then call afterApply.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel

// Records each view call as a command and forwards it to all attached views
class `StoresView$$State`: MvpViewState<StoresView>(), StoresView {
    /**
     * The stored argument lets apply() repeat the call later on a newly attached view, and the
     * string is the command's tag.
     */
    inner class ShowMessageCommand(
        val messageId: Int
    ): ViewCommand<StoresView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: StoresView) {
            view.showMessage(messageId)
        }
    }

    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(
            messageId
        )
        // beforeApply runs even when there is no view, so the command is queued by its strategy;
        // with AddToEndStrategy it is appended to the end of the queue and replayed when a view
        // attaches.
        mViewCommands.beforeApply(command)
        // When hasNotView() is true the method returns early, so afterApply is skipped for this
        // call.
        if (hasNotView()) {
            return;
        }
        for (v in mViews) {
            v.showMessage(messageId)
        }
        // afterApply lets the strategy adjust the queue after delivery; AddToEndStrategy leaves
        // the command in place, so every message shown so far is repeated on reattach.
        mViewCommands.afterApply(command)
    }
    inner class ShowProgressCommand():ViewCommand<StoresView>("showProgress", AddToEndStrategy::class.java){
        override fun apply(view: StoresView) {
            view.showProgress()
        }
    }

    /**
     * Because showProgress and hideProgress both append, a reattached view replays them in call
     * order and ends in whichever state was set last.
     */
    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in mViews) v.showProgress();
        mViewCommands.afterApply(command);
    }
    inner class HideProgressCommand():ViewCommand<StoresView>("hideProgress", AddToEndStrategy::class.java){
        override fun apply(view: StoresView) {
            view.hideProgress()
        }
    }
    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.hideProgress();
        mViewCommands.afterApply(command);
    }
    inner class FillDefaultStoreCommand(
        val store: StoreModel
    ):ViewCommand<StoresView>("fillDefaultStore", AddToEndStrategy::class.java){
        override fun apply(view: StoresView) {
            view.fillDefaultStore(store)
        }
    }
    override fun fillDefaultStore(store: StoreModel) {
        val command = FillDefaultStoreCommand(
            store
        )
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.fillDefaultStore(store);
        mViewCommands.afterApply(command);
    }
    inner class FillStoresCommand(
        val stores: List<StoreModel>
    ):ViewCommand<StoresView>("fillStores", AddToEndStrategy::class.java){
        override fun apply(view: StoresView) {
            view.fillStores(
                stores
            )
        }
    }
    override fun fillStores(stores: List<StoreModel>) {
        val command = FillStoresCommand(
            stores
        )
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.fillStores(stores);
        mViewCommands.afterApply(command);
    }

    inner class ChangeLabelToNearStoresCommand():ViewCommand<StoresView>("changeLabelToNearStores", AddToEndStrategy::class.java){
        override fun apply(view: StoresView) {
            view.changeLabelToNearStores()
        }
    }
    override fun changeLabelToNearStores() {
        val command = ChangeLabelToNearStoresCommand()
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.changeLabelToNearStores();
        mViewCommands.afterApply(command);
    }
    /**
     * OneExecutionStateStrategy delivers the permission request once and drops it from the queue
     * after delivery, so a view that attaches again is not asked a second time.
     */
    inner class RequestGeoPermissionsCommand():ViewCommand<StoresView>("requestGeoPermissions", OneExecutionStateStrategy::class.java){
        override fun apply(view: StoresView) {
            view.requestGeoPermissions()
        }
    }
    override fun requestGeoPermissions() {
        val command = RequestGeoPermissionsCommand()
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.requestGeoPermissions();
        mViewCommands.afterApply(command);
    }
    /**
     * The flag is stored so that a replay passes the same value; the presenter calls this with the
     * interface default of true.
     */
    inner class CheckEnableLocationCommand(
        val isNeedRequest: Boolean
    ):ViewCommand<StoresView>("checkEnableLocation", AddToEndStrategy::class.java){
        override fun apply(view: StoresView) {
            view.checkEnableLocation(isNeedRequest)
        }
    }
    override fun checkEnableLocation(isNeedRequest: Boolean) {
        val command = CheckEnableLocationCommand(
            isNeedRequest
        )
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.checkEnableLocation(isNeedRequest);
        mViewCommands.afterApply(command);
    }
    /**
     * Like the permission request, this prompt is executed once and is not replayed after
     * delivery.
     */
    inner class RequestGeoTurnOnCommand():ViewCommand<StoresView>("requestGeoTurnOn", OneExecutionStateStrategy::class.java){
        override fun apply(view: StoresView) {
            view.requestGeoTurnOn()
        }
    }
    override fun requestGeoTurnOn() {
        val command = RequestGeoTurnOnCommand()
        mViewCommands.beforeApply(command);
        if (hasNotView()) return
        for (v in mViews) v.requestGeoTurnOn();
        mViewCommands.afterApply(command);
    }
}
