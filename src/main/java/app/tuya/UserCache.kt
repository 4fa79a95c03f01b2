/*
 * Persists the Tuya user in MMKV under one key and publishes login changes through a LiveData. The
 * LiveData is posted only while something observes it.
 */
package app.tuya

import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import com.tuya.smart.android.user.bean.User

object UserCache {
    private val kv = MMKV.defaultMMKV()
    const val KEY_USER = "tuya_user_data"
    private val loginLiveData = MutableLiveData<Boolean>()


    fun saveUser(user: User?) {
        kv.encode(KEY_USER, user)
        // With no observers nothing is posted, so a later observer does not receive this change.
        if (loginLiveData.hasObservers()) {
            loginLiveData.postValue(true)
        }
    }

    fun logout() {
        kv.encode(KEY_USER, "")
        if (loginLiveData.hasObservers()) {
            loginLiveData.postValue(false)
        }
    }

    fun getLoginLiveData(): MutableLiveData<Boolean> {
        return loginLiveData
    }
    fun clearUser() {
        kv.encode(KEY_USER, "")
    }

    fun getUser(): User? {
        return kv.decodeParcelable(KEY_USER, User::class.java)
    }

    fun isLoggedIn(): Boolean {
        // Counts as logged in only when a stored user decodes with a non-empty uid.
        return getUser()?.uid.isNullOrEmpty().not()
    }


}
