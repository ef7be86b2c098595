/*
 * Shows a bottom sheet that lists the debt month items passed in its arguments under
 * EXTRA_DEBT_ITEMS. The close button dismisses the sheet. The RecyclerView shows one vertical
 * list: rows from DebtHeaderAdapter come first, then rows from DebtInfoAdapter built from those
 * items.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.DebtMonthItemModel
import com.qualavan.fasol_b2b_app_android.view.ui.main.adapters.DebtHeaderAdapter
import com.qualavan.fasol_b2b_app_android.view.ui.main.adapters.DebtInfoAdapter

class DebtInfoDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Bundle key that the factory writes the item list under and debtAdapter reads it from, so
         * both sides must use this constant.
         */
        const val EXTRA_DEBT_ITEMS = "EXTRA_DEBT_ITEMS"
    }

    /**
     * Built lazily on first access in initDebtItemsRv, after the arguments are already attached.
     * If the arguments or the list are missing, DebtInfoAdapter gets an empty list and only the
     * header section remains.
     */
    private val debtAdapter by lazy {
        ConcatAdapter(*arrayOf<RecyclerView.Adapter<*>>()).apply {
            addAdapter(0, DebtHeaderAdapter())
            addAdapter(1, DebtInfoAdapter(arguments?.getParcelableArrayList<DebtMonthItemModel>(EXTRA_DEBT_ITEMS)?.toList() ?: emptyList()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.debt_details_info_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            initOnCloseBtnClickListener(findViewById(R.id.btnCloseInfoDialog))
            initDebtItemsRv(findViewById(R.id.debtInfoRv))
        }
    }

    private fun initDebtItemsRv(debtRv: RecyclerView) {
        debtRv.apply {
            adapter = debtAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun initOnCloseBtnClickListener(btnCloseInfoDialog: ImageView) {
        btnCloseInfoDialog.setOnClickListener {
            // Unlike dismiss(), this does not throw when the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
