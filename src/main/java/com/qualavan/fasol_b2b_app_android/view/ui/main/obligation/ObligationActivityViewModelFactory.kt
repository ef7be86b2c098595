/*
 * Zero-argument function that returns the host activity's default ViewModel factory when invoked.
 * requireActivity throws if the fragment is detached at call time.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.obligation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ObligationActivityViewModelFactory(
    private val fragment: Fragment
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
