/*
 * Screen for entering the four-character confirmation code after login. A complete entry goes to
 * CodeCheckPresenter.checkCode, and the resend link calls resendCode. The presenter drives the
 * screen back through the view methods: it swaps the hint for a progress bar during requests,
 * shows messages in the hint and toggles the flood-wait notice. Moving to the main screen and
 * hiding the keyboard go through the hosting AuthorizationActivity.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.presenter.login.CodeCheckPresenter
import com.qualavan.fasol_b2b_app_android.presenter.login.CodeCheckView

class CodeCheckFragment: MvpAppCompatFragment(),
    CodeCheckView {

    @InjectPresenter
    lateinit var presenter: CodeCheckPresenter

    @ProvidePresenter
    fun provideCodeCheckPresenter(): CodeCheckPresenter {
        return CodeCheckPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_code_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUiListeners()
    }

    override fun showMessage(message: String) {
        // Both overloads write into the same hint view and disable it, and the next completed
        // entry clears the text.
        view?.findViewById<TextView>(R.id.tvCodeHint)!!.text = message
        view?.findViewById<TextView>(R.id.tvCodeHint)!!.isEnabled = false
    }

    override fun showMessage(messageId: Int) {
        view?.findViewById<TextView>(R.id.tvCodeHint)!!.text = resources.getText(messageId)
        view?.findViewById<TextView>(R.id.tvCodeHint)!!.isEnabled = false
    }

    override fun showFloodWaitMessage() {
        view?.findViewById<TextView>(R.id.resendCodeError)!!.visibility = View.VISIBLE
    }

    override fun hideFloodWaitMessage() {
        view?.findViewById<TextView>(R.id.resendCodeError)!!.visibility = View.GONE
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar>(R.id.progressCodeCheck)!!.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tvCodeHint)!!.visibility = View.GONE
        // Resend is disabled while a request runs and enabled again in hideProgress, which also
        // brings back the hint.
        view?.findViewById<TextView>(R.id.resendCode)!!.isEnabled = false
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progressCodeCheck)!!.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tvCodeHint)!!.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.resendCode)!!.isEnabled = true
    }

    override fun updateCoutDownTimer(time: Long) {

    }

    override fun showError(message: String) {

    }

    override fun openMainActivity() {
        // Does nothing when detached, and any host other than AuthorizationActivity throws at the
        // cast.
        activity?.let { (it as AuthorizationActivity).openMainActivity() }
    }

    override fun clearCodeInputs() {
        // Called by AuthorizationActivity when back is pressed while this fragment is visible.
        view?.findViewById<PinEntryEditText>(R.id.codeInputContainer)!!.setText("")
    }

    override fun hideKeyboard() {
        activity?.let { (it as AuthorizationActivity).closeKeyboard() }
    }

    private fun setUiListeners() {
        view?.findViewById<TextView>(R.id.resendCode)!!.setOnClickListener {
            presenter.resendCode()
        }
        // Fires when the pin view reports a finished entry, and the hint is cleared every time,
        // even when the length check fails.
        view?.findViewById<PinEntryEditText>(R.id.codeInputContainer)!!.setOnPinEnteredListener { str ->
            view?.findViewById<TextView>(R.id.tvCodeHint)!!.text = ""
            // код подтверждения состоит из 4 символов
            if (str.length == 4){
                // For example, "1234" is sent as checkCode("1234"), while a three-character string
                // sends nothing.
                presenter.checkCode(str.toString())
            }
        }
    }
}
