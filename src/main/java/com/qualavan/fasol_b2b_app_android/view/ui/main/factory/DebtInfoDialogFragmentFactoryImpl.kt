/*
 * Builds a DebtInfoDialogFragment and stores the items as its arguments Bundle under
 * EXTRA_DEBT_ITEMS. The list survives fragment recreation, and the dialog reads it back with the
 * same key.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.factory

import android.os.Bundle
import com.qualavan.fasol_b2b_app_android.model.data_models.DebtMonthItemModel
import com.qualavan.fasol_b2b_app_android.view.ui.main.dialog.DebtInfoDialogFragment

class DebtInfoDialogFragmentFactoryImpl : DebtInfoDialogFragmentFactory() {
    override fun buildDebtInfoDialogFragment(debtMonthItems: ArrayList<DebtMonthItemModel>): DebtInfoDialogFragment {
        return DebtInfoDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(
                    DebtInfoDialogFragment.EXTRA_DEBT_ITEMS,
                    debtMonthItems
                )
            }
        }
    }
}
