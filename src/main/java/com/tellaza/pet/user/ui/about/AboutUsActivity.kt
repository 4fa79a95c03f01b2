/*
 * Shows the About Us screen, whose privacy and user-agreement buttons open the "/web/Web" route
 * with a URL read from a SystemUrlBean stored in MMKV under "SYSTEM_URL".
 */
package com.tellaza.pet.user.ui.about

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.activity.BaseActivity
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.pet.user.R
import com.tencent.mmkv.MMKV

@Route(path = "/user/AboutUs")
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_about_us
    }

    override fun initView() {
        // The bean is read once when the view is built, so both click handlers use the URLs stored
        // at that moment.
        val bean = MMKV.defaultMMKV().decodeParcelable("SYSTEM_URL", SystemUrlBean::class.java)
        findViewById<CombinationButton>(R.id.btn_privacy).setOnClickListener {
            ARouter.getInstance().build("/web/Web")
                .withString("INTENT_EXTRA_DATA", bean.privacyUrl).navigation()
        }
        findViewById<CombinationButton>(R.id.btn_user_agreement).setOnClickListener {
            ARouter.getInstance().build("/web/Web")
                .withString("INTENT_EXTRA_DATA", bean.userServiceUrl).navigation()
        }
    }
}
