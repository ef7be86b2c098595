package com.qualavan.fasol_b2b_app_android.util

import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * True while no view is attached. The hand-written `$$State` classes call it before handing a
 * command to the views; Moxy 1.5.5's MvpViewState has no such member.
 */
fun MvpViewState<*>.hasNotView(): Boolean = views.isNullOrEmpty()
