/*
 * Login screen that turns taps into LoginPresenter calls and carries out the LoginView calls the
 * presenter makes back. onViewCreated wires the listeners: a scan tap, a login tap that sends the
 * phone and card texts, a card-field watcher and a phone-number mask. The presenter's callbacks
 * then show errors, toggle spinners, fill a scanned card code or navigate through the host
 * AuthorizationActivity. All state lives in the inflated views, looked up again on each use. The
 * scan button's visibility is set from several places (scan tap, card typing, fillCodeCard,
 * stopLoader), and each shows it only while the card field is empty.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.presenter.login.LoginPresenter
import com.qualavan.fasol_b2b_app_android.presenter.login.LoginView

class LoginFragment : MvpAppCompatFragment(), LoginView {

    /**
     * Filled by LoginFragment$$PresentersBinder with the instance returned by
     * provideLoginPresenter.
     */
    @InjectPresenter
    lateinit var presenter: LoginPresenter

    @ProvidePresenter
    fun provideLoginPresenter(): LoginPresenter = LoginPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUiListeners()
    }

    override fun onResume() {
        super.onResume()

        // Puts the cursor in the phone field on each resume. A missing view is printed rather than
        // thrown.
        try {
            requireView().findViewById<TextInputEditText>(R.id.userPhoneEnter).requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The message stays visible until the next login tap hides errorTextField again.
     */
    override fun showMessage(message: String) {
        requireView().findViewById<TextView>(R.id.errorTextField).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.errorTextField).text = message
    }

    override fun showMessage(messageId: Int) {
        try {
            // Resolving the text can fail if the fragment is detached or the id is unknown. Such
            // failures are printed and no message is shown.
            showMessage(resources.getText(messageId).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showInputError(messageId: Int, isPhoneError: Boolean) {
        // isPhoneError picks the layout: true marks the phone field, false the card field.
        if (isPhoneError) {
            requireView().findViewById<TextInputLayout>(R.id.userPhoneContainer).error = resources.getText(messageId)
        } else {
            requireView().findViewById<TextInputLayout>(R.id.userCardContainer).error = resources.getText(messageId)
        }
    }

    override fun hideInputError(isPhoneError: Boolean) {
        if (isPhoneError) {
            // Setting an empty string removes the error text from the chosen layout.
            requireView().findViewById<TextInputLayout>(R.id.userPhoneContainer).error = ""
        } else {
            requireView().findViewById<TextInputLayout>(R.id.userCardContainer).error = ""
        }
    }

    override fun openScaner() {
        // Does nothing when detached. Otherwise the host must be an AuthorizationActivity, or the
        // cast throws.
        if (activity != null) (activity as AuthorizationActivity).openScanCodeFragment()
    }

    override fun openEnterCodeFragment() {
        if (activity != null) (activity as AuthorizationActivity).openCodeCheckFragment()
    }

    override fun openMainActivity() {
        if (activity != null) (activity as AuthorizationActivity).openMainActivity()
    }

    override fun showProgressLogin() {
        try {
            // Swapping the button for the spinner keeps the login tap from firing again while a
            // request runs. hideProgressLogin swaps them back.
            requireView().findViewById<ProgressBar>(R.id.progressLogin).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.loginButton).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hideProgressLogin() {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressLogin).visibility = View.GONE
            requireView().findViewById<Button>(R.id.loginButton).visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun fillCodeCard(code: String) {
        try {
            // A non-empty code fills the card field and hides the scan button. An empty code, such
            // as a cancelled scan, shows the button again. In both cases the camera spinner is
            // hidden.
            if (code.isNotEmpty()) {
                requireView().findViewById<TextInputEditText>(R.id.userCardEnter).setText(code)
                requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.VISIBLE
            }
            requireView().findViewById<ProgressBar>(R.id.progressCameraInitialize).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun permissionCameraIsGiven() {
        // Replays the scan button's click handler, so a granted permission runs the same path as a
        // tap: keyboard closed, spinner shown, presenter.toScanCard.
        requireView().findViewById<ImageView>(R.id.scanButton).performClick()
    }

    fun stopLoader() {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressCameraInitialize).visibility = View.GONE
            // The scan button comes back only if the card field is empty. For example, with "1234"
            // already typed it stays hidden.
            if (requireView().findViewById<TextInputEditText>(R.id.userCardEnter).text?.isNotEmpty() == true) {
                requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses requireView, so it must run only after the view exists. onViewCreated calls it.
     */
    private fun setUiListeners() {
        requireView().findViewById<ImageView>(R.id.scanButton).setOnClickListener {
            (activity as AuthorizationActivity).closeKeyboard()
            requireView().findViewById<ProgressBar>(R.id.progressCameraInitialize).visibility = View.VISIBLE
            // INVISIBLE keeps the button's space in the layout while the spinner shows.
            // fillCodeCard or stopLoader later sets the button back.
            requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.INVISIBLE
            presenter.toScanCard()
        }

        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener {
            requireView().findViewById<TextView>(R.id.errorTextField).visibility = View.GONE
            (activity as AuthorizationActivity).closeKeyboard()
            // Sends the texts as displayed. The phone value is the masked form, e.g. "+7 (912)
            // 345-67-89", not the bare digits.
            presenter.toLogin(
                requireView().findViewById<TextInputEditText>(R.id.userPhoneEnter).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.userCardEnter).text.toString()
            )
        }

        requireView().findViewById<TextInputEditText>(R.id.userPhoneEnter).setText("")

        // Clears both field errors whenever the card field gains or loses focus.
        requireView().findViewById<TextInputEditText>(R.id.userCardEnter).setOnFocusChangeListener { view, b ->
            hideInputError(false)
            hideInputError(true)
        }

        requireView().findViewById<TextInputEditText>(R.id.userCardEnter).addTextChangedListener(object : TextWatcher {

            private var textCard = ""

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                hideInputError(false)
                // A length of 1 means the first character was just typed, so the scan button
                // hides. Clearing to an empty field shows it again. Longer texts leave it as it
                // is. For example, typing "5" hides it, and deleting that "5" shows it.
                if (p0?.isNotEmpty() == true && requireView().findViewById<TextInputEditText>(R.id.userCardEnter).text?.length==1) {
                    requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.GONE
                    textCard = (p0 ?: "").toString()
                } else if ((requireView().findViewById<TextInputEditText>(R.id.userCardEnter).text?.length ?: 0) < 1) {
                    requireView().findViewById<ImageView>(R.id.scanButton).visibility = View.VISIBLE
                }

                textCard = (p0 ?: "").toString()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        // The mask fixes "+7 (" in front and then takes 3, 3, 2 and 2 digits.
        val listener = MaskedTextChangedListener.installOn(
            requireView().findViewById<EditText>(R.id.userPhoneEnter),
            "+7 ([000]) [000]-[00]-[00]",
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String) {
                    hideInputError(true)
                    // keep the country code prefix in the phone field
                    if (formattedValue.length < 4) {
                        requireView().findViewById<TextInputEditText>(R.id.userPhoneEnter).setText("+7 (")
                    }
                }
            }
        )
        // Uses the mask library's placeholder as the phone field's hint.
        requireView().findViewById<TextInputEditText>(R.id.userPhoneEnter).hint = listener.placeholder()

        requireView().findViewById<TextView>(R.id.emailAddress).setOnClickListener {
            // Opens a mail composer addressed to whatever text the emailAddress view shows.
            val send = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", requireView().findViewById<TextView>(R.id.emailAddress).text.toString(), null))
            // Without a mail app nothing handles the intent; the tap then does nothing.
            try {
                startActivity(send)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

}
