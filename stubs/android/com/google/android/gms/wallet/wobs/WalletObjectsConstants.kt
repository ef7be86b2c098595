// Part of the play-services-wallet stand-in (see ../Wallet.kt).
package com.google.android.gms.wallet.wobs

object WalletObjectsConstants {
    object State {
        const val ACTIVE = 1
    }
}
