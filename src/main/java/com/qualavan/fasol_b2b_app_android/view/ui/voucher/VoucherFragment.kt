/*
 * Shows a horizontally paged list of vouchers with a dot indicator, a back button and an
 * empty-state text. The presenter is injected by the binder through provideVoucherPresenter. Once
 * the view exists, onViewCreated wires the list and then asks the presenter for items. The items
 * come back through initVouchers and are handed to the adapter. The adapter is created lazily from
 * the presenter and survives view recreation, so the indicator's observer is removed in
 * onDestroyView.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherItemModel
import com.qualavan.fasol_b2b_app_android.presenter.voucher.VoucherPresenter
import com.qualavan.fasol_b2b_app_android.presenter.voucher.VoucherView
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.voucher.adapter.VoucherPagerAdapter
import me.relex.circleindicator.CircleIndicator2

class VoucherFragment : MvpAppCompatFragment(), VoucherView {

    @ProvidePresenter
    fun provideVoucherPresenter(): VoucherPresenter {
        return VoucherPresenter()
    }

    @InjectPresenter
    lateinit var presenter: VoucherPresenter

    /**
     * Lazy so it is built only after the presenter has been injected; touching it earlier would
     * throw on the uninitialized lateinit field.
     */
    private val vouchersAdapter: VoucherPagerAdapter by lazy {
        VoucherPagerAdapter(presenter)
    }

    companion object {
        const val EXTRA_VOUCHERS = "extra_vouchers"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.voucher_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setOnClickListeners()
        initVouchersRv(view)

        // Requested after the list is wired, so the result reaching initVouchers finds the list
        // and indicator already set up.
        presenter.getVoucherItems()
    }


    private fun initVouchersRv(view: View) {
        with(requireView().findViewById<RecyclerView>(R.id.voucherRv)) {
            layoutManager =
                LinearLayoutManager(
                    this.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            adapter = vouchersAdapter
        }

        // PagerSnapHelper settles scrolling on one item at a time, like a pager. The same helper
        // is given to the indicator so it can tell which item is current.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.voucherRv))

        val indicator: CircleIndicator2 = view.findViewById(R.id.voucher_indicator)
        indicator.attachToRecyclerView(requireView().findViewById(R.id.voucherRv), snapHelper)
        // Lets the indicator update its dot count whenever setVoucherItems changes the data.
        vouchersAdapter.registerAdapterDataObserver(indicator.adapterDataObserver)

    }

    private fun setOnClickListeners() {
        // If the host activity is not a MainActivity, the safe cast yields null and the click does
        // nothing.
        requireView().findViewById<View>(R.id.voucherBackButton).setOnClickListener {
            (activity as? MainActivity)?.onBackPressed()
        }
    }

    override fun initVouchers(data: List<VoucherItemModel>) {
        // The progress bar is hidden once any result arrives, and exactly one of the list and the
        // empty text is shown. For example, an empty list shows only emptyVouchersTv.
        requireView().findViewById<ProgressBar>(R.id.voucherProgressBar).visibility = View.GONE
        requireView().findViewById<View>(R.id.voucherRv).visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.emptyVouchersTv).visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        vouchersAdapter.setVoucherItems(data)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the indicator of this view stops observing it.
        vouchersAdapter.unregisterAdapterDataObserver(requireView().findViewById<CircleIndicator2>(R.id.voucher_indicator).adapterDataObserver)
        super.onDestroyView()
    }

}
