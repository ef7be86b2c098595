/*
 * Fetches the credentials once per view model and exposes them as LiveData. The state starts as
 * Loading so observers show progress at once, and is then replaced by whatever Resource the
 * repository returns.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.rocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavan.fasol_b2b_app_android.data.main.RocketRepository
import com.qualavan.fasol_b2b_app_android.model.data_models.RocketCreds
import com.qualavan.fasol_b2b_app_android.model.network.Resource

import kotlinx.coroutines.launch

class RocketCredsViewModel(
    private val rocketRepository: RocketRepository
) : ViewModel() {

    private val _credsLiveData = MutableLiveData<Resource<RocketCreds>>(Resource.Loading)
    val credsLiveData: LiveData<Resource<RocketCreds>> = _credsLiveData

    init {
        viewModelScope.launch {
            // Assigning .value here is safe because viewModelScope runs on the main thread, and
            // the request is cancelled if the view model is cleared.
            _credsLiveData.value = rocketRepository.getRocketCreds()
        }
    }
}
