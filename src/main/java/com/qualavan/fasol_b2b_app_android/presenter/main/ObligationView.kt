/*
 * Declares what the obligation view must handle: progress, username and contracts, banners,
 * obligations, cashback, showing or hiding the credit card, and a dialog. No method carries a
 * StateStrategyType annotation, and the matching view state uses AddToEndStrategy for every one of
 * them.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationModel

interface ObligationView : MvpView {
    
    fun showProgress()
    
    fun hideProgress()
    
    fun fillUsername(name: String)
    
    fun fillContracts(contracts: List<ContractInfoModel>, isNeedList: Boolean)
    
    fun showBannerDialog(url: String)
    
    fun hideBanners()
    
    fun openAuthorizationScreen()
    
    fun fillUserObligations(data: ObligationModel)
    
    fun fillCashbackInfo(cashbackModel: CashbackModel)
    
    fun fillCreditCard(data: String)
    
    fun hideCreditCardSection()
    
    fun showRocketCredsDialog()
}
