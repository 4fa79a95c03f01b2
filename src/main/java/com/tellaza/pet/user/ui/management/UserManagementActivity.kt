/*
 * Account-binding screen. The email, phone and password buttons open other routes, while QQ and
 * WeChat binding get an openid from the platform SDK and pass it to
 * UserManagementViewModel.thirdLogin. The QQ result goes from the SDK's activity result into
 * qqAuthListener. The WeChat result arrives as a sticky NotifyEvent on EventBus, which this
 * activity subscribes to from initView until onDestroy. Both paths fill the same userInfoLiveData,
 * and a successful response shows a tip.
 */
package com.tellaza.pet.user.ui.management

import android.content.Intent
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.user.R
import com.tellaza.pet.user.constants.CommonConfig
import com.tellaza.pet.user.model.NotifyEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Route(path = "/user/UserManagement")
class UserManagementActivity : MVVMBaseActivity<UserManagementViewModel>() {

    private lateinit var mTencent: Tencent
    private lateinit var mWXApi: IWXAPI

    override fun getLayoutId(): Int = R.layout.user_activity_user_management

    override fun initView() {
        findViewById<CombinationButton>(R.id.btn_bind_email).setOnClickListener {
            // Email and phone binding use the same route; INTENT_EXTRA_DATA is false for email and
            // true for phone.
            ARouter.getInstance().build("/user/BindPhoneOrEmail")
                .withBoolean("INTENT_EXTRA_DATA", false)
                .navigation()
        }
        findViewById<CombinationButton>(R.id.btn_bind_phone).setOnClickListener {
            ARouter.getInstance().build("/user/BindPhoneOrEmail")
                .withBoolean("INTENT_EXTRA_DATA", true)
                .navigation()
        }
        findViewById<CombinationButton>(R.id.btn_bind_qq).setOnClickListener {
            // mTencent is lateinit, but it is assigned later in initView, before any click can run
            // this.
            mTencent.login(this, CommonConfig.QQ_APPID, qqAuthListener)
        }

        findViewById<CombinationButton>(R.id.btn_bind_sina).setOnClickListener {

        }

        findViewById<CombinationButton>(R.id.btn_bind_wechat).setOnClickListener {
            // The request only starts authorization; its result comes back through receiveMessage,
            // not here.
            val resp = SendAuth.Req()
            resp.scope = "snsapi_userinfo"
            resp.state = "signinwechat"
            mWXApi.sendReq(resp)

        }

        findViewById<CombinationButton>(R.id.btn_change_password).setOnClickListener {
            ARouter.getInstance().build("/user/ChangePassword").navigation()
        }

        Tencent.setIsPermissionGranted(true)
        mTencent = Tencent.createInstance(CommonConfig.QQ_APPID, this)

        mWXApi = WXAPIFactory.createWXAPI(this, CommonConfig.WEIXIN_APPID, false)
        mWXApi.registerApp(CommonConfig.WEIXIN_APPID)

        // Guarded because EventBus rejects registering the same subscriber twice. Because the
        // subscriber is sticky, registering also delivers any NotifyEvent posted earlier.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private val qqAuthListener = object : IUiListener {
        override fun onWarning(code: Int) {

        }

        override fun onComplete(response: Any?) {
            (response as? JSONObject)?.getString("openid")?.apply {
                mViewModel.thirdLogin(this, CommonConfig.QQ)
            }
        }

        override fun onCancel() {

        }

        override fun onError(error: UiError?) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the returned login result to the SDK, which then calls qqAuthListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener)
    }

    override fun initDataObserver() {
        mViewModel.userInfoLiveData.observe(this, Observer {
            if (it.errorCode == 0) {
                showTip("绑定成功")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveMessage(notifyEvent: NotifyEvent) {
        if (notifyEvent.type == 1) {
            // Removing the sticky event stops it from being delivered again the next time this
            // screen registers.
            EventBus.getDefault().removeStickyEvent(notifyEvent)
            val parse = JSON.parseObject(notifyEvent.value, MutableMap::class.java)
            // Because the map value goes through a string template, a missing openid becomes the
            // text "null" instead of a Kotlin null.
            val openid = "${parse["openid"]}"
            mViewModel.thirdLogin(openid, CommonConfig.WEIXIN)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
