/*
 * Zero-argument function that returns the host activity's ViewModelStore, so ViewModels obtained
 * through it are scoped to the activity. It must be invoked while the fragment is attached.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.obligation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ObligationActivityViewModelStore(
    private val fragment: Fragment
) : Lambda<ViewModelStore?>(0), Function0<ViewModelStore?> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
