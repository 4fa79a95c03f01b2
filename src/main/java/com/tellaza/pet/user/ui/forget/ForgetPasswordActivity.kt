/*
 * Drives a password-reset screen. Text watchers decide when the send-code and confirm buttons are
 * enabled, clicks pass the field contents to ForgetViewModel, and three LiveData observers apply
 * its results. Asking for a code disables the send button. A successful response (errorCode 0)
 * starts the view model's countdown, whose ticks relabel the button and re-enable it only when the
 * final errorCode 0 value arrives. A successful reset shows the response message and calls
 * LoginServiceImplWarp.logout().
 */
package com.tellaza.pet.user.ui.forget

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.user.R
import kotlinx.android.synthetic.main.user_activity_forget_password.*

@Route(path = "/user/Forget")
class ForgetPasswordActivity : MVVMBaseActivity<ForgetViewModel>() {

    override fun getLayoutId(): Int = R.layout.user_activity_forget_password

    override fun initDataObserver() {

        // Runs for every verify-code response and disables the button even on failure. Without a
        // countdown, the button then stays disabled until the phone text changes again.
        mViewModel.verifyCodeLiveData.observe(this, Observer {
            if (it.errorCode == 0) {
                mViewModel.countDown()
            }
            btn_send_verify_code.isEnabled = false
        })

        // Ticks carry errorCode 1 and the remaining-seconds label, which keeps the button
        // disabled. The closing value carries 0 and the plain label, which re-enables it.
        mViewModel.countDownLiveData.observe(this, Observer {
            btn_send_verify_code.text = it.data
            btn_send_verify_code.isEnabled = it.errorCode == 0
        })

        // Non-zero error codes are ignored here; only success shows the message and logs out.
        mViewModel.findPasswordLiveData.observe(this, Observer {
            if (it.errorCode == 0) {
                showTip(it.errorMessage)
                LoginServiceImplWarp.logout()
            }
        })
    }

    override fun initView() {
        edit_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only the phone field controls the send button, and an empty phone field disables it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                btn_send_verify_code.isEnabled = s.isNotEmpty()
            }
        })

        // This watcher and the two below all recompute the confirm button state on each edit.
        edit_verity_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnable()
            }
        })

        edit_new_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnable()
            }
        })

        edit_confirm_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnable()
            }
        })


        btn_send_verify_code.setOnClickListener {
            // The phone text is sent untrimmed, unlike on the confirm path below.
            mViewModel.getVerifyCode(edit_phone.text.toString())
        }

        btn_confirm.setOnClickListener {
            // All four values are trimmed before the view model checks password length and
            // equality.
            mViewModel.findPassword(
                edit_phone.text.toString().trim(), edit_verity_code.text.toString().trim(),
                edit_new_password.text.toString().trim(), edit_confirm_password.text.toString().trim()
            )
        }
    }

    // Enables confirm only when all four fields are non-empty. It checks the raw text, so a field
    // holding only spaces counts as filled even though the click handler trims it to empty.
    private fun setConfirmEnable() {
        btn_confirm.isEnabled = (edit_phone.text.isNotEmpty() && edit_verity_code.text.isNotEmpty()
                && edit_new_password.text.isNotEmpty() && edit_confirm_password.text.isNotEmpty())
    }
}
