/*
 * Runs the login screen: a saved session skips straight to the main screen, otherwise the user can
 * sign in with account and password or through QQ or WeChat. initView checks the session, wires
 * the listeners, fills the fields from the injected USER_DATA pair and registers with EventBus. On
 * first launch it then fetches agreement URLs for a consent dialog; on later launches it sets up
 * the QQ and WeChat SDKs at once. Confirming the dialog starts push, MQTT, the third-party SDKs
 * and TuyaHomeManager, while a third refusal ends the process. Password and QQ logins report back
 * through userInfoLiveData, and WeChat tokens arrive as a sticky NotifyEvent.
 */
package com.tellaza.pet.user.ui.login

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.utils.ProgressUtil
import com.tellaza.base.widget.button.LoadingButton
import com.tellaza.base.widget.edittext.PasswordEditText
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.utils.StatusBarKt
import com.tellaza.pet.message.push.UmengPushManager
import com.tellaza.pet.user.R
import com.tellaza.pet.user.UserViewModel
import com.tellaza.pet.user.constants.CommonConfig
import com.tellaza.pet.user.model.NotifyEvent
import com.tellaza.pet.user.widget.dialog.UserServiceDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.message.PushAgent

import app.tuya.TuyaHomeManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import kotlin.system.exitProcess

@Route(path = "/user/Login")
class LoginActivity : MVVMBaseActivity<UserViewModel>() {

    @JvmField
    @Autowired(name = "USER_DATA")
    var userData: Pair<String, String>? = null

    /**
     * Stays null until initThreePartiesLogin runs, so before consent the QQ button's safe call
     * does nothing.
     */
    private var mTencent: Tencent? = null
    /**
     * Null until initThreePartiesLogin; the WeChat button's safe call does nothing until then.
     */
    private var mWXApi: IWXAPI? = null

    private fun initListener() {
        val editAccountInput = findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account_input)
        // Every edit to either field re-checks the login button, so it stays enabled only while
        // both fields hold non-blank text.
        editAccountInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setConfirmEnable()
            }
        })

        val editPassword = findViewById<PasswordEditText>(R.id.edit_password)
        editPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setConfirmEnable()
            }

        })

        findViewById<TextView>(R.id.layout_register).setOnClickListener {
            ARouter.getInstance()
                .build("/user/Register")
                .navigation()
        }

        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            ARouter.getInstance()
                .build("/user/Forget")
                .navigation()
        }

        val btnLogin = findViewById<LoadingButton>(R.id.btn_login)
        // Both values are trimmed before sending, so "  bob " goes out as "bob"; the result
        // arrives through userInfoLiveData.
        btnLogin.setOnClickListener {
            val account =
                findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account_input).text.toString()
            val password = findViewById<PasswordEditText>(R.id.edit_password).text.toString()

            mViewModel.login(account.trim(), password.trim())
        }

        // QQ第三方登陆
        findViewById<ImageView>(R.id.tv_login_by_qq).setOnClickListener {
            // The QQ SDK returns its result through onActivityResult, which forwards it to
            // qqAuthListener.
            mTencent?.login(this, CommonConfig.QQ_APPID, qqAuthListener)
        }

        findViewById<ImageView>(R.id.tv_login_by_wechat).setOnClickListener {
            // Nothing comes back to this handler; the WeChat token arrives later as a NotifyEvent
            // of type 1 in receiveMessage.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "signinwechat"
            mWXApi?.sendReq(req)
        }
    }

    private fun initThreePartiesLogin() {
        // Sets the SDK's permission flag before the instance used by the QQ button is created.
        Tencent.setIsPermissionGranted(true)
        mTencent = Tencent.createInstance(CommonConfig.QQ_APPID, this)
        mWXApi = WXAPIFactory.createWXAPI(this, CommonConfig.WEIXIN_APPID, false)
        mWXApi?.registerApp(CommonConfig.WEIXIN_APPID)
    }

    /**
     * Kills every listed running process whose pid differs from this one, then kills its own pid,
     * then calls exitProcess(0).
     */
    private fun killAppProcess() {
        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mList = mActivityManager.runningAppProcesses
        var runningProcess: ActivityManager.RunningAppProcessInfo
        for (i in mList.indices) {
            runningProcess = mList[i]
            if (runningProcess.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningProcess.pid)
            }//end if
        }//end for
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    /**
     * Blank means empty or whitespace only: account "a" with password "   " disables the button;
     * "a" and "x" enable it.
     */
    private fun setConfirmEnable() {
        findViewById<LoadingButton>(R.id.btn_login).apply {
            isEnabled = !(this@LoginActivity.findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account_input).text.isBlank() || this@LoginActivity.findViewById<PasswordEditText>(
                R.id.edit_password
            ).text.isBlank())
        }
    }

    /**
     * Shows the consent dialog, which cannot be dismissed by back or an outside tap; a null bean
     * makes both links open with an empty URL.
     */
    private fun showUserService(bean: SystemUrlBean?) {
        UserServiceDialog.Builder(this)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setAgreementClickListener { _ ->
                ARouter.getInstance()
                    .build("/web/Web")
                    .withString("INTENT_EXTRA_DATA", bean?.userServiceUrl ?: "")
                    .navigation()
            }
            .setPrivacyClickListener { _ ->
                ARouter.getInstance()
                    .build("/web/Web")
                    .withString("INTENT_EXTRA_DATA", bean?.privacyUrl ?: "")
                    .navigation()
            }
            .setCancel { _ ->
                // 第三次拒绝时结束进程
                mCount++
                if (mCount > 2) {
                    mCount = 0
                    killAppProcess()
                }
            }
            .setConfirmStr { dialog ->

                // 友盟推送
                UmengPushManager.init(this)
                // Push, MQTT and the third-party SDKs are set up only here on first launch, after
                // the user accepts.
                PushAgent.getInstance(this).onAppStart()
                MqttManager.getInstance().init(application)

                initThreePartiesLogin()
                TuyaHomeManager.init(application)
                // 保存状态
                MMKV.defaultMMKV().encode("first_launcher_app", false)
                dialog.dismiss()
            }
            .build()
            .show()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_login
    }

    override fun initDataObserver() {
        mViewModel.apply {
            // This fires only after getSystemUrl, which initView calls on first launch.
            urlLiveData.observe(this@LoginActivity, Observer { response ->
                showUserService(response.data)
            })
            userInfoLiveData.observe(this@LoginActivity, Observer { response ->
                if (response.errorCode == 0) {
                    AuthManager.saveAuthBean(response.data)
                    // 跳转到首页
                    ARouter.getInstance().build("/main/Main")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                    finish()
                }
            })
        }
    }

    override fun initView() {
        // A saved login goes straight on to the main screen.
        if (LoginServiceImplWarp.isLogin()) {
            ARouter.getInstance().build("/main/Main").navigation()
            finish()
            return
        }
        StatusBarKt.fitSystemBar(this)
        initListener()

        // Fills the two fields when a caller passed USER_DATA; a null pair leaves them empty.
        userData?.run {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edit_account_input).setText(this.first)
            findViewById<PasswordEditText>(R.id.edit_password).setText(this.second)
        }

        // The guard keeps the activity from being registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // A missing key reads as true, so a fresh install fetches the agreement URLs and shows the
        // dialog.
        if (MMKV.defaultMMKV().decodeBool("first_launcher_app", true)) {
            mViewModel.getSystemUrl()
        } else {
            initThreePartiesLogin()
        }
    }

    /**
     * Counts refusals of the consent dialog while this activity lives; the third one resets it to
     * 0 and ends the process.
     */
    private var mCount = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the QQ login result to qqAuthListener; other request codes are left for the SDK to
        // ignore.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener)
    }

    override fun onBackPressedSupport() {
        // While a loading indicator shows, back takes the default path; otherwise every activity
        // is finished, leaving the app.
        if (ProgressUtil.isShowLoading()) {
            super.onBackPressedSupport()
        } else {
            com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun showLoading() {
        // The button's loading animation stands in for a separate progress view.
        findViewById<LoadingButton>(R.id.btn_login).handleAnimation(true)
    }

    override fun showSuccess() {
        super.showSuccess()
        // Both success and an error tip stop the button animation, so it never keeps spinning once
        // the request returns.
        findViewById<LoadingButton>(R.id.btn_login).handleAnimation(false)
    }

    override fun showTip(msg: CharSequence) {
        super.showTip(msg)
        findViewById<LoadingButton>(R.id.btn_login).handleAnimation(false)
    }

    /**
     * QQ第三方登录回调
     **/
    private val qqAuthListener = object : IUiListener {
        override fun onComplete(p0: Any?) {
            // A result that is not a JSONObject gives null and nothing is sent; the token goes to
            // thirdLogin tagged as QQ.
            val authToken = (p0 as? JSONObject)?.getString("access_token")
            if (authToken != null) {
                mViewModel.thirdLogin(authToken,CommonConfig.QQ)
            }
        }

        override fun onCancel() {
        }

        override fun onError(p0: UiError?) {
        }

        override fun onWarning(p0: Int) {
        }
    }

    /**
     * Sticky delivery hands over an event posted before this activity registered. Only type 1
     * events are used and removed, so a token is not replayed; events of other types stay in
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveMessage(event: NotifyEvent) {
        if (event.type == 1) {
            mViewModel.thirdLogin(event.value,CommonConfig.WEIXIN)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }
}
