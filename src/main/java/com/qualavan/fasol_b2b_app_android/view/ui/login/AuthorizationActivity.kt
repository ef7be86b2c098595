/*
 * Hosts the sign-in flow: a login fragment shown first, a code check fragment opened on request,
 * and the exit to MainActivity. It launches the scanner screen for a result and passes a scanned
 * code to the login presenter. It also runs the camera permission request and reports a grant back
 * to the login fragment. Fragments are added or replaced in authContainer with their class names
 * as tags, which is how onCreate finds them again after recreation, and back presses pop the
 * fragment back stack until it is empty, then finish the activity.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.REQUEST_PERMISSION_CAMERA
import com.qualavan.fasol_b2b_app_android.model.SCANNER_ACTIVITY_RESULT
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.ScannerContainerActivity

class AuthorizationActivity : AppCompatActivity() {

    /**
     * Both fragments are created once with the activity; after recreation these fields take the
     * instances the fragment manager restores, found by their class names as tags.
     */
    private var loginFragment = LoginFragment()
    private var codeCheckFragment = CodeCheckFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)
        loginFragment = supportFragmentManager.findFragmentByTag(LoginFragment::class.java.name) as? LoginFragment ?: loginFragment
        codeCheckFragment = supportFragmentManager.findFragmentByTag(CodeCheckFragment::class.java.name) as? CodeCheckFragment ?: codeCheckFragment
        // Runs only on first creation, since after recreation the manager restores the fragment
        // itself. The login fragment goes in with no back stack entry, so pressing back on it
        // finishes the activity.
        if (savedInstanceState == null) openFragment(loginFragment, isAddToHistory = false)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity comes to the foreground, including on return from the
        // scanner screen.
        loginFragment.stopLoader()
    }

    fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java)).also {
            // Finishing right after the start removes this screen, so back from MainActivity does
            // not return to sign-in.
            finish()
        }
    }

    fun openScanCodeFragment() {
        closeKeyboard()
        val intent = Intent(this, ScannerContainerActivity::class.java)
        intent.putExtra("intent_data_is_scan_code", true)
        // The result comes back to onActivityResult with this request code.
        startActivityForResult(intent, SCANNER_ACTIVITY_RESULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCANNER_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK) {
            val code = (data?.getStringExtra("intent_data_scanned_code"))
            // A cancelled scan, a missing extra or an empty string leaves the login presenter
            // untouched.
            if (code != null && code.isNotEmpty()) {
                loginFragment.presenter.setCodeCard(code)
            }
        }
    }

    fun openCodeCheckFragment(){
        // Because the fragment is replaced and the transaction recorded, back restores the login
        // fragment.
        openFragment(codeCheckFragment, true, true)
    }

    private fun openFragment(
        fragment: Fragment,
        replace: Boolean = false,
        isAddToHistory: Boolean = true
    ) = with(supportFragmentManager.beginTransaction()) {
        if (replace) replace(ru.myfasol.b2b.R.id.authContainer, fragment, fragment.javaClass.name) else add(ru.myfasol.b2b.R.id.authContainer, fragment, fragment.javaClass.name)
        if (isAddToHistory) addToBackStack(null)
        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        commit()
    }

    private fun closeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .remove(fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit()
    }

    fun closeKeyboard(){
        this.findViewById<ConstraintLayout>(R.id.authContainer)?.let { container ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard through the container's window token, and does nothing if the
            // container is not found.
            imm.hideSoftInputFromWindow(container.windowToken, 0)
        }
    }

    fun checkCameraPermissionAndRequest(success: () -> Unit){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ) {
            // If the permission is already granted, the callback runs at once. Otherwise the
            // request result arrives in onRequestPermissionsResult, which continues through
            // loginFragment.permissionCameraIsGiven instead of this callback.
            success()
        }else{
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.CAMERA)) {
                // Both branches make the same request.
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
            }else{
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode){
            REQUEST_PERMISSION_CAMERA ->{
                // An empty result array, as after a cancelled request, counts as a denial and
                // shows the toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loginFragment.permissionCameraIsGiven()
                }else{
                    Toast.makeText(this, resources.getText(R.string.permission_camera_denied), Toast.LENGTH_LONG).show()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed() {
        // The code input is cleared while the code check fragment is still visible, before the pop
        // removes it.
        if (codeCheckFragment.isVisible) codeCheckFragment.clearCodeInputs()
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else finish()
    }
}
