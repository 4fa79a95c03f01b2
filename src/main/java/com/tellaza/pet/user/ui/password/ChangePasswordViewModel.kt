/*
 * Checks the three password strings before handing the change to the repository. Every field must
 * pass CommonUtil.checkPasswordLength, and the new and confirm values must then be equal. A
 * failure posts a TIP state with a string resource on loadState and leaves changePassword
 * untouched. Only the valid path passes that LiveData to the repository as the target for the
 * result.
 */
package com.tellaza.pet.user.ui.password

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.user.R
import com.tellaza.pet.user.UserRepository

class ChangePasswordViewModel(application: Application) : BaseViewModel<UserRepository>(application) {

    /**
     * Observed by the activity; given to the repository as the place the reply is delivered.
     */
    val changePassword = MutableLiveData<BaseResponse<AuthBean>>()
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        // The old password goes through the same length rule as the new ones.
        if (CommonUtil.checkPasswordLength(oldPassword) && CommonUtil.checkPasswordLength(newPassword) && CommonUtil.checkPasswordLength(confirmPassword)) {
            // Exact, case-sensitive comparison: "abc123" against "abc124" posts
            // user_password_different instead of calling the repository.
            if (newPassword == confirmPassword)
                mRepository.changePassword(oldPassword, newPassword, changePassword)
            else
                loadState.postValue(
                    State(
                        StateType.TIP, getApplication<Application>().getString(
                            R.string.user_password_different
                        )
                    )
                )

        } else
            loadState.postValue(
                State(
                    StateType.TIP,
                    getApplication<Application>().getString(
                        R.string.user_password_toast_hint
                    )
                )
            )
    }
}
