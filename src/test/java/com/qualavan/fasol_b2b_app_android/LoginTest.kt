/*
 * Drives the login flow on AuthorizationActivity: phone and card entry, the SMS-code screen,
 * resending codes, field errors and scanning a card. Each test types into the form through
 * typeLogin, finds the CodeCheckFragment that has a view, and reads either the issued code or the
 * request log from the test backend, so the backend's state decides which code is right. Screens
 * that react to network replies are read through waitFor, with takeIf or ifEmpty turning a value
 * that isn't ready yet into null. The scanner case builds ScannerContainerActivity from the intent
 * that the login screen started and hands its result back by hand.
 */
package com.qualavan.fasol_b2b_app_android

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.qualavan.fasol_b2b_app_android.model.data_models.VerificationModel
import com.qualavan.fasol_b2b_app_android.view.ui.login.AuthorizationActivity
import com.qualavan.fasol_b2b_app_android.view.ui.login.CodeCheckFragment
import com.qualavan.fasol_b2b_app_android.view.ui.login.LoginFragment
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.CodeScannerFragment
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.ScannerContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

class LoginTest : AppTest() {

    /**
     * JUnit creates a new instance of the test class for each test, so each test gets its own
     * freshly set-up login activity.
     */
    private val controller = Robolectric.buildActivity(AuthorizationActivity::class.java).setup()

    /**
     * Read through the controller each time, because controller.recreate() replaces the activity
     * and a stored reference would point at the destroyed one.
     */
    private val activity get() = controller.get()

    private fun typeLogin(phone: String, card: String) {
        activity.findViewById<EditText>(R.id.userPhoneEnter).setText(phone)
        activity.findViewById<EditText>(R.id.userCardEnter).setText(card)
        activity.findViewById<Button>(R.id.loginButton).performClick()
    }

    /**
     * Fragments whose view is null are skipped, so a CodeCheckFragment that is still being added
     * or is already torn down isn't returned.
     */
    private fun codeScreen() = waitFor {
        activity.supportFragmentManager.fragments.filterIsInstance<CodeCheckFragment>().firstOrNull { it.view != null }
    }

    private fun enterCode(code: String) {
        codeScreen().requireView().findViewById<PinEntryEditText>(R.id.codeInputContainer).setText(code)
    }

    @Test
    fun phoneMaskFormatsTypedDigits() {
        val phone = activity.findViewById<EditText>(R.id.userPhoneEnter)
        phone.setText("9161234567")
        // Ten typed digits come back masked: 9161234567 gets the +7 prefix, then 916 in brackets,
        // then 123-45-67.
        assertEquals("+7 (916) 123-45-67", phone.text.toString())
    }

    @Test
    fun phoneAndCardOpenCodeScreenAndIssuedCodeOpensMainScreen() {
        typeLogin("9161234567", CARD)
        codeScreen()
        enterCode(backend.smsCode(CARD)!!)
        assertEquals(MainActivity::class.java.name, waitForStartedActivity(activity).component!!.className)
    }

    @Test
    fun recreatedLoginScreenKeepsOneFormThatStillSendsTheCode() {
        // After recreation, the restored LoginFragment must not get a second one stacked on top of
        // it, and the restored form must still reach the code screen.
        controller.recreate()
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().size)
        typeLogin("9161234567", CARD)
        codeScreen()
    }

    @Test
    fun timezoneIsSentInWholeHours() {
        val zone = TimeZone.getDefault()
        // Kolkata sits at UTC+5:30, so the expected 5 shows that the half hour is dropped and not
        // rounded up.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            assertEquals("5", VerificationModel("1234").lastTimezone)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun wrongCodeShowsItsMessage() {
        typeLogin("9161234567", CARD)
        // Picks whichever of the two codes differs from the one the backend issued, so the entered
        // code is always wrong.
        val wrong = if (waitFor { backend.smsCode(CARD) } == "0000") "1111" else "0000"
        enterCode(wrong)
        val hint = codeScreen().requireView().findViewById<TextView>(R.id.tvCodeHint)
        assertEquals(activity.getString(R.string.invalid_login_data), waitFor { hint.text.toString().ifEmpty { null } })
    }

    @Test
    fun resendGivesNewCodesUntilTheFloodWait() {
        fun logins() = backend.requests.count { it == "POST auth/login" }
        val before = logins()
        typeLogin("9161234567", CARD)
        val resend = codeScreen().requireView().findViewById<TextView>(R.id.resendCode)
        val floodWait = codeScreen().requireView().findViewById<View>(R.id.resendCodeError)
        // Trace: typeLogin makes the first login request. With sent = 2, the button is pressed
        // once logins reach before+1, and the loop then waits for before+2. With sent = 3, the
        // same steps reach before+3. After these two resends the flood-wait notice must still be
        // hidden, and the next resend press must bring it up.
        for (sent in 2..3) {
            waitFor { resend.takeIf { it.isEnabled && logins() == before + sent - 1 } }.performClick()
            waitFor { (logins() == before + sent).takeIf { it } }
        }
        assertTrue(floodWait.visibility != View.VISIBLE)
        waitFor { resend.takeIf { it.isEnabled } }.performClick()
        waitFor { floodWait.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun emptyCardOrIncompletePhoneGetFieldErrors() {
        // Counted before typing, so the last check proves that the invalid form sent no login
        // request.
        val logins = backend.requests.count { it == "POST auth/login" }
        typeLogin("916123", "")
        assertEquals(activity.getString(R.string.incomplete_phone), activity.findViewById<TextInputLayout>(R.id.userPhoneContainer).error)
        assertEquals(activity.getString(R.string.empty_card), activity.findViewById<TextInputLayout>(R.id.userCardContainer).error)
        assertEquals(logins, backend.requests.count { it == "POST auth/login" })
    }

    @Test
    fun unknownCardShowsInvalidData() {
        // The backend doesn't know this card number, and the screen must show the same
        // invalid-data message in errorTextField.
        typeLogin("9161234567", "1111222233334444")
        val error = activity.findViewById<TextView>(R.id.errorTextField)
        assertEquals(activity.getString(R.string.invalid_login_data), waitFor { error.text.toString().ifEmpty { null } })
    }

    @Test
    fun scannedCardFillsCardField() {
        activity.findViewById<ImageView>(R.id.scanButton).performClick()
        val scanIntent = shadowOf(activity).nextStartedActivityForResult
        // The default of false means the extra has to be present and true for this check to pass.
        assertTrue(scanIntent.intent.getBooleanExtra("intent_data_is_scan_code", false))

        // Granted before the scanner activity is built, because its setup runs during the build.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(ScannerContainerActivity::class.java, scanIntent.intent).setup().get()
        val fragment = scanner.supportFragmentManager.fragments.filterIsInstance<CodeScannerFragment>().single()
        // The decoded result is handed straight to the fragment as a CODE_128 barcode carrying the
        // card number, with no camera frame involved.
        fragment.handleResult(Result(CARD, null, null, BarcodeFormat.CODE_128))

        assertTrue(scanner.isFinishing)
        // The scanner's result intent is delivered to the login screen by hand, as the answer to
        // the request the login screen started.
        shadowOf(activity).receiveResult(scanIntent.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        assertEquals(CARD, activity.findViewById<EditText>(R.id.userCardEnter).text.toString())
    }
}
