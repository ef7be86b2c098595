// Stand-in for Google Pay's play-services-wallet, which no registry here serves and which needs the
// Google Pay service on the device. The client keeps the loyalty objects it is asked to save in memory
// and AutoResolveHelper hands the outcome to the activity's onActivityResult, as the real flow does.
// Only the members the app calls.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object WalletConstants {
    const val THEME_LIGHT = 1
    const val ENVIRONMENT_PRODUCTION = 1
}

object Wallet {
    class WalletOptions private constructor(val theme: Int, val environment: Int) {
        class Builder {
            private var theme = 0
            private var environment = 0
            fun setTheme(theme: Int) = apply { this.theme = theme }
            fun setEnvironment(environment: Int) = apply { this.environment = environment }
            fun build() = WalletOptions(theme, environment)
        }
    }

    /**
     * The activity argument is ignored here.
     */
    @JvmStatic
    fun getWalletObjectsClient(activity: Activity, options: WalletOptions) = WalletObjectsClient(options)
}

class WalletObjectsClient(val options: Wallet.WalletOptions) {
    fun createWalletObjects(request: CreateWalletObjectsRequest): Task<Void?> {
        // Every request succeeds and stays in memory; the real call goes to Google Pay and can
        // fail.
        saved += request.loyaltyWalletObject
        return Tasks.forResult(null)
    }

    companion object {
        /** The loyalty objects saved in this process. */
        val saved = mutableListOf<LoyaltyWalletObject>()
    }
}

class CreateWalletObjectsRequest(val loyaltyWalletObject: LoyaltyWalletObject)

class LoyaltyWalletObject private constructor(val fields: Map<String, Any>) {
    class Builder {
        private val fields = mutableMapOf<String, Any>()
        fun setClassId(value: String) = apply { fields["classId"] = value }
        fun setId(value: String) = apply { fields["id"] = value }
        fun setState(value: Int) = apply { fields["state"] = value }
        fun setAccountId(value: String) = apply { fields["accountId"] = value }
        fun setIssuerName(value: String) = apply { fields["issuerName"] = value }
        fun setProgramName(value: String) = apply { fields["programName"] = value }
        fun setBarcodeType(value: String) = apply { fields["barcodeType"] = value }
        fun setBarcodeAlternateText(value: String) = apply { fields["barcodeAlternateText"] = value }
        fun setBarcodeValue(value: String) = apply { fields["barcodeValue"] = value }
        fun build() = LoyaltyWalletObject(fields.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1

    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener(activity) {
            val onActivityResult = Activity::class.java.getDeclaredMethod(
                "onActivityResult", Int::class.java, Int::class.java, Intent::class.java
            )
            onActivityResult.isAccessible = true
            onActivityResult.invoke(activity, requestCode, if (it.isSuccessful) Activity.RESULT_OK else RESULT_ERROR, null)
        }
    }
}
