/*
 * Filter choices that CashbackPresenter.applyFilter maps to the bonus lists it keeps.
 */
package com.qualavan.fasol_b2b_app_android.presenter.cashback

enum class CashbackFilter {
    ALL,
    ACTIVE,
    CHARGE,
    WITHDRAW
}
