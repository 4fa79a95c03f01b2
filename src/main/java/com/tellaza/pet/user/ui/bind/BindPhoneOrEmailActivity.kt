/*
 * Binds a phone number or an email address to the account, depending on the boolean extra injected
 * into mIsPhone. Validated input goes to BindViewModel, and its LiveData fields drive the UI. A
 * verify-code response starts the countdown, countdown ticks relabel and lock the code button, and
 * a bind result shows its message and closes the screen. Phone mode also tracks an area code,
 * which defaults to China +86 and is replaced by the result of the selector opened with request
 * 1024.
 */
package com.tellaza.pet.user.ui.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.user.R
import com.tellaza.pet.user.model.AreaCodeBean
import kotlinx.android.synthetic.main.user_activity_bind_phone_or_email.*

/**
 * @Describe 绑定手机或邮箱
 */
@Route(path = "/user/BindPhoneOrEmail")
class BindPhoneOrEmailActivity : MVVMBaseActivity<BindViewModel>() {

    // Area code used for phone binding. It becomes null if the selector returns RESULT_OK without
    // a RESULT_DATA extra, so both click handlers check it before use.
    private var mAreaCodeBean: AreaCodeBean? = null

    // ARouter inject in onCreate fills this from the intent. False selects email mode, which hides
    // the area code button and uses email hints and input type.
    @Autowired(name = "INTENT_EXTRA_DATA")
    @JvmField
    public var mIsPhone = false

    override fun getLayoutId() = R.layout.user_activity_bind_phone_or_email

    override fun initView() {
        mAreaCodeBean = AreaCodeBean(getString(R.string.china), "+86")

        setTitle(if (mIsPhone) R.string.user_bind_phone else R.string.user_bind_email)
        edit_phone.setHint(if (mIsPhone) R.string.please_enter_phone_number else R.string.please_enter_email_address)
        edit_phone.inputType = if (mIsPhone) InputType.TYPE_CLASS_PHONE else InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        btn_area_code.visibility = if (mIsPhone) View.VISIBLE else View.GONE
        text_are_code.text = mAreaCodeBean?.codeAndName

        initListener()
    }

    // Any bind response, success or failure, is toasted and then finishes the activity. Any
    // verify-code response, whatever its errorCode, starts the countdown.
    override fun initDataObserver() {
        mViewModel.bindLiveData.observe(this, Observer {
            showToast(it.errorMessage)
            finish()
        })
        mViewModel.verifyCodeLiveData.observe(this, Observer {
            mViewModel.countDown()
        })
        mViewModel.countDown.observe(this, Observer {
            // The view model posts errorCode 1 on each tick and 0 when the timer ends, so the
            // button stays disabled until the count runs out.
            text_get_verify_code.text = it.data
            text_get_verify_code.isEnabled = it.errorCode == 0
        })
    }

    private fun initListener() {
        text_are_code.setOnClickListener {
            // 1024: request code for the area code selector result
            ARouter.getInstance().build("/user/AreaCodeSelector").navigation(this, 1024)
        }
        edit_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(edit: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (mIsPhone) {

                }
            }
        })
        text_get_verify_code.setOnClickListener {
            val phone = edit_phone.text.toString().trim()
            // Checks run in the same order as in the bind button: area code first (phone mode
            // only), then the address, so only the first missing item is reported.
            if (mIsPhone && mAreaCodeBean == null) {
                showToast(R.string.please_select_area_code)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(if (mIsPhone) R.string.please_enter_phone_number else R.string.please_enter_email_address)
                return@setOnClickListener
            }
            mViewModel.getVerifyCode(edit_phone.text.toString())
        }
        btn_bind_phone.setOnClickListener {
            val phone = edit_phone.text.toString().trim()
            val code = edit_code.text.toString().trim()
            if (mIsPhone && mAreaCodeBean == null) {
                showToast(R.string.please_select_area_code)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(if (mIsPhone) R.string.please_enter_phone_number else R.string.please_enter_email_address)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                showToast(R.string.please_enter_verify_code)
                return@setOnClickListener
            }
            // The non-null assertion relies on the check above, which returns early in phone mode
            // when the area code is null.
            if (mIsPhone) { mViewModel.bindPhone(mAreaCodeBean!!.code, phone, code) } else { mViewModel.bindEmail(phone, code) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, so the current area code is kept
        // when the user backs out of the selector.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK && data != null) {
            mAreaCodeBean = data.getSerializableExtra("RESULT_DATA") as AreaCodeBean?
            text_are_code.text = mAreaCodeBean?.codeAndName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }
}
