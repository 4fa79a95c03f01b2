/*
 * Lets the user change their password by entering the old, new and confirmation passwords. A text
 * watcher on each field recomputes whether the confirm button is enabled. The button passes all
 * three strings to the view model. An observer on the view model's changePassword LiveData reacts
 * to the reply: when errorCode is 0 it stores the returned auth bean, shows the message and closes
 * the screen. A separate link opens the /user/Forget route instead.
 */
package com.tellaza.pet.user.ui.password

import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.AuthManager
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.user.R
import kotlinx.android.synthetic.main.user_activity_change_password.*

@Route(path = "/user/ChangePassword")
class ChangePasswordActivity : MVVMBaseActivity<ChangePasswordViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.user_activity_change_password
    }

    override fun initDataObserver() {
        // Only errorCode 0 is handled here; any other reply leaves the screen open with the fields
        // as typed.
        mViewModel.changePassword.observe(this) {
            if (it.errorCode == 0) {
                // The returned bean replaces the stored auth data before the screen closes.
                AuthManager.saveAuthBean(it.data)
                showTip(it.errorMessage)
                finish()
            }
        }
    }

    override fun initView() {
        edit_old_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // onTextChanged fires on each edit, so the button state follows every keystroke in
            // this field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnable()
            }

        })
        edit_new_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Same recheck as the old-password field, so editing any of the three fields updates
            // the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnable()
            }

        })
        edit_confirm_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Without this, clearing only the confirmation field would leave the button enabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnable()
            }

        })
        tv_change_password.setOnClickListener {
            ARouter.getInstance().build("/user/Forget").navigation()
        }
        // The button only guarantees that no field is blank; length and match checks happen in the
        // view model.
        btn_confirm.setOnClickListener {
            mViewModel.changePassword(
                edit_old_password.text.toString(),
                edit_new_password.text.toString(), edit_confirm_password.text.toString()
            )
        }
    }

    private fun setConfirmEnable() {
        // isNotBlank treats whitespace-only text as empty, so a field holding "   " keeps the
        // button disabled; until the first edit the button keeps its layout state.
        val isEnable = edit_old_password.text.isNotBlank()
                && edit_new_password.text.isNotBlank()
                && edit_confirm_password.text.isNotBlank()
        btn_confirm.isEnabled = isEnable
    }

}
