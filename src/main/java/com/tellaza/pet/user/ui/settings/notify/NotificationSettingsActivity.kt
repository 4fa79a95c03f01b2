/*
 * Shows six notification switches and saves changes through SettingsViewModel. Each click sends
 * all six flags to setMessageConfig, with only the tapped switch inverted. The switches change
 * only when messageConfigLiveData emits and the observer sets all six from the returned config, so
 * the screen always shows what the view model delivers and not local click state. initView
 * requests the current config after the listeners are in place.
 */
package com.tellaza.pet.user.ui.settings.notify

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.user.R
import com.tellaza.pet.user.ui.settings.SettingsViewModel

import kotlinx.android.synthetic.main.user_activity_notify_set.*

@Route(path = "/user/SettingsNotify")
class NotificationSettingsActivity : MVVMBaseActivity<SettingsViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.user_activity_notify_set
    }

    override fun initView() {
        // The rows don't toggle themselves, so the tapped switch's negated value is the state the
        // user chose. The observer below then sets every switch from the returned config.
        btn_allow_notify.setOnClickListener {
            // For example, with all six on, tapping this row sends allow=false and true for the
            // other five, and the switch flips only once the reply arrives.
            mViewModel.setMessageConfig(
                allow = !btn_allow_notify.isChecked,
                operation = btn_opt_notify.isChecked,
                sound = btn_alarm_sound.isChecked,
                email = btn_email_notify.isChecked,
                sms = btn_sms_notify.isChecked,
                telephone = btn_telephone_notify.isChecked,
            )
        }

        // Same pattern as above; only operation is inverted here.
        btn_opt_notify.setOnClickListener {
            mViewModel.setMessageConfig(
                allow = btn_allow_notify.isChecked,
                operation = !btn_opt_notify.isChecked,
                sound = btn_alarm_sound.isChecked,
                email = btn_email_notify.isChecked,
                sms = btn_sms_notify.isChecked,
                telephone = btn_telephone_notify.isChecked,
            )
        }

        btn_alarm_sound.setOnClickListener {
            mViewModel.setMessageConfig(
                allow = btn_allow_notify.isChecked,
                operation = btn_opt_notify.isChecked,
                sound = !btn_alarm_sound.isChecked,
                email = btn_email_notify.isChecked,
                sms = btn_sms_notify.isChecked,
                telephone = btn_telephone_notify.isChecked,
            )
        }

        btn_email_notify.setOnClickListener {
            mViewModel.setMessageConfig(
                allow = btn_allow_notify.isChecked,
                operation = btn_opt_notify.isChecked,
                sound = btn_alarm_sound.isChecked,
                email = !btn_email_notify.isChecked,
                sms = btn_sms_notify.isChecked,
                telephone = btn_telephone_notify.isChecked,
            )
        }

        btn_sms_notify.setOnClickListener {
            mViewModel.setMessageConfig(
                allow = btn_allow_notify.isChecked,
                operation = btn_opt_notify.isChecked,
                sound = btn_alarm_sound.isChecked,
                email = btn_email_notify.isChecked,
                sms = !btn_sms_notify.isChecked,
                telephone = btn_telephone_notify.isChecked,
            )
        }

        btn_telephone_notify.setOnClickListener {
            mViewModel.setMessageConfig(
                allow = btn_allow_notify.isChecked,
                operation = btn_opt_notify.isChecked,
                sound = btn_alarm_sound.isChecked,
                email = btn_email_notify.isChecked,
                sms = btn_sms_notify.isChecked,
                telephone = !btn_telephone_notify.isChecked,
            )
        }

        // Until this response is observed, the switches show their layout defaults, and a tap in
        // that window sends those defaults.
        mViewModel.getMessageConfig()
    }

    // The observer is tied to this activity's lifecycle, so updates reach the switches only while
    // the activity is started, and the observer is removed when it is destroyed.
    override fun initDataObserver() {
        mViewModel.messageConfigLiveData.observe(this, Observer {
            val messageConfigBean = it.data
            // This switch reads the bean's notification field, although its click sends the value
            // as allow. Only the value 1 counts as on, so 0 or any other number shows the switch
            // unchecked.
            btn_allow_notify.isChecked = messageConfigBean.notification == 1
            btn_opt_notify.isChecked = messageConfigBean.operation == 1
            btn_alarm_sound.isChecked = messageConfigBean.sound == 1
            btn_email_notify.isChecked = messageConfigBean.email == 1
            btn_sms_notify.isChecked = messageConfigBean.sms == 1
            btn_telephone_notify.isChecked = messageConfigBean.telephone == 1
        })
    }
}
