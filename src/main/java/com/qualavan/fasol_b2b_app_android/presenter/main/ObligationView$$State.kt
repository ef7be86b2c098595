/*
 * Implements ObligationView as a Moxy view state. Every call becomes a command that goes through
 * mViewCommands.beforeApply, is skipped when hasNotView() is true, otherwise goes to each view in
 * mViews, and ends with afterApply. All twelve commands use AddToEndStrategy, so afterApply leaves
 * them queued and a view attaching later replays the whole call history in order. That includes
 * one-off actions such as showBannerDialog, showRocketCredsDialog and openAuthorizationScreen as
 * well as the data fills.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationModel

/**
 * Presenters reach this through viewState; ObligationPresenter, for example, calls fillCreditCard
 * or hideCreditCardSection on it.
 */
class `ObligationView$$State` : MvpViewState<ObligationView>(), ObligationView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        // beforeApply runs first so the command is appended to the queue even when no view is
        // attached.
        mViewCommands.beforeApply(command)
        // Returning early skips afterApply, but under AddToEndStrategy the command is already
        // stored, so it still reaches a view on attach.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showProgress()
        }
        // With AddToEndStrategy, afterApply leaves the command in place, so the queue keeps
        // growing across calls.
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun fillUsername(name: String) {
        val command = FillUsernameCommand(name)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillUsername(name)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * FillContractsCommand stores the same list reference, so any later change to that list shows
     * up when the command is replayed.
     */
    override fun fillContracts(contracts: List<ContractInfoModel>, isNeedList: Boolean) {
        val command = FillContractsCommand(contracts, isNeedList)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillContracts(contracts, isNeedList)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each call adds another ShowBannerDialogCommand; two calls made before a view attaches lead
     * to two dialogs, in order.
     */
    override fun showBannerDialog(url: String) {
        val command = ShowBannerDialogCommand(url)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showBannerDialog(url)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideBanners() {
        val command = HideBannersCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideBanners()
        }
        mViewCommands.afterApply(command)
    }

    override fun openAuthorizationScreen() {
        val command = OpenAuthorizationScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.openAuthorizationScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The ObligationModel stays referenced by its command while the command is queued, so its data
     * replays on reattach.
     */
    override fun fillUserObligations(data: ObligationModel) {
        val command = FillUserObligationsCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillUserObligations(data)
        }
        mViewCommands.afterApply(command)
    }

    override fun fillCashbackInfo(cashbackModel: CashbackModel) {
        val command = FillCashbackInfoCommand(cashbackModel)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillCashbackInfo(cashbackModel)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Receives the barcode from ObligationPresenter.onFirstViewAttach; the string is kept with the
     * command for replay.
     */
    override fun fillCreditCard(data: String) {
        val command = FillCreditCardCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillCreditCard(data)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Sent from ObligationPresenter when the card request fails, in place of fillCreditCard.
     */
    override fun hideCreditCardSection() {
        val command = HideCreditCardSectionCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideCreditCardSection()
        }
        mViewCommands.afterApply(command)
    }

    override fun showRocketCredsDialog() {
        val command = ShowRocketCredsDialogCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showRocketCredsDialog()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command class carries its method name as the tag and AddToEndStrategy as its strategy;
     * apply repeats the call on one view.
     */
    inner class ShowRocketCredsDialogCommand : ViewCommand<ObligationView>("showRocketCredsDialog", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            // The !! requires a non-null view; apply throws NullPointerException otherwise.
            mvpView!!.showRocketCredsDialog()
        }
    }

    inner class HideCreditCardSectionCommand : ViewCommand<ObligationView>("hideCreditCardSection", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.hideCreditCardSection()
        }
    }

    inner class FillCreditCardCommand(val data: String) : ViewCommand<ObligationView>("fillCreditCard", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.fillCreditCard(data)
        }
    }

    inner class FillCashbackInfoCommand(val cashbackModel: CashbackModel) : ViewCommand<ObligationView>("fillCashbackInfo", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.fillCashbackInfo(cashbackModel)
        }
    }

    inner class FillUserObligationsCommand(val data: ObligationModel) : ViewCommand<ObligationView>("fillUserObligations", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.fillUserObligations(data)
        }
    }

    inner class OpenAuthorizationScreenCommand : ViewCommand<ObligationView>("openAuthorizationScreen", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.openAuthorizationScreen()
        }
    }

    inner class HideBannersCommand : ViewCommand<ObligationView>("hideBanners", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.hideBanners()
        }
    }

    inner class ShowBannerDialogCommand(val url: String) : ViewCommand<ObligationView>("showBannerDialog", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.showBannerDialog(url)
        }
    }

    /**
     * Both arguments are kept as vals so the replayed call gets the same values.
     */
    inner class FillContractsCommand(val contracts: List<ContractInfoModel>, val isNeedList: Boolean) : ViewCommand<ObligationView>("fillContracts", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.fillContracts(contracts, isNeedList)
        }
    }

    inner class FillUsernameCommand(val name: String) : ViewCommand<ObligationView>("fillUsername", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.fillUsername(name)
        }
    }

    /**
     * Hide and show progress are separate commands; replay runs them in call order, so the last
     * one sets the restored state.
     */
    inner class HideProgressCommand : ViewCommand<ObligationView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.hideProgress()
        }
    }

    inner class ShowProgressCommand : ViewCommand<ObligationView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ObligationView?) {
            mvpView!!.showProgress()
        }
    }
}
