package com.qualavan.fasol_b2b_app_android.view.ui.main.obligation

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.network.ObligationRequestModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationModel
import com.qualavan.fasol_b2b_app_android.model.data_models.getCashbackSum
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.main.ObligationPresenter
import com.qualavan.fasol_b2b_app_android.presenter.main.ObligationView
import com.qualavan.fasol_b2b_app_android.presenter.wallet.WalletPresenter
import com.qualavan.fasol_b2b_app_android.util.asBannerUrl
import com.qualavan.fasol_b2b_app_android.util.generateBarcode
import com.qualavan.fasol_b2b_app_android.util.loadImage
import com.qualavan.fasol_b2b_app_android.view.custom.BonusProgressDrawable
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.adapters.AdAdapter
import com.qualavan.fasol_b2b_app_android.view.ui.main.factory.DebtInfoDialogFragmentFactoryImpl
import com.qualavan.fasol_b2b_app_android.view.ui.my_checks.MyChecksFragment
import com.qualavan.fasol_b2b_app_android.view.ui.rocket.RocketCredsDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The main screen: the franchisee's obligations for the chosen month and contract, debts, cashback,
 * the card barcode, banners, and the entries to the sub-screens. Its data comes from MainActivity's
 * ObligationViewModel, shared through the activity's view model store.
 */
class ObligationFragment : MvpAppCompatFragment(), ObligationView {

    /**
     * Set by Moxy from provideObligationPresenter; being lateinit, reading it before the
     * fragment's onCreate throws.
     */
    @InjectPresenter
    lateinit var presenter: ObligationPresenter

    @ProvidePresenter
    fun provideObligationPresenter(): ObligationPresenter = ObligationPresenter()

    /**
     * Built lazily on first read, from the store and factory given here rather than the fragment's
     * own store.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel: ObligationViewModel by createViewModelLazy(
        ObligationViewModel::class,
        ObligationActivityViewModelStore(this) as () -> ViewModelStore,
        ObligationActivityViewModelFactory(this)::invoke
    )

    /**
     * Null while detached or hosted by another activity; each use is a safe call, so those actions
     * then do nothing.
     */
    private val mainActivity get() = activity as? MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_obligation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the banner adapters must exist before the observers run, since
        // fillBanners casts the adapter to AdAdapter.
        initBanners()
        initButtons()
        initObservers()
    }

    private fun initBanners() {
        listOf(R.id.topBannersRv, R.id.educationBannersRv).forEach { id ->
            requireView().findViewById<RecyclerView>(id).apply {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                adapter = AdAdapter(requireContext(), ObligationAdsItemSelectedFunction(this@ObligationFragment)::invoke)
            }
        }
    }

    private fun initButtons() = with(requireView()) {
        findViewById<Button>(R.id.previousMonthButton).setOnClickListener { shiftMonth(-1) }
        findViewById<Button>(R.id.nextMonthButton).setOnClickListener { shiftMonth(1) }
        findViewById<Button>(R.id.debtInfoButton).setOnClickListener {
            // Debt items are read at tap time, so the dialog shows the latest loaded data.
            DebtInfoDialogFragmentFactoryImpl().buildDebtInfoDialogFragment(viewModel.getDebtItems())
                .show(childFragmentManager, DEBT_INFO_TAG)
        }
        findViewById<TextView>(R.id.cashbackTv).setOnClickListener {
            openSubScreen(R.id.action_obligationFragment_to_cashbackFragment)
        }
        findViewById<Button>(R.id.gPayButton).setOnClickListener {
            presenter.addToGPay(WalletPresenter(requireActivity()))
        }
        findViewById<Button>(R.id.storesButton).setOnClickListener {
            openSubScreen(R.id.action_obligationFragment_to_storesFragment)
        }
        findViewById<Button>(R.id.checksButton).setOnClickListener {
            // Before user info loads, this passes one empty number, not an empty list.
            val numbers = arrayListOf(viewModel.userInfoLiveData.value?.customerNumber ?: "")
            openSubScreen(
                R.id.action_obligationFragment_to_myChecksFragment,
                bundleOf(MyChecksFragment.EXTRA_NUMBERS to numbers)
            )
        }
        findViewById<Button>(R.id.vouchersButton).setOnClickListener {
            openSubScreen(R.id.action_obligationFragment_to_voucherFragment)
        }
        findViewById<Button>(R.id.scannerButton).setOnClickListener { mainActivity?.openScanner() }
        findViewById<Button>(R.id.rocketButton).setOnClickListener { showRocketCredsDialog() }
    }

    private fun initObservers() = with(viewModel) {
        // Observers are bound to the view's lifecycle, so a recreated view gets each latest value
        // again.
        loadingLiveData.observe(viewLifecycleOwner) { if (it) showProgress() else hideProgress() }
        userInfoLiveData.observe(viewLifecycleOwner) { it?.let { user -> fillUsername(user.name) } }
        // The spinner is needed only with more than one contract; null is treated as no contracts.
        userContractLiveData.observe(viewLifecycleOwner) { fillContracts(it.orEmpty(), (it?.size ?: 0) > 1) }
        selectedMonthYearLiveData.observe(viewLifecycleOwner) { (month, year) ->
            val calendar = Calendar.getInstance().apply { set(year, month - 1, 1) }
            requireView().findViewById<TextView>(R.id.monthTv).text =
                SimpleDateFormat("LLLL yyyy", Locale("ru")).format(calendar.time)
        }
        // Obligation data loads only once both a month and a contract are chosen.
        selectedObligationParamsLiveData.observe(viewLifecycleOwner) { (monthYear, contract) ->
            if (monthYear != null && contract != null) {
                updateObligationData(
                    ObligationRequestModel(
                        year = monthYear.second,
                        month = monthYear.first,
                        contractNumber = contract.contractNumber,
                        contractId = contract.id
                    )
                )
            }
        }
        obligationLiveData.observe(viewLifecycleOwner) { obligation ->
            if (obligation != null) fillUserObligations(obligation) else clearObligations()
        }
        cashbackInfoLiveData.observe(viewLifecycleOwner) { it?.let { cashback -> fillCashbackInfo(cashback) } }
        topBannersLiveData.observe(viewLifecycleOwner) { fillBanners(R.id.topBannersRv, it.orEmpty()) }
        educationBannersLiveData.observe(viewLifecycleOwner) { fillBanners(R.id.educationBannersRv, it.orEmpty()) }
        // Shown at most once per activity: the flag is set before the dialog, and a null
        // mainActivity shows nothing.
        firstBannerLiveData.observe(viewLifecycleOwner) { banners ->
            val banner = banners?.firstOrNull()
            if (banner != null && mainActivity?.isBannerShown == false) {
                mainActivity?.isBannerShown = true
                showBannerDialog(banner.url.asBannerUrl())
            }
        }
        popUpLiveData.observe(viewLifecycleOwner) { popUp ->
            popUp ?: return@observe
            AlertDialog.Builder(requireContext())
                .setTitle(popUp.title)
                .setMessage(popUp.text)
                .setPositiveButton(popUp.btnText ?: getString(R.string.ok)) { _, _ -> popUp.link?.let { openLink(it) } }
                .show()
            // The id is saved and the value cleared so a recreated view does not show the same
            // pop-up; the null then returns early above.
            saveShownPopUpId(popUp.id)
            popUpLiveData.value = null
        }
        // Compared with true because the value may be null.
        signOutLiveData.observe(viewLifecycleOwner) { if (it == true) openAuthorizationScreen() }
    }

    private fun shiftMonth(delta: Int) {
        val (month, year) = viewModel.selectedMonthYearLiveData.value ?: return
        // Calendar carries the year: month 12 plus 1 becomes month 1 of the next year, and month 1
        // minus 1 becomes month 12 of the previous one.
        val calendar = Calendar.getInstance().apply { set(year, month - 1, 1); add(Calendar.MONTH, delta) }
        viewModel.selectedMonthYearLiveData.value = Pair(calendar[Calendar.MONTH] + 1, calendar[Calendar.YEAR])
    }

    private fun openSubScreen(actionId: Int, args: Bundle? = null) {
        // Runs before navigate, so the sub-screen opens without the bottom bar.
        mainActivity?.hideBottomBarAndChangeStatusBarColor()
        findNavController().navigate(actionId, args)
    }

    private fun fillBanners(recyclerId: Int, banners: List<BannerItemModel>) {
        val recycler = requireView().findViewById<RecyclerView>(recyclerId)
        (recycler.adapter as AdAdapter).setData(banners)
        // An empty list hides its strip.
        recycler.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun clearObligations() = with(requireView()) {
        findViewById<TextView>(R.id.obligationTv).setText(R.string.no_obligation)
        findViewById<TextView>(R.id.bonusTv).text = ""
        findViewById<TextView>(R.id.debtTv).text = ""
        findViewById<ImageView>(R.id.obligationProgress).setImageDrawable(null)
    }

    private fun openLink(link: String) {
        // A link no app can open, or any other failure, is only logged.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
            .onFailure { it.printStackTrace() }
    }

    /**
     * Opens the tapped banner's link.
     */
    fun onAdsItemSelected(item: BannerItemModel) {
        openLink(item.link)
    }

    override fun showProgress() {
        mainActivity?.showLoading()
    }

    override fun hideProgress() {
        mainActivity?.hideLoading()
    }

    override fun fillUsername(name: String) {
        requireView().findViewById<TextView>(R.id.userNameTv).text = name
    }

    /**
     * The spinner shows only when there is a choice; the first contract is selected at first.
     */
    override fun fillContracts(contracts: List<ContractInfoModel>, isNeedList: Boolean) {
        val spinner = requireView().findViewById<Spinner>(R.id.contractSpinner)
        spinner.visibility = if (isNeedList) View.VISIBLE else View.GONE
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, contracts)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val contract = contracts[position]
                // onItemSelected also fires for selections made in code, as below; this check
                // skips re-storing and re-posting the same contract.
                if (viewModel.selectedContractsLiveData.value != contract) {
                    UserPreference.contractNumber = contract.contractNumber
                    viewModel.selectedContractsLiveData.value = contract
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // indexOf uses equality, so a refreshed list keeps the chosen contract; otherwise the
        // first one is chosen, and an empty list selects nothing.
        val selected = contracts.indexOf(viewModel.selectedContractsLiveData.value)
        if (selected >= 0) spinner.setSelection(selected)
        else contracts.firstOrNull()?.let { spinner.setSelection(0); viewModel.selectedContractsLiveData.value = it }
    }

    override fun showBannerDialog(url: String) {
        val image = ImageView(requireContext()).apply { adjustViewBounds = true }
        image.loadImage(url, UserPreference.accessToken)
        AlertDialog.Builder(requireContext()).setView(image).setPositiveButton(R.string.ok, null).show()
    }

    override fun hideBanners() {
        requireView().findViewById<View>(R.id.topBannersRv).visibility = View.GONE
        requireView().findViewById<View>(R.id.educationBannersRv).visibility = View.GONE
    }

    override fun openAuthorizationScreen() {
        mainActivity?.openAuthorizationScreen()
    }

    override fun fillUserObligations(data: ObligationModel) = with(requireView()) {
        findViewById<TextView>(R.id.obligationTv).text =
            getString(R.string.obligation_figures, data.fulfillment.toString(), data.target.toString())
        findViewById<TextView>(R.id.bonusTv).text =
            getString(R.string.obligation_bonus, data.obtainedBonus.toString(), data.nextBonus.toString())
        // A missing debt shows 0.
        findViewById<TextView>(R.id.debtTv).text = getString(R.string.debt_sum, data.debt?.debtSum ?: "0")
        // The drawable's level runs 0..10000 for 0..100 percent of the target.
        val level = if (data.target > 0) (data.fulfillment / data.target * 10000).toInt().coerceIn(0, 10000) else 0
        // A target of 0 or less gives an empty bar, and fulfillment past the target stays at a
        // full bar.
        findViewById<ImageView>(R.id.obligationProgress).setImageDrawable(BonusProgressDrawable().apply { setLevel(level) })
    }

    override fun fillCashbackInfo(cashbackModel: CashbackModel) {
        // No ops entry or no data shows a cashback of 0.
        val sum = cashbackModel.ops.firstOrNull()?.data?.getCashbackSum() ?: 0
        requireView().findViewById<TextView>(R.id.cashbackTv).text = getString(R.string.cashback_sum, sum)
    }

    override fun fillCreditCard(data: String) {
        requireView().findViewById<View>(R.id.creditCardContainer).visibility = View.VISIBLE
        // The barcode bitmap is rebuilt from the string on every call.
        requireView().findViewById<ImageView>(R.id.creditCardBarcode).setImageBitmap(data.generateBarcode(requireContext()))
    }

    override fun hideCreditCardSection() {
        requireView().findViewById<View>(R.id.creditCardContainer).visibility = View.GONE
    }

    override fun showRocketCredsDialog() {
        RocketCredsDialog().show(childFragmentManager, RocketCredsDialog.TAG)
    }

    companion object {
        /**
         * Tag for the debt dialog in childFragmentManager.
         */
        private const val DEBT_INFO_TAG = "DebtInfoDialogFragment"
    }
}
