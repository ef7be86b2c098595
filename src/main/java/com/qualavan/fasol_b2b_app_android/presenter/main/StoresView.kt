/*
 * Declares the screen actions that StoresPresenter triggers through its generated view state:
 * progress, messages, store lists and location prompts.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel

interface StoresView: MvpView {
    fun showMessage(messageId: Int)
    fun showProgress()
    fun hideProgress()
    fun fillDefaultStore(store: StoreModel)
    fun fillStores(stores: List<StoreModel>)
    fun changeLabelToNearStores()
    fun requestGeoPermissions()
    /**
     * Callers that leave out the flag get true.
     */
    fun checkEnableLocation(isNeedRequest: Boolean = true)
    fun requestGeoTurnOn()
}
