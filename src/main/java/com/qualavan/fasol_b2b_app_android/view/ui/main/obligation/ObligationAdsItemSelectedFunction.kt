/*
 * One-argument function object that passes each BannerItemModel it receives to the wrapped
 * ObligationFragment's onAdsItemSelected. The superclass records the arity, receiver, owner class,
 * method name and signature that describe this reference.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.obligation

import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ObligationAdsItemSelectedFunction(
    fragment: ObligationFragment
) :
    FunctionReferenceImpl(
        1,
        fragment,
        ObligationFragment::class.java,
        "onAdsItemSelected",
        "onAdsItemSelected(Lcom/qualavan/fasol_b2b_app_android/data/main/model/BannerItemModel;)V",
        0
    ), Function1<BannerItemModel, Any?> {

    private val fragment: ObligationFragment = fragment

    override fun invoke(p1: BannerItemModel) {
        fragment.onAdsItemSelected(p1)
    }
}
