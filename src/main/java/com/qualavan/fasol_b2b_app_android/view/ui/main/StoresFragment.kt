/*
 * Shows a list of stores and lets the user pick one, acting as the Moxy view for StoresPresenter.
 * onViewCreated starts loading, and the presenter answers through the StoresView methods:
 * progress, the default store, the list, or requests for permission and GPS. On the location path,
 * checkEnableLocation leads to getLocation, which passes the last known location to getNearStores.
 * A permission denial, a refused GPS dialog, or a cancelled or failed location lookup all fall
 * back to getDistrictStores. Picking either the default-store row or a list row writes storeNumber
 * and storeAddress into UserPreference.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.REQUEST_PERMISSION_LOCATION
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.main.StoresPresenter
import com.qualavan.fasol_b2b_app_android.presenter.main.StoresView
import com.qualavan.fasol_b2b_app_android.view.ui.main.adapters.StoreAdapter

class StoresFragment: MvpAppCompatFragment(), StoresView {

    @InjectPresenter
    lateinit var presenter: StoresPresenter

    /**
     * Set true only when the user leaves for the location settings screen from the GPS dialog. It
     * is cleared on view creation, on cancel and on No, and read from outside through getGeoFlag.
     */
    private var flagTurnOnLocation = false

    private lateinit var storesAdapter: StoreAdapter

    private var dialog: AlertDialog? = null

    /**
     * The binder calls this to create the presenter, so every new presenter starts from a
     * no-argument StoresPresenter.
     */
    @ProvidePresenter
    fun provideStoresPresenter(): StoresPresenter {
        return StoresPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stores, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared on every view creation, so an earlier visit to settings is not counted for this
        // view.
        flagTurnOnLocation = false

        // Starts the load, and results return through the StoresView methods below.
        presenter.getStores(requireContext())

        requireView().findViewById<ImageView>(R.id.arrowBackStores).setOnClickListener {
            (activity as MainActivity).onBackPressed()
        }

        // Tapping the user's own store selects it. The number comes from userDefaultStore, and the
        // address comes from the text that fillDefaultStore put on screen.
        requireView().findViewById<LinearLayout>(R.id.userStoreContainer).setOnClickListener {

            UserPreference.storeNumber = UserPreference.userDefaultStore

            UserPreference.storeAddress = requireView().findViewById<TextView>(R.id.userStoreAddress).text.toString()
        }

        // Row taps pass the chosen store's id and address, which become the current selection.
        // These are the same two UserPreference fields that the default-store row sets.
        storesAdapter = StoreAdapter(requireContext()) { storeId: Int, storeAddress: String ->

            UserPreference.storeNumber = storeId

            UserPreference.storeAddress = storeAddress
        }

        val storesList: RecyclerView = requireView().findViewById(R.id.listStores)
        storesList.layoutManager = LinearLayoutManager(requireContext())
        storesList.adapter = storesAdapter

        val dividerItemDecoration = DividerItemDecoration(storesList.context, DividerItemDecoration.VERTICAL)

        storesList.addItemDecoration(dividerItemDecoration)

    }

    /**
     * messageId is a string resource id, resolved here before a short toast is shown.
     */
    override fun showMessage(messageId: Int) {

        Toast.makeText(requireContext(), this.resources.getString(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.storesLoadProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.storesLoadProgress).visibility = View.GONE
    }

    override fun fillDefaultStore(store: StoreModel) {

        requireView().findViewById<TextView>(R.id.userStoreAddress).text = store.address
    }

    override fun fillStores(stores: List<StoreModel>) {

        // An empty list only reveals the empty label; the adapter keeps whatever items it already
        // had. A filled list hides the label again.
        if (stores.isNotEmpty()) {

            storesAdapter.setItems(stores)
            requireView().findViewById<TextView>(R.id.emptyStoresList).visibility = View.GONE

        } else {

            requireView().findViewById<TextView>(R.id.emptyStoresList).visibility = View.VISIBLE
        }
    }

    /**
     * Swaps the list heading to the near-stores text, and nothing in this class sets it back.
     */
    override fun changeLabelToNearStores() {

        requireView().findViewById<TextView>(R.id.nearStoresTitle).text = this.resources.getText(R.string.near_stores)
    }

    override fun requestGeoPermissions() {

        // Asked by the fragment, so the result comes back to onRequestPermissionsResult below; the
        // permission is the one StoresPresenter checks.
        requestPermissions(arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION
        ), REQUEST_PERMISSION_LOCATION)
    }

    /**
     * Other request codes go to the default handling. A grant reloads through getStores. A denial,
     * or an empty grantResults array where firstOrNull gives null, falls back to district stores.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_PERMISSION_LOCATION) return super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) presenter.getStores(requireContext())
        else presenter.getDistrictStores()
    }

    /**
     * Only the GPS provider is checked. If it is off and isNeedRequest is false, this method does
     * nothing and asks the presenter for no stores. If it is on, the last known location is
     * fetched.
     */
    override fun checkEnableLocation(isNeedRequest: Boolean) {

        val manager = (activity as MainActivity).getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            if (isNeedRequest) {

                requestGeoTurnOn()
            }
        } else {

            getLocation()
        }
    }

    override fun requestGeoTurnOn() {

        // Inflated without a parent, and its buttons and title are filled in below after it is set
        // as the dialog's view.
        val alertView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_fasol_view, null)

        // Cancelling the dialog counts as refusing: the flag is cleared and district stores are
        // loaded, the same as the No button.
        dialog = AlertDialog.Builder(requireContext())
            .setOnCancelListener {
                flagTurnOnLocation = false
                presenter.getDistrictStores()
            }
            .create()

        dialog!!.setView(alertView)

        alertView.findViewById<TextView>(R.id.alertDialogTitle).text = this.resources.getText(R.string.we_need_gps_turn_on)

        alertView.findViewById<Button>(R.id.yesButtonDialog).text = this.resources.getText(R.string.ok)

        alertView.findViewById<Button>(R.id.noButtonDialog).text = this.resources.getText(R.string.cancel)

        // Yes opens the system location settings without dismissing the dialog, and it sets the
        // flag that getGeoFlag exposes.
        alertView.findViewById<Button>(R.id.yesButtonDialog).setOnClickListener {

            flagTurnOnLocation = true

            val turnGeoIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

            (activity as MainActivity).startActivity(turnGeoIntent)
        }

        alertView.findViewById<Button>(R.id.noButtonDialog).setOnClickListener {

            flagTurnOnLocation = false

            dialog?.dismiss()

            presenter.getDistrictStores()
        }

        dialog!!.show()
    }

    /**
     * Closes the GPS dialog if one was shown, and does nothing when requestGeoTurnOn never ran.
     */
    fun dismissDialog() {

        dialog?.dismiss()
    }

    /**
     * This method does not check the location permission itself, and the lint annotation silences
     * that warning.
     */
    @SuppressLint("MissingPermission")
    fun getLocation() {

        var mFusedLocationClient: FusedLocationProviderClient? = LocationServices.getFusedLocationProviderClient((activity as MainActivity).applicationContext)

        // lastLocation can succeed with a null location when none is cached, and that value is
        // passed on to getNearStores as it is. Cancel and failure both fall back to district
        // stores.
        mFusedLocationClient!!.lastLocation
            .addOnSuccessListener { location ->

                presenter.getNearStores(location)

                mFusedLocationClient = null
            }
            .addOnCanceledListener {

                presenter.getDistrictStores()
            }
            .addOnFailureListener {

                presenter.getDistrictStores()
            }
    }

    private fun onLocationChange(location: Location) {


    }

    /**
     * Read-only access to flagTurnOnLocation for code outside the fragment.
     */
    val getGeoFlag: Boolean
        get() = flagTurnOnLocation

}
