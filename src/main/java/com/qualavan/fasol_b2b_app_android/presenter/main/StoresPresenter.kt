/*
 * Runs the stores screen by checking the coarse location permission and then asking the view to
 * confirm that location is on or to request the permission. It then loads either the district
 * stores or the stores near a location through RepositoryImpl. Each result reaches the view as a
 * default store, a list and hidden progress, or as a message with optional error logging. All
 * subscriptions share one CompositeDisposable that lives until onDestroy.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import io.reactivex.disposables.CompositeDisposable

@InjectViewState
class StoresPresenter: MvpPresenter<StoresView>() {
     private var disposables = CompositeDisposable()
     private val repository = RepositoryImpl()


     /**
      * This starts the flow, and progress stays visible until one of the loaders below hides it.
      * With the permission granted, checkEnableLocation() runs with its interface default of true;
      * otherwise the view is asked for the permission.
      */
     fun getStores(context: Context) {
          viewState.showProgress()
          when (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
               PERMISSION_GRANTED -> {
                    viewState.checkEnableLocation()
               }
               else -> viewState.requestGeoPermissions()
          }
     }

     fun getDistrictStores() {
       disposables.add(
          repository.getDistrictStore()
            .subscribe({
                     viewState.fillDefaultStore(it.homeStore)
                     viewState.fillStores(it.districtStores)
                     viewState.hideProgress()
                }, {
                     viewState.showMessage(it.parseError().getErrorText())
                     // Only server, syntax and unknown errors are logged, tagged with the endpoint
                     // path and no parameters; any other kind of error only shows the message.
                     when(it.parseError()) {
                       NetworkError.SERVER,
                       NetworkError.SYNTAX_ERROR,
                       NetworkError.UNKNOWN_ERROR -> it.logThrowableCrashlitics("/stores/my", emptyList())
                       else -> {}
                     }
                     viewState.hideProgress()
                     it.printStackTrace()
                })
       )
     }

     /**
      * A null location falls back to getDistrictStores, so a missing position still ends with a
      * store list or a message.
      */
     fun getNearStores(location: Location?) {
          when (location) {
            null -> getDistrictStores()
            else -> {
                 disposables.add(
                    repository.getNearStore(location.latitude, location.longitude)
                      .subscribe({
                              // The nearest-stores result is passed straight to fillStores as a
                              // list, so the default store is rebuilt from the values saved in
                              // UserPreference, with empty strings in the first and last fields.
                              viewState.fillDefaultStore(StoreModel("", UserPreference.userDefaultStore, UserPreference.userDefaultStoreAddress, ""))
                              viewState.changeLabelToNearStores()
                              viewState.fillStores(it)
                              viewState.hideProgress()
                         }, {
                              viewState.showMessage(it.parseError().getErrorText())
                              // Logged errors here also carry the coordinates as lat and lng
                              // parameters.
                              when(it.parseError()) {
                                NetworkError.SERVER,
                                NetworkError.SYNTAX_ERROR,
                                NetworkError.UNKNOWN_ERROR -> it.logThrowableCrashlitics("/stores/nearest", listOf(Pair("lat", "${location.latitude}"), Pair("lng", "${location.longitude}")))
                                else -> {}
                              }
                              viewState.hideProgress()
                              it.printStackTrace()
                         })
                 )
            }
          }
     }

     /**
      * Disposing before super cancels pending requests, so no callback reaches viewState after the
      * presenter is destroyed.
      */
     override fun onDestroy() {
          disposables.dispose()
          super.onDestroy()
     }
}
