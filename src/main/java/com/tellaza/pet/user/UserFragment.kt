/*
 * Shows the signed-in user's profile header and a menu of navigation entries. Two observers bind
 * the same header views: one fed by the login service, one by the view model's user-info result,
 * which is also saved through AuthManager. initView wires menu clicks to router paths and starts a
 * token login once per view creation. Each onResume refreshes user info, retries the Tuya login
 * when needed and queries the home list. A false value from the cached login state also triggers a
 * Tuya login.
 */
package com.tellaza.pet.user

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.mvvm.view.MVVMBaseFragment
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tencent.mmkv.MMKV

import app.image.loader.ImageLoader
import app.tuya.TuyaHomeManager
import app.tuya.UserCache

import kotlinx.android.synthetic.main.user_fragment_user.*

@Route(path = "/user/User")
class UserFragment : MVVMBaseFragment<UserViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_user
    }

    override fun initDataObserver() {
        // An empty nickname is still written as the text, so the edit hint shows in its place.
        LoginServiceImplWarp.getLiveData().observe(this, {
            tv_user_name.text = it.nickName
            if (it.nickName.isEmpty()) {
                tv_user_name.setHint(R.string.user_click_edit_nickname)
            }
            tv_user_account.text = it.username
            // A sex of 0 hides the icon, 1 shows the male drawable, and any other value, such as
            // 2, shows the female drawable.
            iv_sex.visibility = if (it.sex == 0) View.GONE else View.VISIBLE
            iv_sex.setImageResource(if (it.sex == 1) R.drawable.ic_sex_male else R.drawable.ic_sex_female)
            ImageLoader.getInstance()
                .loadWithPlaceholder(iv_head_icon, it.pic, R.mipmap.pic_default_secret)
        })
        // Each false emission of the cached login state asks the view model for another Tuya
        // login.
        UserCache.getLoginLiveData().observe(this, {
            if (!it) {
                mViewModel.tuyaLogin()
            }
        })
        mViewModel.userInfoLiveData.observe(this, {
            // The server result is persisted before it is displayed, and the binding matches the
            // observer above, so whichever source emits last sets the header.
            AuthManager.saveAuthBean(it.data)
            tv_user_name.text = it.data.nickName
            if (it.data.nickName.isEmpty()) {
                tv_user_name.setHint(R.string.user_click_edit_nickname)
            }
            tv_user_account.text = it.data.username
            iv_sex.visibility = if (it.data.sex == 0) View.GONE else View.VISIBLE
            iv_sex.setImageResource(if (it.data.sex == 1) R.drawable.ic_sex_male else R.drawable.ic_sex_female)
            ImageLoader.getInstance()
                .loadWithPlaceholder(iv_head_icon, it.data.pic, R.mipmap.pic_default_secret)
        })
    }

    override fun initView() {
        // Sizes the spacer view to the status bar height so the content below starts under the
        // system bar.
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        rl_user_container.setOnClickListener {
            ARouter.getInstance().build("/user/UserInfo").navigation()
        }
        iv_code.setOnClickListener {
            ARouter.getInstance().build("/user/UserQRCode").navigation()
        }
        // 我的宠物
        btn_my_pet.setOnClickListener {
            ARouter.getInstance().build("/pet/PetList").navigation()
        }
        // 设置
        btn_setting.setOnClickListener {
            ARouter.getInstance().build("/user/Settings").navigation()
        }
        //宠物相册
        btn_album.setOnClickListener {
            ARouter.getInstance().build("/device/Album").navigation()
        }
        //使用说明
        btn_instructions.setOnClickListener {
            // When no SystemUrlBean is stored under "SYSTEM_URL", or its helpUrl is null, the
            // hard-coded help address is sent instead.
            val systemUrlBean = MMKV.defaultMMKV().decodeParcelable("SYSTEM_URL", SystemUrlBean::class.java)
            ARouter.getInstance().build("/web/Web")
                .withString(
                    "INTENT_EXTRA_DATA", systemUrlBean?.helpUrl
                        ?: "https://app.vendor.example:18836//app//service//help.html"
                ).navigation()
        }
        //关于我们
        btn_about_us.setOnClickListener {
            ARouter.getInstance().build("/user/AboutUs").navigation()
        }

        //退出登录
        btn_login_out.setOnClickListener {
            // Logout runs only from the confirm button, and cancel just closes the dialog.
            ConfirmDialog.Builder(activity)
                .setContentStr(getString(R.string.user_login_out_confirm))
                .setConfirmStr(getString(R.string.user_login_out)) { dialog ->
                    LoginServiceImplWarp.logout()
                    dialog.dismiss()
                }
                .setCancel(getString(R.string.cancel)) { dialog ->
                    dialog.dismiss()
                }
                .build().show()
        }
        // 登录
        mViewModel.tokenLogin()
    }

    override fun onResume() {
        super.onResume()
        // 获取用户信息
        mViewModel.getUserInfo()
        // 判断是否登录
        if (!LoginServiceImplWarp.isTuYaLogin()) {
            mViewModel.tuyaLogin()
        }
        // The home list is queried on every resume, whether or not the login check above started a
        // Tuya login.
        TuyaHomeManager.queryHomeList2()
    }

    // Only calls the parent, and no view references are cleared here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
