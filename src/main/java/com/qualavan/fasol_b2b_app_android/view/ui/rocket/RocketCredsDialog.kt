/*
 * Shows a bottom sheet with a login and password from RocketCredsViewModel and lets the user copy
 * each one to the clipboard. The fragment observes the view model's Resource state. While loading
 * it shows the progress indicator, on success it reveals the content and fills in both fields, and
 * on failure it closes itself. Each copy button reads the current text of its TextView.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.rocket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import com.qualavan.fasol_b2b_app_android.util.copyToClipboard

import org.koin.androidx.viewmodel.ext.android.viewModel

class RocketCredsDialog : BottomSheetDialogFragment() {
    private val viewModel by viewModel<RocketCredsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_rocket_creds, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties updates to the view's lifetime. When a new view
        // is created, it receives the latest value again.
        viewModel.credsLiveData.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Loading -> {
                    requireView().findViewById<View>(R.id.progress_indicator).visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    // The content is revealed and the indicator hidden together, so once data
                    // arrives only one of them is visible.
                    requireView().findViewById<View>(R.id.dialog_content).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.progress_indicator).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.user_name).text = res.data.login
                    requireView().findViewById<TextView>(R.id.user_password).text = res.data.password
                }
                is Resource.Fail -> {
                    // Any failure closes the sheet without telling the user.
                    dismiss()
                }
            }
        }

        view.findViewById<ImageView>(R.id.btn_copy_user_name)
            .setOnClickListener {
                // The text is read from the TextView at click time, so the copied value always
                // matches what is displayed.
                requireContext().copyToClipboard(CLIPBOARD_TAG, requireView().findViewById<TextView>(R.id.user_name).text)
                Toast.makeText(requireContext(), R.string.data_copied, Toast.LENGTH_SHORT).show()
            }

        view.findViewById<ImageView>(R.id.btn_copy_user_password)
            .setOnClickListener {
                requireContext().copyToClipboard(CLIPBOARD_TAG, requireView().findViewById<TextView>(R.id.user_password).text)
                Toast.makeText(requireContext(), R.string.data_copied, Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Returning this style applies the app's bottom sheet theme instead of the default dialog
     * theme.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    companion object {
        const val TAG = "RocketCredsDialog"
        /**
         * This label is passed with each clipboard entry that this dialog creates.
         */
        const val CLIPBOARD_TAG = "RocketData"
    }
}
