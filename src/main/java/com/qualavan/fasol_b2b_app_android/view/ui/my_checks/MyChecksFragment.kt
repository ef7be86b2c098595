/*
 * Shows the user's checks grouped by address, with a spinner to narrow the list. When the view is
 * created it asks ChecksPresenter for the checks, and the presenter answers through the ChecksView
 * methods to show the list, the filter choices, an empty message, errors or the loader. Each time
 * the list is rebuilt, a new ConcatAdapter is filled with pairs of adapters: an address header,
 * then that address's info list. The spinner's chosen position is stored in selectedItem and
 * passed to the presenter. Tapping an info row opens its guest link.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.my_checks

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksInfoItemModel
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksModel
import com.qualavan.fasol_b2b_app_android.presenter.my_checks.ChecksPresenter
import com.qualavan.fasol_b2b_app_android.presenter.my_checks.ChecksView
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity

class MyChecksFragment : MvpAppCompatFragment(), ChecksView {

    @InjectPresenter
    lateinit var presenter: ChecksPresenter

    /**
     * Replaced with a fresh instance by createConcatAdapter on every list rebuild. It stays null
     * until the first rebuild.
     */
    private var myChecksAdapter: ConcatAdapter? = null

    /**
     * Lazy, because requireContext() is only valid once the fragment is attached.
     */
    private val spinnerAdapter by lazy {
        object : ArrayAdapter<String>(
            requireContext(),
            R.layout.select_address_drop_down,
            mutableListOf(),
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // Passing null instead of convertView makes the base adapter inflate a new row
                // every time. The background is then set by comparing the row's position with
                // selectedItem.
                val dropDownView = super.getDropDownView(position, null, parent)
                dropDownView.setBackgroundColor(
                    getSpinnerItemBackgroundColor(
                        position == selectedItem
                    )
                )
                return dropDownView
            }
        }
    }

    /**
     * -1 matches no spinner position, so no dropdown row is highlighted until onItemSelected
     * stores one.
     */
    var selectedItem = -1

    @ProvidePresenter
    fun provideChecksPresenter(): ChecksPresenter {
        return ChecksPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_my_checks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading with the localized "all" filter label. If the EXTRA_NUMBERS argument is
        // missing or is not a Collection, an empty list is sent.
        presenter.getMyChecks(
            getString(R.string.filter_all),
            (arguments?.get(EXTRA_NUMBERS) as? Collection<String>)?.toList() ?: listOf()
        )
        handleBackPressed()
        initMyChecksRv()
    }

    private fun handleBackPressed() {
        requireView().findViewById<View>(R.id.newsListBackButton).setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun initMyChecksRv() {
        requireView().findViewById<RecyclerView>(R.id.checksRv).apply {
            // Sets whatever myChecksAdapter holds now, which is null unless showChecksItems has
            // already run. showChecksItems reassigns the adapter itself.
            adapter = myChecksAdapter
            layoutManager = LinearLayoutManager(this@MyChecksFragment.context)
        }
    }

    /**
     * Every call discards the previous ConcatAdapter, so the list shows only the items passed in.
     */
    override fun showChecksItems(items: List<MyChecksModel>) {
        requireView().apply {
            findViewById<View>(R.id.shopAddressesHint).visibility = View.VISIBLE
            findViewById<View>(R.id.checksRv).visibility = View.VISIBLE
            findViewById<View>(R.id.emptyChecksTv).visibility = View.GONE
        }
        createConcatAdapter()
        requireView().findViewById<RecyclerView>(R.id.checksRv).adapter = myChecksAdapter
        // Each check takes two slots: the address header followed by its info list
        items.forEachIndexed { index, item ->
            myChecksAdapter?.addAdapter(
                index * 2,
                createHeaderItem(presenter.removeIndexCodeFromAddress(item.address))
            )
            // For index 1, the header goes to slot 2 and the info list to slot 3. Slots are filled
            // in ascending order, so each insert index equals the current adapter count.
            myChecksAdapter?.addAdapter(
                index * 2 + 1,
                createInfoItem(item.code, item.info)
            )
        }
    }

    override fun initMyChecksFilter(filters: List<String>) {
        requireView().findViewById<Spinner>(R.id.shopAddressesFilter).apply {
            visibility = View.VISIBLE
            // Clearing first keeps repeated calls from duplicating the filter labels.
            spinnerAdapter.clear()
            spinnerAdapter.addAll(filters)
            adapter = spinnerAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    // Stored before filtering so the dropdown highlights this row the next time it
                    // opens.
                    this@MyChecksFragment.selectedItem = position
                    presenter.filter(position)
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }

            }
        }
    }

    /**
     * Hides the filter and its hint as well as the list, so only the empty text stays visible.
     */
    override fun showEmptyMessage() {
        requireView().apply {
            findViewById<View>(R.id.shopAddressesHint).visibility = View.GONE
            findViewById<View>(R.id.shopAddressesFilter).visibility = View.GONE
            findViewById<View>(R.id.checksRv).visibility = View.GONE
            findViewById<View>(R.id.emptyChecksTv).visibility = View.VISIBLE
        }
    }

    override fun showErrorMessage(msg: Int) {
        Toast.makeText(requireContext(), resources.getString(msg), Toast.LENGTH_SHORT).show()
    }

    /**
     * Loading is delegated to the host activity. If the host is not a MainActivity, the call does
     * nothing.
     */
    override fun showLoader(isLoading: Boolean) {
        val activity = activity as? MainActivity
        if (isLoading)
            activity?.showLoading()
        else
            activity?.hideLoading()
    }

    /**
     * showChecksItems builds its own fresh ConcatAdapter, so the list ends up with only this
     * check's header and info.
     */
    override fun showFilteredItem(item: MyChecksModel, position: Int) {
        createConcatAdapter()
        requireView().findViewById<RecyclerView>(R.id.checksRv).adapter = myChecksAdapter

        showChecksItems(
            listOf(item)
        )
    }

    private fun createHeaderItem(item: String) =
        MyChecksHeaderAdapter(item)

    private fun createInfoItem(
        code: String,
        items: List<MyChecksInfoItemModel>
    ): MyChecksItemAdapter {
        return MyChecksItemAdapter(
            code,
            items,
            ::onItemClicked
        )
    }

    /**
     * The selected spinner row gets the blue_light_transparent color resource, and every other row
     * is white.
     */
    private fun getSpinnerItemBackgroundColor(isSelected: Boolean) = when {
        isSelected -> resources.getColor(R.color.blue_light_transparent)
        else -> Color.WHITE
    }

    private fun createConcatAdapter() {
        myChecksAdapter = ConcatAdapter()
    }

    /**
     * Hands the entry's guestLink to whatever app handles ACTION_VIEW for that URI.
     */
    private fun onItemClicked(item: MyChecksInfoItemModel) {
        ContextCompat.startActivity(
            requireContext(),
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(item.guestLink)
            ),
            null
        )
    }

    companion object {
        const val EXTRA_NUMBERS = "EXTRA_NUMBERS"
    }
}
