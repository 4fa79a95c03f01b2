/*
 * Lets the signed-in user edit nickname, sex, birthday and avatar, then submits the edit through
 * UserInfoViewModel. initView fills the fields from the stored AuthBean held in userInfo, then
 * attaches TextWatchers; those watchers and the image-picker result each set a change flag and
 * call canChangerUserInfo, which enables the confirm button. On confirm the nickname is validated,
 * packageUserInfo copies the flagged fields into userInfo, and the view model sends it. The view
 * model's reply shows a toast and closes the screen, and the watchers read the lateinit userInfo,
 * so initView must assign it before any of them fire.
 */
package com.tellaza.pet.user.ui.info

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.image.loader.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.donkingliang.imageselector.utils.ImageSelector
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.utils.DateTimeTool
import com.tellaza.common.utils.KeyBoardUtils
import com.tellaza.common.widget.dialog.OptionDialog
import com.tellaza.pet.user.R
import kotlinx.android.synthetic.main.user_activity_user_info.*
import java.util.Calendar
import java.util.Date

/**
 * 用户信息修改
 */
@Route(path = "/user/UserInfo")
class UserInfoActivity : MVVMBaseActivity<UserInfoViewModel>() {

    //用户信息
    private lateinit var userInfo: AuthBean

    //用户昵称
    private var userNameChanged = false

    //性别
    private var sexChanged = false

    //出生日期
    private var birthdayChanged = false

    //头像
    private var userPic: Boolean = false

    //性别 1:男 2:女
    private var sex: Int = 0

    override fun getLayoutId(): Int = R.layout.user_activity_user_info

    override fun initDataObserver() {

        // setText here fires the watchers registered in initView, so each change flag is
        // recomputed against userInfo whenever the login data is republished.
        LoginServiceImplWarp.getLiveData().observe(this, Observer {
            et_user_name.setText(it.nickName)
            tv_birthday.setText(it.birthday)
            tv_sex.setText(it.sexString)
            ImageLoader.getInstance().loadCircle(iv_head_icon, it.pic)

        })

        // Every reply, whether success or error, shows its errorMessage and closes the screen.
        mViewModel.userInfoLiveData.observe(this, Observer {
            showToast(it.errorMessage)
            finish()
        })
    }

    override fun initView() {
        //用户信息
        val authBean = LoginServiceImplWarp.getAuthBean()
        // With no stored account the screen closes before userInfo is assigned, so no listener
        // that reads it is ever attached.
        if (authBean == null) {
            finish()
            return
        }
        userInfo = authBean

        // Seeds the sex code so packageUserInfo has a value to write, though it writes it only
        // when sexChanged is set.
        sex = userInfo.sex

        // The fields are filled before the watchers are added below, so this initial text does not
        // raise any change flag.
        et_user_name.setText(userInfo.nickName)
        tv_birthday.setText(userInfo.birthday)
        tv_sex.setText(userInfo.sexString)
        ImageLoader.getInstance().loadWithPlaceholder(
            iv_head_icon,
            userInfo.pic,
            R.mipmap.pic_default_secret
        )

        // Request code 1024 is matched in onActivityResult; the picker returns one cropped image
        // at a 0.8 ratio.
        iv_head_icon.setOnClickListener {
            //选择头像图片
            ImageSelector.builder().apply {
                useCamera(true)
                setSingle(true)
                setCrop(true)
                setCropRatio(0.8f)
                canPreview(true)
            }.start(this, 1024)
        }

        ll_sex_container.setOnClickListener {
            initGenderPopupWindow()
        }


        ll_birthday_container.setOnClickListener {
            KeyboardUtils.hideSoftInput(it)
            // The picker opens on today's date.
            newTimePicker(Calendar.getInstance()).show()
        }

        //昵称变化
        et_user_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // A field with no original nickname counts as changed once anything is typed;
            // otherwise it counts as changed while the text differs. For example, with "Tom"
            // stored, typing "Tomm" sets the flag and deleting back to "Tom" clears it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val userName = userInfo.nickName
                userNameChanged = if (TextUtils.isEmpty(userName)) {
                    !TextUtils.isEmpty(s)
                } else {
                    userName != s.toString()
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //性别变化
        tv_sex.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Compares the shown label with userInfo.sexString, not the numeric sex code, so
            // picking the label already stored leaves the flag false.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                KeyBoardUtils.hideKeyboard(et_user_name)
                val sex = userInfo.sexString
                sexChanged = if (TextUtils.isEmpty(sex)) {
                    !TextUtils.isEmpty(s)
                } else {
                    sex != s.toString()
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //日期变化
        tv_birthday.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires when the date picker writes its formatted date; a date equal to the stored
            // birthday string leaves the flag false.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                KeyBoardUtils.hideKeyboard(tv_birthday)
                val birthday = userInfo.birthday
                birthdayChanged = if (TextUtils.isEmpty(birthday)) {
                    !TextUtils.isEmpty(s)
                } else {
                    birthday != s.toString()
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The checks run in order (empty, allowed characters, byte length), and only the first
        // failure is shown.
        btn_confirm.setOnClickListener {
            val nickName = et_user_name.text.toString().trim()
            if (nickName.isEmpty()) {//昵称非空
                showToast(R.string.please_enter_nickname)
                return@setOnClickListener
            }

            if (!RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$", nickName)) {//昵称内容
                showToast(R.string.user_nickname_limit_char)
                return@setOnClickListener
            }

            // The limit counts UTF-8 bytes, not characters: an ideograph takes 3 bytes, so "abc"
            // plus 9 ideographs is 30 bytes and passes, while 10 ideographs plus "a" is 31 and
            // fails.
            if (nickName.toByteArray(Charsets.UTF_8).size > 30) {//昵称长度
                showToast(R.string.user_nickname_length_length)
                return@setOnClickListener
            }

            // userPic tells the view model whether it must upload the picture path stored in
            // userInfo.pic first.
            mViewModel.changUserInfo(packageUserInfo(), userPic)
        }

    }

    private fun canChangerUserInfo() {
        // userPic is never cleared, so after an image is picked the button stays enabled even if
        // the text fields return to their stored values.
        btn_confirm.isEnabled = userPic || userNameChanged || sexChanged || birthdayChanged
    }

    /**
     * Each option sets tv_sex, which fires the sex watcher, and records the code that
     * packageUserInfo writes: 1 for male, 2 for female.
     */
    private fun initGenderPopupWindow() {
        val alertDialog: AlertDialog = OptionDialog.Builder(this)
            .setItemStr1(getString(R.string.male), object : OptionDialog.ItemClickListener {
                override fun onItemClicked() {
                    tv_sex.setText(getString(R.string.male))
                    sex = 1
                }

            })
            .setItemStr2(getString(R.string.female), object : OptionDialog.ItemClickListener {
                override fun onItemClicked() {
                    tv_sex.setText(getString(R.string.female))
                    sex = 2
                }
            }).build()
        alertDialog.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // The result code is not checked; any returned intent for request 1024 is read.
        if (requestCode == 1024 && intent != null) {
            val selected = intent.getStringArrayListExtra("select_result") as ArrayList<String>

            // An empty selection leaves the avatar, userPic and the button state unchanged.
            if (selected.isEmpty()) return

            selected[0].let {
                ImageLoader.getInstance()
                    .loadWithPlaceholder(iv_head_icon, selected[0], R.mipmap.pic_default_secret)
            }
            userPic = true
            // The local image path replaces pic in userInfo, and the view model uploads from this
            // path.
            userInfo.pic = selected[0]
            canChangerUserInfo()
        }
    }

    private fun newTimePicker(startCalendar: Calendar): TimePickerView {
        //开始时间
        val selectedDate = Calendar.getInstance()
        //结束时间
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so this lower bound is 1 February 1900; the upper bound
        // endDate is now, so future dates cannot be chosen.
        selectedDate.set(1900, 1, 1)
        // setType shows only the year, month and day wheels; the chosen date is formatted into
        // tv_birthday, which fires the birthday watcher.
        return TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                tv_birthday.text = DateTimeTool.mainDateFormatter.format(date)
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.cancel))//取消按钮文字
            .setSubmitText(getString(R.string.confirm))//确认按钮文字
            .setTitleSize(20)//标题文字大小
            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(
                ContextCompat.getColor(
                    applicationContext,
                    android.R.color.white
                )
            )//确定按钮文字颜色
            .setCancelColor(
                ContextCompat.getColor(
                    applicationContext,
                    android.R.color.white
                )
            )//取消按钮文字颜色
            .setTitleBgColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.base_secondaryColor
                )
            )//标题背景颜色
            .setBgColor(ContextCompat.getColor(applicationContext, android.R.color.white))//滚轮背景颜色
            .setDate(startCalendar)//选中日期
            .setRangDate(selectedDate, endDate)//起止日期
            //年月日时分秒的单位文字
            .setLabel(
                getString(R.string.common_datetime_year),
                getString(R.string.common_datetime_month),
                getString(R.string.common_datetime_day),
                getString(R.string.common_datetime_hour),
                getString(R.string.common_datetime_min),
                getString(R.string.common_datetime_second)
            )
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)//是否显示为对话框样式
            .build()

    }

    /**
     * 重新打包UserInfo
     */
    private fun packageUserInfo(): AuthBean {
        // The local name refers to the same object as the field, so the edits below change the
        // held userInfo itself; unflagged fields keep their stored values, and pic was already set
        // in onActivityResult.
        val userInfo = userInfo

        if (userNameChanged) {
            userInfo.nickName = et_user_name.text.toString().trim()
        }

        if (sexChanged) {
            userInfo.sex = sex
        }
        if (birthdayChanged) {
            userInfo.birthday = tv_birthday.text.toString().trim()
        }
        return userInfo
    }
}
