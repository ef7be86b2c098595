/*
 * Keeps the user's session and app settings in Hawk storage, one key per property. Each getter
 * reads its key with a fallback of an empty string, zero or a freshly constructed object, and each
 * setter writes the value straight back. The card and phone setters also copy the stored value
 * into Crashlytics custom keys. getCardHolderId derives a middle slice of the stored card number,
 * popUpIsShownIds adds to a comma-joined list instead of replacing it, and clearUserData wipes the
 * store before writing a few location fields back to their defaults.
 */
package com.qualavan.fasol_b2b_app_android.model.storage

import com.orhanobut.hawk.Hawk
import com.qualavan.fasol_b2b_app_android.model.data_models.FileNews
import com.qualavan.fasol_b2b_app_android.model.data_models.Notification
import com.qualavan.fasol_b2b_app_android.view.ui.FirebaseCrashlytics

object UserPreference {
    /**
     * Each constant is the Hawk key its property is saved under; renaming one leaves values
     * already stored on the device unreachable, so the spellings stay as they are.
     */
    private const val USER_NUMBER_CARD = "user_number_card"
    private const val USER_PHONE = "user_phone"
    private const val ACCESS_TOKEN = "access_token"
    private const val REFRESH_TOKEN = "refresh_token"
    private const val STORE_ADDRESS = "store_address"
    private const val STORE_NUMBER = "store_number"
    private const val USER_DEFAULT_STORE_ADDESS = "user_default_store_address"
    private const val USER_DEFAULT_STORE = "user_default_store"
    private const val BUNDLE_DOWNLOAD_FILES = "bundle_donwload_files"
    private const val BUNDLE_FIREBASE_TOKEN = "bundle_firebase_token"
    private const val BUNDLE_SELECTED_NEWS = "bundle_selected_news"
    private const val BUNDLE_SELECTED_NOTIFICATION = "bundle_selected_notification"
    private const val BUNDLE_NOTIFICATION_COUNT = "bundle_notification_count"
    private const val BUNDLE_SELECTED_NEWS_POSITION = "bundle_selected_news_position"
    private const val KEY_CUSTOMER_NUMBER = "key_customer_number"
    private const val KEY_USER_NAME = "key_user_name"
    private const val KEY_CONTRACT_NUMBER = "key_contract_number"
    private const val KEY_CREDIT_CARD_NUMBER = "key_credit_card_number"
    private const val POP_UP_SHOWN_TIME = "pop_up_shown_time"
    private const val POP_UP_SHOWN_IDS = "pop_up_shown_ids"

    var userCardNumber: String
        set(value) {
            Hawk.put(USER_NUMBER_CARD, value)
            // Reads the value back through the getter, so it reports what the put above just
            // wrote; swapping the two lines would report the previous value.
            FirebaseCrashlytics.crash.setCustomKey("user_name", userCardNumber)
        }
        get() = Hawk.get(USER_NUMBER_CARD, "")

    // Card number without its first 6 and last 4 characters
    fun getCardHolderId() = if (userCardNumber.isEmpty()) {
        ""
    } else {
        // Needs at least 10 characters, or substring throws; for "1234567890123456" the start is 6
        // and the end is 12, giving "789012".
        userCardNumber.substring(6, userCardNumber.length - 4)
    }

    var userPhone: String
        set(value) {
            Hawk.put(USER_PHONE, value)
            FirebaseCrashlytics.crash.setCustomKey("user_email", userPhone)
        }
        get() = Hawk.get(USER_PHONE, "")

    var accessToken: String
        set(value) {
            Hawk.put(ACCESS_TOKEN, value)
        }
        get() = Hawk.get(ACCESS_TOKEN, "")

    var refreshToken: String
        set(value) {
            Hawk.put(REFRESH_TOKEN, value)
        }
        get() = Hawk.get(REFRESH_TOKEN, "")

    var storeNumber: Int
        set(value) {
            Hawk.put(STORE_NUMBER, value)
        }
        get() = Hawk.get(STORE_NUMBER, 0)

    var storeAddress: String
        set(value) {
            Hawk.put(STORE_ADDRESS, value)
        }
        get() = Hawk.get(STORE_ADDRESS, "")

    var userDefaultStore: Int
        set(value) {
            Hawk.put(USER_DEFAULT_STORE, value)
        }
        get() = Hawk.get(USER_DEFAULT_STORE, 0)

    var userDefaultStoreAddress: String
        set(value) {
            Hawk.put(USER_DEFAULT_STORE_ADDESS, value)
        }
        get() = Hawk.get(USER_DEFAULT_STORE_ADDESS, "")

    var newsSelectedId: String
        set(value) {
            Hawk.put(BUNDLE_SELECTED_NEWS, value)
        }
        get() = Hawk.get(BUNDLE_SELECTED_NEWS, "")

    /**
     * When nothing is stored, a freshly constructed FileNews is returned rather than null.
     */
    var downloadFilePath: FileNews
        set(value) {
            Hawk.put(BUNDLE_DOWNLOAD_FILES, value)
        }
        get() = Hawk.get(BUNDLE_DOWNLOAD_FILES, FileNews())

    var selectedNotification: Notification
        set(value) {
            Hawk.put(BUNDLE_SELECTED_NOTIFICATION, value)
        }
        get() = Hawk.get(BUNDLE_SELECTED_NOTIFICATION, Notification())


    var notificationCount: Int
        set(value) {
            Hawk.put(BUNDLE_NOTIFICATION_COUNT, value)
        }
        get() = Hawk.get(BUNDLE_NOTIFICATION_COUNT, 0)


    var firebaseToken: String
        set(value) {
            Hawk.put(BUNDLE_FIREBASE_TOKEN, value)
        }
        get() = Hawk.get(BUNDLE_FIREBASE_TOKEN, "")

    var customerNumber: String
        set(value) {
            Hawk.put(KEY_CUSTOMER_NUMBER, value)
        }
        get() = Hawk.get(KEY_CUSTOMER_NUMBER, "")

    var userName: String
        set(value) {
            Hawk.put(KEY_USER_NAME, value)
        }
        get() = Hawk.get(KEY_USER_NAME, "")

    var contractNumber: String
        set(value) {
            Hawk.put(KEY_CONTRACT_NUMBER, value)
        }
        get() = Hawk.get(KEY_CONTRACT_NUMBER, "")

    var creditCardNumber: String
        set(value) {
            Hawk.put(KEY_CREDIT_CARD_NUMBER, value)
        }
        get() = Hawk.get(KEY_CREDIT_CARD_NUMBER, "")

    /**
     * 0L is returned when no time has been saved.
     */
    var popUpIsShownTimeMilies: Long
        set(value) {
            Hawk.put(POP_UP_SHOWN_TIME, value)
        }
        get() = Hawk.get(POP_UP_SHOWN_TIME, 0L)

    /**
     * The getter returns the whole comma-joined string, while the setter adds its value to the end
     * rather than replacing it, and duplicates are kept.
     */
    var popUpIsShownIds: String
        set(value) {
            // Splitting an empty stored string yields one empty element, so a first id "7" gives
            // ",7" and a later "9" gives ",7,9".
            val oldArray = Hawk.get(POP_UP_SHOWN_IDS, "").split(",").toMutableList()
            oldArray.add(value)
            Hawk.put(POP_UP_SHOWN_IDS, oldArray.toList().joinToString(","))
        }
        get() = Hawk.get(POP_UP_SHOWN_IDS, "")


    fun clearUserData() {
        // Removes every key, tokens and card data included; the assignments below then write empty
        // or zero values back, so these five keys exist again, and the phone setter also resets
        // its Crashlytics key to an empty string.
        Hawk.deleteAll()
        userPhone = ""
        userDefaultStore = 0
        userDefaultStoreAddress = ""
        storeAddress = ""
        storeNumber = 0
    }
}
