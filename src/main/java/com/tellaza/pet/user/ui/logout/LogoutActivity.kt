/*
 * Screen for deleting the signed-in account. It shows the stored username, requests a verification
 * code for it and sends the typed code to LogoutViewModel. Three LiveData fields bring the results
 * back: a code response starts the resend countdown, each countdown value relabels the send button
 * and sets whether it is enabled, and a successful delete response shows its message and calls
 * LoginServiceImplWarp.logout().
 */
package com.tellaza.pet.user.ui.logout

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.base.widget.edittext.DeleteEditText
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.user.R

@Route(path = "/user/Logout")
class LogoutActivity : MVVMBaseActivity<LogoutViewModel>() {

    override fun getLayoutId(): Int = R.layout.user_activity_logout

    override fun initView() {
        val authBean = LoginServiceImplWarp.getAuthBean()
        // Fills the phone field from the stored auth record. If no record is stored, the field
        // keeps its layout text, and the code request sends that text.
        authBean?.apply { findViewById<TextView>(R.id.edit_phone).text = this.username }
        findViewById<DeleteEditText>(R.id.edit_verity_code).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so the confirm button follows whether the code field is
                // empty.
                setConfirmEnable()
            }

        })
        findViewById<TextView>(R.id.btn_send_verify_code).setOnClickListener {
            mViewModel.getVerifyCode(findViewById<TextView>(R.id.edit_phone).text.toString())
        }

        findViewById<Button>(R.id.btn_confirm)
            .setOnClickListener {
                mViewModel.logout(findViewById<DeleteEditText>(R.id.edit_verity_code).text.toString().trim())
            }
    }

    private fun setConfirmEnable() {
        // Checks the raw text, while the confirm click sends the trimmed text, so a code of only
        // spaces still enables the button.
        findViewById<Button>(R.id.btn_confirm).isEnabled = findViewById<DeleteEditText>(R.id.edit_verity_code).text.isNotEmpty()
    }

    override fun initDataObserver() {
        mViewModel.verifyCodeLiveData.observe(this, Observer {
            if (it.errorCode == 0) {
                mViewModel.countDown()
            }
            // Disabled after any code response, successful or not. Only the countdown's final
            // value, which has errorCode 0, enables it again.
            findViewById<TextView>(R.id.btn_send_verify_code).isEnabled = false
        })
        mViewModel.countDownLiveData.observe(this, Observer {
            findViewById<TextView>(R.id.btn_send_verify_code).text = it.data
            // Each tick has errorCode 1 and keeps the button disabled; the closing value has
            // errorCode 0 and enables it.
            findViewById<TextView>(R.id.btn_send_verify_code).isEnabled = it.errorCode == 0
        })
        mViewModel.logoutLiveData.observe(this, Observer {
            if (it.errorCode == 0) {
                showTip(it.errorMessage)
                LoginServiceImplWarp.logout()
            }
        })
    }

}
