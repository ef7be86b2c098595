/*
 * Shows the user's cashback: a bonus total and a list of records that the presenter can filter.
 * The presenter is attached through CashbackFragment$$PresentersBinder and calls back into the
 * CashbackView methods. showAllCashbackInfo fills both the total and the list, while
 * showFilteredData refills only the list. Both go through updateAdapter, which toggles an
 * empty-list placeholder whose text depends on the active filter. A popup menu on the filter label
 * picks the filter, and the host activity shows the loading indicator when it is a MainActivity.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.cashback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackData
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackUiModel
import com.qualavan.fasol_b2b_app_android.model.data_models.getAllSortedDataByFromDate
import com.qualavan.fasol_b2b_app_android.model.data_models.getCashbackSum
import com.qualavan.fasol_b2b_app_android.presenter.cashback.CashbackFilter
import com.qualavan.fasol_b2b_app_android.presenter.cashback.CashbackPresenter
import com.qualavan.fasol_b2b_app_android.presenter.cashback.CashbackView
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.adapters.CashbackAdapter

class CashbackFragment : MvpAppCompatFragment(),
    CashbackView {

    /**
     * Assigned through the binder's bind. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: CashbackPresenter
    /**
     * Belongs to the fragment, not the view, so a recreated RecyclerView gets the same adapter
     * with its current items.
     */
    private val cashbackAdapter = CashbackAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cashback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.cashbackListView).also {
            it.adapter = cashbackAdapter
            it.layoutManager = LinearLayoutManager(activity)
        }
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.cashbackDataFilter).setOnClickListener {
            val popupMenu = PopupMenu(it.context, requireView().findViewById(R.id.cashbackDataFilter))

            popupMenu.menuInflater.inflate(R.menu.cashback_filter_popup_menu, popupMenu.menu)
            // The chosen item's title becomes the label text before the presenter is asked to
            // filter. A menu id outside the four cases only changes the label. Returning true
            // marks the click as handled.
            popupMenu.setOnMenuItemClickListener { item ->
                requireView().findViewById<TextView>(R.id.cashbackDataFilter).text = item.title

                when(item.itemId) {
                    R.id.active_cashback_filter -> presenter.applyFilter(CashbackFilter.ACTIVE)
                    R.id.all_cashback_filter -> presenter.applyFilter(CashbackFilter.ALL)
                    R.id.charge_cashback_filter -> presenter.applyFilter(CashbackFilter.CHARGE)
                    R.id.withdraw_cashback_filter -> presenter.applyFilter(CashbackFilter.WITHDRAW)
                }

                return@setOnMenuItemClickListener true
            }

            popupMenu.show()
        }

        requireView().findViewById<View>(R.id.cashbackListBackButton).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * The placeholder is hidden first and shown again only for an empty list, so a non-empty
     * result after an empty one removes the message. For example, WITHDRAW with no records shows
     * no_withdraw_cashback.
     */
    private fun updateAdapter(cashbackList: List<CashbackData>, filter: CashbackFilter) {
        hideEmptyCashPlaceholder()
        cashbackAdapter.setItems(cashbackList)
        if (cashbackList.isEmpty())
            showEmptyCashPlaceholder(filter)
    }

    private fun showEmptyCashPlaceholder(filter: CashbackFilter) {
        requireView().findViewById<TextView>(R.id.emptyCashPlaceholder).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.emptyCashPlaceholder)
            .setText(
                when (filter) {
                    CashbackFilter.CHARGE     -> R.string.no_charge_cashback
                    CashbackFilter.WITHDRAW   -> R.string.no_withdraw_cashback
                    CashbackFilter.ACTIVE     -> R.string.no_active_cashback
                    else                      -> R.string.no_cashback
                }
            )
    }

    private fun hideEmptyCashPlaceholder() {
        requireView().findViewById<TextView>(R.id.emptyCashPlaceholder).visibility = View.GONE
    }

    /**
     * The as? cast turns both progress calls into no-ops when the host activity is not a
     * MainActivity.
     */
    override fun showProgress() {
        (activity as? MainActivity)?.showLoading()
    }

    override fun hideProgress() {
        (activity as? MainActivity)?.hideLoading()
    }

    /**
     * The sum from getCashbackSum is put into the your_having_bonus format string. The list is
     * shown in the order that getAllSortedDataByFromDate returns.
     */
    override fun showAllCashbackInfo(cashbackUiModel: CashbackUiModel, filter: CashbackFilter) {
        requireView().findViewById<TextView>(R.id.userHavingBonus).text =
                String.format(resources.getString(R.string.your_having_bonus), cashbackUiModel.getCashbackSum())
        updateAdapter(cashbackUiModel.getAllSortedDataByFromDate(), filter)
    }

    /**
     * Unlike showAllCashbackInfo, this leaves the bonus total text unchanged.
     */
    override fun showFilteredData(cashbackUiModel: CashbackUiModel, filter: CashbackFilter) {
        updateAdapter(cashbackUiModel.getAllSortedDataByFromDate(), filter)
    }

    /**
     * messageId is a string resource id, resolved through the fragment's resources.
     */
    override fun showMessage(messageId: Int) {
        Toast.makeText(requireContext(), resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }
}
