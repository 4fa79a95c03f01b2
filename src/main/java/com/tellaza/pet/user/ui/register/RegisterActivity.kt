/*
 * Runs a three-step sign-up screen: step 1 takes an account, step 2 takes an area code and a
 * verification code, and step 3 takes a password twice and submits. mCurrentStatus holds the step.
 * The confirm button and back navigation move it up or down, and updateUI redraws the matching
 * layout each time. Results from the view model's LiveData drive the screen. checkRegisterLiveData
 * decides whether step 1 advances, the countdown drives the send-code button, and registerLiveData
 * hands off to the login screen. setConfirmEnable and the text watchers decide, per step, when
 * confirm can be tapped.
 */
package com.tellaza.pet.user.ui.register

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.widget.button.LoadingButton
import com.tellaza.base.widget.edittext.DeleteEditText
import com.tellaza.base.widget.edittext.PasswordEditText
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.StatusBarKt
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.user.R
import com.tellaza.pet.user.model.AreaCodeBean

@Route(path = "/user/Register")
class RegisterActivity : MVVMBaseActivity<RegisterViewModel>() {

    companion object {
        /**
         * Passed when the area-code selector is launched for a result, and matched again in
         * onActivityResult.
         */
        const val REQUEST_CODE_AREA_CODE = 1024
    }

    /**
     * Stays null until a selection comes back from the area-code selector; it gates the send-code
     * button and the step-2 code watcher.
     */
    private var mAreaCodeBean: AreaCodeBean? = null
    /**
     * Takes only the values 1 to 3 through the code below: confirm raises it, back lowers it, and
     * updateUI reads it.
     */
    private var mCurrentStatus = 1

    override fun getLayoutId(): Int = R.layout.user_activity_register

    override fun initDataObserver() {
        // Opens the web screen with the service URL carried in the result.
        mViewModel.urlLiveData.observe(this, Observer {
            ARouter.getInstance()
                .build("/web/Web")
                .withString("INTENT_EXTRA_DATA", it.data.userServiceUrl)
                .navigation()
        })
        mViewModel.checkRegisterLiveData.observe(this, Observer {
            // errorCode -1 shows the email toast and 1 offers a dialog, and neither moves the
            // step. Any other code, for example 0, sets step 2.
            when (it.errorCode) {
                -1 -> showToast(R.string.user_email_address_toast_hint)
                1 -> {
                    ConfirmDialog.Builder(this)
                        .setContentStr(getString(R.string.user_has_register_login_tip))
                        .setConfirmStr(getString(R.string.confirm), object : ConfirmDialog.ItemClickListener {
                            override fun onItemClicked(dialog: ConfirmDialog) {
                                dialog.dismiss()
                                // Closing the screen here abandons the sign-up; the layout_login
                                // link does the same.
                                finish()
                            }
                        })
                        .setCancel(getString(R.string.cancel), object : ConfirmDialog.ItemClickListener {
                            override fun onItemClicked(dialog: ConfirmDialog) {
                                dialog.dismiss()
                            }
                        })
                        .build()
                        .show()
                }
                else -> {
                    mCurrentStatus = 2
                    updateUI()
                }
            }
        })
        // The send button is disabled whatever the result. Only errorCode 0 starts the countdown,
        // whose updates are what re-enable it.
        mViewModel.verifyCodeLiveData.observe(this, Observer {
            if (it.errorCode == 0) {
                mViewModel.countDown()
            }
            findViewById<TextView>(R.id.tv_send_verify_code).isEnabled = false
        })
        // Each countdown update writes its data as the button text. The button is clickable only
        // on an update whose errorCode is 0.
        mViewModel.countDownLiveData.observe(this, Observer {
            findViewById<TextView>(R.id.tv_send_verify_code).text = it.data
            findViewById<TextView>(R.id.tv_send_verify_code).isEnabled = it.errorCode == 0
        })
        // On a register result, the returned user data goes to the login route with
        // FLAG_ACTIVITY_CLEAR_TASK, the message is toasted, and this screen closes.
        mViewModel.registerLiveData.observe(this, Observer {
            ARouter.getInstance().build("/user/Login")
                .withSerializable("USER_DATA", it.data)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
            showToast(it.errorMessage)
            finish()
        })
    }

    override fun initView() {
        StatusBarKt.fitSystemBar(this)
        initListener()
    }

    /**
     * Acts only on the area-code request with RESULT_OK, so a cancelled pick keeps the earlier
     * choice. updateUI then re-renders, which enables the send-code button when step 2 is showing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_AREA_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            data?.run {
                // The nullable cast leaves mAreaCodeBean null when the extra is absent.
                mAreaCodeBean = getSerializableExtra("RESULT_DATA") as AreaCodeBean?
                findViewById<TextView>(R.id.tv_are_code).text = mAreaCodeBean?.codeAndName
                updateUI()
            }
        }
    }

    /**
     * Step 1 leaves the screen normally; steps 2 and 3 step back one. For example, going from 2 to
     * 1 clears the code and cancels the countdown through updateUI.
     */
    override fun onBackPressedSupport() {
        if (mCurrentStatus == 1) {
            super.onBackPressedSupport()
        } else {
            mCurrentStatus--
            updateUI()
        }
    }

    private fun initListener() {
        // The on-screen back arrow follows the same step logic as the system back key.
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressedSupport()
        }
        // 账号
        findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // This watcher runs in every step and tests raw, untrimmed text, while
                    // setConfirmEnable trims for step 1.
                    findViewById<LoadingButton>(R.id.btn_confirm).isEnabled = s.isNotEmpty()
                }
            })
        // 验证码
        findViewById<DeleteEditText>(R.id.edit_verify_code)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // In step 2 each edit sets the button from non-empty text plus a chosen area
                    // code, not from the 4-to-6 length rule in setConfirmEnable.
                    if (mCurrentStatus == 2) {
                        findViewById<LoadingButton>(R.id.btn_confirm).isEnabled = s.isNotEmpty() && mAreaCodeBean != null
                    }
                }
            })
        // 密码
        findViewById<PasswordEditText>(R.id.edit_register_password)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Both password watchers defer to setConfirmEnable, which in step 3 requires
                    // both fields to be non-empty.
                    setConfirmEnable()
                }
            })
        // 密码
        findViewById<PasswordEditText>(R.id.edit_confirm_password)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    setConfirmEnable()
                }
            })
        // login
        findViewById<TextView>(R.id.layout_login).setOnClickListener {
            finish()
        }
        // are code
        findViewById<TextView>(R.id.tv_are_code).setOnClickListener {
            // Launched for a result; the chosen area code comes back through onActivityResult.
            ARouter.getInstance()
                .build("/user/AreaCodeSelector")
                .navigation(this@RegisterActivity, REQUEST_CODE_AREA_CODE)
        }
        // send verify code
        findViewById<TextView>(R.id.tv_send_verify_code)
            .setOnClickListener {
                // Sends the account text untrimmed, whereas checkRegister and register trim it.
                mViewModel.getVerifyCode(findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account).text.toString())
            }
        // agree policy
        findViewById<CheckBox>(R.id.check_agreed).setOnCheckedChangeListener { buttonView, isChecked ->
            buttonView.text = if (isChecked) {
                getString(R.string.user_rule_service_agreement_agreed)
            } else {
                getString(R.string.user_rule_service_agreement_not_agreed)
            }
            // Clears any tip, such as the not-agreed message that register writes.
            findViewById<TextView>(R.id.tv_tip).text = null
        }
        // confirm
        findViewById<LoadingButton>(R.id.btn_confirm).setOnClickListener {
            // Step 1 waits for checkRegisterLiveData before advancing, step 2 advances at once,
            // and step 3 submits.
            if (mCurrentStatus == 1) {
                mViewModel.checkRegister(findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account)
                    .text
                    .toString()
                    .trim())
            } else if (mCurrentStatus == 3) {
                register()
            } else {
                mCurrentStatus++
                updateUI()
            }
        }
        // privacy
        findViewById<TextView>(R.id.text_privacy).setOnClickListener {
            mViewModel.getSystemUrl()
        }
        // Draws the initial state, step 1, once the listeners are attached.
        updateUI()
    }

    // 注册
    private fun register() {
        val pwd = findViewById<PasswordEditText>(R.id.edit_register_password).text.toString().trim()
        val pwd2 = findViewById<PasswordEditText>(R.id.edit_confirm_password).text.toString().trim()

        // Checks run in order: agreement, each password at least 6 characters after trim, then
        // equality. The first failure writes tv_tip and returns without calling the view model;
        // for example, "abc12" (5 characters) stops at the length check.
        if (!findViewById<CheckBox>(R.id.check_agreed).isChecked) {
            findViewById<TextView>(R.id.tv_tip).text =
                getString(R.string.user_rule_service_agreement_not_agreed) +
                        getString(R.string.user_rule_service_agreement)
            return
        }
        if (pwd.length < 6) {
            findViewById<TextView>(R.id.tv_tip).text =
                getString(R.string.user_password_length_error)
            return
        }

        if (pwd2.length < 6) {
            findViewById<TextView>(R.id.tv_tip).text =
                getString(R.string.user_password_length_error)
            return
        }

        if (!TextUtils.equals(pwd, pwd2)) {
            findViewById<TextView>(R.id.tv_tip).text =
                getString(R.string.user_password_different)
            return
        }
        // Starts the button's loading animation; showTip stops it when an error message arrives.
        findViewById<LoadingButton>(R.id.btn_confirm).handleAnimation(true)
        mViewModel.register(
            email = findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account).text.toString().trim(),
            country = mAreaCodeBean?.code ?: "",
            code = findViewById<DeleteEditText>(R.id.edit_verify_code).text.toString().trim(),
            password = pwd
        )
    }

    /**
     * Hides all three layouts and clears the tip before showing the current step's layout. Step 1
     * clears the code and cancels the countdown, and step 3 empties both password fields, so
     * re-entering step 3 means retyping them.
     */
    fun updateUI() {
        findViewById<TextView>(R.id.tv_current_status).text = mCurrentStatus.toString()
        findViewById<ImageView>(R.id.iv_left).visibility = View.VISIBLE
        // 初始化
        findViewById<ConstraintLayout>(R.id.layout_account).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_verify).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_password).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tip).text = null

        when (mCurrentStatus) {
            1 -> {
                findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_account).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_account).text = null
                findViewById<DeleteEditText>(R.id.edit_verify_code).text = null
                setConfirmEnable()

                mViewModel.cancelCountDown()
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.layout_verify).visibility = View.VISIBLE
                // Codes can be requested only after an area code is chosen.
                findViewById<TextView>(R.id.tv_send_verify_code).isEnabled = mAreaCodeBean != null
                findViewById<TextView>(R.id.tv_account).text =
                    findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account).text.toString().trim()
                setConfirmEnable()
            }
            3 -> {
                findViewById<ConstraintLayout>(R.id.layout_password).visibility = View.VISIBLE
                findViewById<PasswordEditText>(R.id.edit_register_password).text = null
                findViewById<PasswordEditText>(R.id.edit_confirm_password).text = null
                setConfirmEnable()
            }
        }
    }

    /**
     * Gives the per-step enable rule for confirm; it is called from updateUI and from the password
     * watchers.
     */
    fun setConfirmEnable() {
        when (mCurrentStatus) {
            1 -> {
                findViewById<LoadingButton>(R.id.btn_confirm).isEnabled =
                    findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account).text.toString().trim().isNotEmpty()
            }
            2 -> {
                val code = findViewById<DeleteEditText>(R.id.edit_verify_code).text.toString().trim()
                // The trimmed code must be 4 to 6 characters, so "12345" enables the button and
                // "123" does not.
                findViewById<LoadingButton>(R.id.btn_confirm).isEnabled = code.length in 4..6
            }
            3 -> {
                findViewById<LoadingButton>(R.id.btn_confirm).isEnabled =
                    !TextUtils.isEmpty(findViewById<PasswordEditText>(R.id.edit_register_password).text.toString())
                            && findViewById<PasswordEditText>(R.id.edit_confirm_password).text.toString().isNotEmpty()
            }
        }
    }

    /**
     * Also writes the message into tv_tip and stops the loading animation so the button can be
     * tapped again.
     */
    override fun showTip(msg: CharSequence) {
        super.showTip(msg)
        findViewById<TextView>(R.id.tv_tip).text = msg
        findViewById<LoadingButton>(R.id.btn_confirm).handleAnimation(false)
    }
}
