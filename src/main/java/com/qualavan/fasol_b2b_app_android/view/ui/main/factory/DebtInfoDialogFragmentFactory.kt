/*
 * Declares a single operation that builds the debt info dialog from month items and leaves the
 * packing of its arguments to subclasses.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.factory

import com.qualavan.fasol_b2b_app_android.model.data_models.DebtMonthItemModel
import com.qualavan.fasol_b2b_app_android.view.ui.main.dialog.DebtInfoDialogFragment

abstract class DebtInfoDialogFragmentFactory {
    abstract fun buildDebtInfoDialogFragment(debtMonthItems: ArrayList<DebtMonthItemModel>): DebtInfoDialogFragment
}
