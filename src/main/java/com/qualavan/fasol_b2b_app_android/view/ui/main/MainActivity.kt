/*
 * Hosts the main screen: a bottom navigation bar wired to a NavHostFragment, plus an
 * ObligationViewModel that is seeded with the current month and year and asked to load user,
 * contract and banner data. onCreate runs its steps in a fixed order: observers are attached,
 * navigation is wired, the badge count is fetched, the push token is refreshed, the broadcast
 * receiver is registered, and then the notification stored in UserPreference picks the starting
 * tab. The bar and the nav controller stay in step both ways: selecting an item navigates, and
 * destination changes check the matching item. Subscriptions and the receiver are released in
 * onDestroy.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.arellomobile.mvp.MvpAppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.PERMISSION_REQUEST_CODE
import com.qualavan.fasol_b2b_app_android.model.data_models.FirebaseToken
import com.qualavan.fasol_b2b_app_android.model.data_models.Notification
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.main.MainView
import com.qualavan.fasol_b2b_app_android.presenter.wallet.WalletPresenter
import com.qualavan.fasol_b2b_app_android.view.ui.login.AuthorizationActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.obligation.ObligationViewModel
import com.qualavan.fasol_b2b_app_android.view.ui.news.NewsListFragment
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.ScannerContainerActivity
import com.yandex.metrica.YandexMetrica
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : MvpAppCompatActivity(), MainView {

    /**
     * Found among the nav host's child fragments; the !! and single() throw if the host is absent
     * or there is not exactly one NewsListFragment, so it may only be read while that screen is
     * shown.
     */
    private val newsListFragment: NewsListFragment
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .childFragmentManager.fragments.filterIsInstance<NewsListFragment>().single()
    /**
     * Collects every Rx subscription this activity starts, so onDestroy can dispose them together.
     */
    private var disposables = CompositeDisposable()
    private val repository = RepositoryImpl()
    /**
     * Supplied by the Koin viewModel delegate, so the instance outlives configuration changes of
     * this activity.
     */
    private val fragmentViewModel: ObligationViewModel by viewModel()
    private lateinit var receiver: BroadcastReceiver

    /**
     * Resolved again on each read; the cast throws if fragment_container holds anything other than
     * a NavHostFragment.
     */
    private val navController: NavController
        get() {
            val navHost =
                supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
            return navHost.navController
        }
    var isBannerShown: Boolean = false


    @RequiresApi(Build.VERSION_CODES.R)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Calendar.MONTH counts from 0, so the +1 gives a 1-based month: in March the posted pair
        // is (3, year).
        fragmentViewModel.selectedMonthYearLiveData.postValue(
            Pair(
                Calendar.getInstance()[Calendar.MONTH] + 1,
                Calendar.getInstance()[Calendar.YEAR]
            )
        )
        YandexMetrica.setUserProfileID(UserPreference.userCardNumber)
        loadInfo()
        initObservers()
        initNavigation()
        getNotificationCount()
        refreshFirebaseToken()
        observeReceiver()
        getActualFragment()

    }

    private fun loadInfo() {
        fragmentViewModel.getUserInfo()
        fragmentViewModel.getContractInfo()
        fragmentViewModel.getTopBanners()
        fragmentViewModel.getEducationBanners()
        fragmentViewModel.getFirstBanner()
        fragmentViewModel.loadFirstPopUp()
    }

    /**
     * All LiveData are observed with this activity as owner, so callbacks stop once it is
     * destroyed. Only the userInfoLiveData and errorLiveData observers do anything; the rest have
     * empty bodies.
     */
    private fun initObservers() = with(fragmentViewModel) {
        userInfoLiveData.observe(this@MainActivity) {
            if (it != null) {
                // Cashback info is requested only after user info arrives, and again each time a
                // non-null value is posted.
                fragmentViewModel.getCashbackInfo()
            }
        }
        userContractLiveData.observe(this@MainActivity) {
        }
        errorLiveData.observe(this@MainActivity) { messageId ->
            if (messageId != null) {
                showMessage(messageId)
                // Posting null afterwards stops the same message from showing again when the last
                // value is redelivered, for example after rotation. The null check makes that
                // second delivery do nothing.
                fragmentViewModel.errorLiveData.postValue(null)
            }
        }
        firstBannerLiveData.observe(this@MainActivity) {

        }
        topBannersLiveData.observe(this@MainActivity) { }
        educationBannersLiveData.observe(this@MainActivity) { }
        signOutLiveData.observe(this@MainActivity) { }
        selectedMonthYearLiveData.observe(this@MainActivity) { }
        selectedContractsLiveData.observe(this@MainActivity) { }
        selectedObligationParamsLiveData.observe(this@MainActivity) { }
        obligationLiveData.observe(this@MainActivity) { }
        loadingLiveData.observe(this@MainActivity) { }
    }

    fun showLoading() {
        findViewById<ProgressBar>(R.id.mainProgressBar).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<ProgressBar>(R.id.mainProgressBar).visibility = View.GONE
    }

    private fun initNavigation() {
        val bottomNavigationView =
            findViewById<BottomNavigationView>(ru.myfasol.b2b.R.id.mainBottomBar)
        bottomNavigationView.setOnItemSelectedListener { menuItem ->
            // Selecting the item of the current destination again is ignored
            if (navController.currentDestination?.id != menuItem.itemId) {
                when (menuItem.itemId) {
                    R.id.discountFragment -> navController.navigate(R.id.discountFragment)
                    R.id.notificationFragment -> navController.navigate(R.id.notificationFragment)
                    R.id.obligationFragment -> navController.navigate(R.id.obligationFragment)
                    R.id.newsFragment -> navController.navigate(R.id.newsFragment)
                }
                // Returning true lets the bar mark the item as selected; returning false leaves
                // the current selection unchanged.
                return@setOnItemSelectedListener true
            } else {
                return@setOnItemSelectedListener false
            }
        }

        // Keeps the bar in step when navigation comes from elsewhere, such as back presses or
        // links inside screens. A nested screen like cashbackFragment checks its parent tab, and
        // destinations not listed leave the checked item unchanged.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.cashbackFragment, R.id.obligationFragment ->
                    setSelectedMenuItem(R.id.obligationFragment)
                R.id.discountFragment, R.id.discountListFragment ->
                    setSelectedMenuItem(R.id.discountFragment)
                R.id.newsFragment, R.id.newsListFragment ->
                    setSelectedMenuItem(R.id.newsFragment)
                R.id.notificationFragment -> setSelectedMenuItem(R.id.notificationFragment)
            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.R)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only the storage request code is handled here; all other codes go on to the
            // superclass.
            PERMISSION_REQUEST_CODE -> onPermissionRequestCodeResult(grantResults)
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The result is handed to the news item screen that is shown. On a grant, it
     * downloads the file at UserPreference.downloadFilePath.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun onPermissionRequestCodeResult(grantResults: IntArray) = with(newsListFragment) {
        if (isPermissionGranted(grantResults)) {
            presenter.download(this@MainActivity, UserPreference.downloadFilePath)
        } else {
            presenter.showMessage(R.string.storage_permission_message)
        }
    }

    /**
     * Only the first result is checked, which fits a request for a single permission. An empty
     * array, as when the request is interrupted, counts as denied.
     */
    private fun isPermissionGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED


    override fun onStart() {
        super.onStart()
        // This runs in every onStart, not only on creation, so it repeats each time the activity
        // comes back to the foreground.
        repository.sendFactOfUse()
    }

    fun openAuthorizationScreen() {
        startActivity(Intent(this, AuthorizationActivity::class.java))
        // finish removes this activity, so pressing back on the authorization screen does not
        // return here.
        finish()
    }

    fun openScanner() {
        startActivity(Intent(this, ScannerContainerActivity::class.java).apply {
            putExtra("intent_data_is_scan_code", false)
        })
    }

    private fun openListNewsScreen() {
        // The news id is passed as the extra_news_id argument and read from UserPreference, so
        // newsSelectedId must be set first, as getActualFragment does.
        navController.navigate(R.id.newsFragment,
            bundleOf("extra_news_id" to UserPreference.newsSelectedId))
    }

    private fun openObligationFragment() {
        // Setting selectedItemId triggers the item-selected listener from initNavigation, which
        // performs the navigation. The listener does nothing if that tab is already the current
        // destination.
        findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId =
            R.id.obligationFragment
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun changeStatusBarIconsColorToLight() {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun changeStatusBarIconsColorToDark() {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun changeStatusBarColor(color: Int) {
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // statusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The
            // color parameter is a resource id, which is resolved here.
            statusBarColor = resources.getColor(color)
        }
    }

    /**
     * The SDK check guards the M-only helpers; the bottom bar is hidden on every version.
     * setBottomBarVisibleAndChangeStatusBarColor reverses this.
     */
    fun hideBottomBarAndChangeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            changeStatusBarColor(R.color.green_background)
            changeStatusBarIconsColorToLight()
        }
        findViewById<BottomNavigationView>(R.id.mainBottomBar).visibility = View.GONE
    }

    fun openDiscountsFragment() {
        findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId =
            R.id.discountFragment
    }

    fun openNewsScreen() {
        findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.newsFragment
    }

    private fun observeReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.umbrella.fasol")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // The intent's contents are ignored; the badge shows whatever count UserPreference
                // holds at that moment.
                updateNotificationCount(UserPreference.notificationCount)
            }
        }
        // This registration is paired with unregisterReceiver in onDestroy. observeReceiver must
        // run in onCreate so that receiver is initialised before onDestroy reads it.
        // From Android 14 (targetSdk 34) a receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)
    }

    private fun getNotificationCount() {
        // On success the count is saved, so later broadcasts reuse it. On error the badge is set
        // to 0 and the saved value is left unchanged.
        disposables.add(repository.getNotificationCount().subscribe(
            {
                UserPreference.notificationCount = it.count
                updateNotificationCount(it.count)
            },
            {
                updateNotificationCount(0)
            }
        ))
    }

    fun updateNotificationCount(count: Int) {
        val badgeDrawable =
            findViewById<BottomNavigationView>(R.id.mainBottomBar).getOrCreateBadge(R.id.notificationFragment)
        // A count of 0 hides the badge instead of showing zero: 5 shows "5", and 0 shows nothing.
        badgeDrawable.isVisible = count != 0
        badgeDrawable.number = count
    }

    private fun getActualFragment() {
        when {
            // Routes by the deep link of the notification stored in UserPreference. Any value
            // other than price, news or stock falls to the else branch and opens the obligation
            // tab. Each branch also checks the menu item directly, so the bar is marked even when
            // no navigation happens.
            UserPreference.selectedNotification.notificationMessage.deepLink == "price" -> {
                openObligationFragment()
                setSelectedMenuItem(R.id.obligationFragment)
            }
            UserPreference.selectedNotification.notificationMessage.deepLink == "news" -> {
                // A non-empty param is taken as a news id and opens that item directly; an empty
                // or missing one only switches to the news tab.
                if (!UserPreference.selectedNotification.notificationMessage.deepLinkParam.isNullOrEmpty()) {
                    UserPreference.newsSelectedId =
                        UserPreference.selectedNotification.notificationMessage.deepLinkParam!!
                    setSelectedMenuItem(R.id.newsFragment)
                    openListNewsScreen()
                } else {
                    openNewsScreen()
                    setSelectedMenuItem(R.id.newsFragment)
                }
            }
            UserPreference.selectedNotification.notificationMessage.deepLink == "stock" -> {
                openDiscountsFragment()
                setSelectedMenuItem(R.id.discountFragment)
            }
            else -> {
                openObligationFragment()
                setSelectedMenuItem(R.id.obligationFragment)
            }
        }
        // After routing, the stored notification is replaced, so the next onCreate reads this
        // fresh Notification() instead of the same one.
        UserPreference.selectedNotification = Notification()
    }

    fun disableNotification() {
        val manager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted to the tray.
        manager.cancelAll()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun refreshFirebaseToken() {
        // Sends the token saved in UserPreference. Both outcomes are only logged, so a failure
        // never reaches the UI.
        disposables.add(
            repository.refreshFirebaseToken(FirebaseToken(UserPreference.firebaseToken))
                .subscribe(
                    { Log.e("TAG", "Refresh firebase token") },
                    { Log.e("TAG", "Throwable :$it") }
                )
        )
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setBottomBarVisibleAndChangeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            changeStatusBarColor(R.color.white)
            changeStatusBarIconsColorToDark()
        }
        findViewById<BottomNavigationView>(R.id.mainBottomBar).visibility = View.VISIBLE
    }

    fun setSelectedMenuItem(itemId: Int) {
        findViewById<BottomNavigationView>(R.id.mainBottomBar).menu.findItem(
            itemId
        ).isChecked = true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBackPressed() {
        // Restores the visible bar and the white status bar before leaving a screen, undoing
        // hideBottomBarAndChangeStatusBarColor. On the obligation tab, back finishes the activity
        // instead of popping the back stack.
        setBottomBarVisibleAndChangeStatusBarColor()
        if (navController.currentDestination?.id == R.id.obligationFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For the wallet request, OK and canceled are both silent; any other result code shows
            // a generic error toast.
            WalletPresenter.REQUEST_CODE_WALLET ->
                if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
                    Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show()
                }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // clear disposes pending subscriptions, so their callbacks cannot touch views after
        // destruction.
        disposables.clear()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * The MainView progress callbacks map onto the progress bar helpers above.
     */
    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        hideLoading()
    }

    override fun showMessage(messageId: Int) {
        // messageId must be a string resource id; getText throws Resources.NotFoundException for
        // an unknown id.
        Toast.makeText(this, resources.getText(messageId), Toast.LENGTH_SHORT).show()
    }
}
