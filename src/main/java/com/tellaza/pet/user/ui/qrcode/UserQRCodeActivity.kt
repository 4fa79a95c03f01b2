/*
 * Shows the current user's profile and a QR code built from the username. initView renders the
 * cached auth bean if there is one, and every onResume requests fresh user info. The observer
 * saves that info and redraws through showUserInfo. showUserInfo also asks for a new QR bitmap,
 * which arrives on decodeImgLiveData and is set on the image view. So a QR request follows each
 * profile render.
 */
package com.tellaza.pet.user.ui.qrcode

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.user.R
import com.tellaza.pet.user.UserViewModel
import app.image.loader.ImageLoader
import kotlinx.android.synthetic.main.user_activity_qrcode.*

@Route(path = "/user/UserQRCode")
class UserQRCodeActivity : MVVMBaseActivity<UserViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.user_activity_qrcode
    }

    override fun initDataObserver() {
        // Only errorCode 0 sets the bitmap; otherwise the previous image stays.
        mViewModel.decodeImgLiveData.observe(this) { result ->
            if (result.errorCode == 0) {
                findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(result.data)
            }
        }
        // Each user info result is saved first and then rendered, which in turn triggers a new QR
        // request.
        mViewModel.userInfoLiveData.observe(this) {
            AuthManager.saveAuthBean(it.data)
            showUserInfo(it.data)
        }
    }

    override fun initView() {
        tv_user_name.setOnClickListener {
            //跳转编辑昵称页面
            ARouter.getInstance().build("/user/UserInfo").navigation()
        }
        // The cached bean fills the screen before getUserInfo replies; with no bean the view stays
        // empty until that reply.
        val bean = LoginServiceImplWarp.getAuthBean()
        if (bean != null) {
            showUserInfo(bean)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume makes the observer redraw each time the screen returns to the
        // foreground.
        mViewModel.getUserInfo()
    }

    private fun showUserInfo(bean: AuthBean) {
        // The QR content is the fixed prefix plus the username, e.g. username "user01" gives
        // "@HOBEIAN:user01".
        mViewModel.decodeQRCodePic("@HOBEIAN:" + bean.username)
        tv_user_name.text = bean.nickName
        // An empty nickname leaves the text empty so the edit hint shows instead.
        if (bean.nickName.isEmpty()) {
            tv_user_name.setHint(R.string.user_click_edit_nickname)
        }

        tv_user_account.text = bean.username
        // sex 0 hides the icon; 1 shows the male drawable and any other nonzero value shows the
        // female one.
        iv_sex.visibility = if (bean.sex == 0) View.GONE else View.VISIBLE
        iv_sex.setImageResource(if (bean.sex==1) R.drawable.ic_sex_male else R.drawable.ic_sex_female)

        ImageLoader.getInstance().loadWithPlaceholder(iv_head_icon, bean.pic, R.mipmap.pic_default_secret)
    }
}
