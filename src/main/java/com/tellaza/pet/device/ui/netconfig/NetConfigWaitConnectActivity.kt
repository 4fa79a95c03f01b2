/*
 * Shows a progress ring while a device being network-configured comes online, then routes on the
 * result. initView starts a 120-second timer that fills the ring one step per second, while
 * onCreate subscribes to net-config results on the event bus. Each result either leaves for the
 * binding or main screen, or pins the ring at 100 and opens a retry dialog. NetConfigInfoTool's
 * isBindDevice flag, read when the result arrives and again when a dialog button is tapped,
 * decides between binding and just leaving. The timer's subscription is kept in mDisposable and
 * disposed in onDestroy.
 */
package com.tellaza.pet.device.ui.netconfig

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.activity.BaseActivity
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.NetConfigResultBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tellaza.pet.device.widget.CircleProgressView

import app.event.LiveEventBus

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 配网，等待设备连接界面
 */
@Route(path = "/device/WaitConnect")
class NetConfigWaitConnectActivity : BaseActivity() {

    /**
     * Receives the countdown subscription in onSubscribe so onDestroy can stop the ticks, which
     * would otherwise keep arriving after the activity is gone.
     */
    private var mDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initDataObserver()
    }

    private fun initDataObserver() {
        // Observing with the activity as lifecycle owner ties delivery to this screen's lifecycle;
        // every payload posted under this key must be a NetConfigResultBean, since it is cast
        // without a check.
        LiveEventBus.observe("BUS_TAG_NET_CONFIG_RESULT")
            .observe(this) {
                netConfigSuccess(it as NetConfigResultBean)
            }
    }

    /**
     * 处理配网结果
     */
    private fun netConfigSuccess(result: NetConfigResultBean) {
        // Three branches by cmd: 200 leaves this screen for binding or main, 1007 gets its own
        // dialog text, and any other value gets the generic failure toast and dialog.
        if (result.cmd == 200) {
            if (!NetConfigInfoTool.isBindDevice) {
                //无需绑定设备，直接回到主界面
                ARouter.getInstance().build("/main/Main").navigation()
                finish()
                return
            }
            // The binding screen gets both the uid and devId from the result, plus the device type
            // and pet info held in NetConfigInfoTool; finishing afterwards keeps this wait screen
            // out of the back stack.
            ARouter.getInstance().build("/device/DeviceBinding")
                .withString("DEVICE_UID", result.uid)
                .withString("DEVICE_TUYA_UID", result.devId)
                .withSerializable("DEVICE_TYPE_DATA", NetConfigInfoTool.deviceTypeBean)
                .withSerializable("PET_INFO_DATA", NetConfigInfoTool.petInfoBean)
                .navigation()
            finish()
        } else if (result.cmd == 1007) {
            findViewById<CircleProgressView>(R.id.circle_progress).setmCurrent(100)
            //设备激活失败，设备已被其他用户绑定
            ConfirmDialog.Builder(this)
                .setTitleStr(getString(R.string.device_net_config_wait_device_connect_fail))
                .setContentStr("设备已被其他用户绑定，不能重复绑定")
                .setConfirmStr(
                    getString(R.string.device_net_config_wait_device_connect_re_add_device),
                    object : ConfirmDialog.ItemClickListener {
                        override fun onItemClicked(dialog: ConfirmDialog) {
                            dialog.dismiss()
                            //重新添加设备
                            if (!NetConfigInfoTool.isBindDevice) {
                                this@NetConfigWaitConnectActivity.finish()
                                return
                            }
                            ARouter.getInstance().build("/device/DeviceType")
                                .navigation()
                            this@NetConfigWaitConnectActivity.finish()
                        }
                    })
                .setCancel(
                    getString(R.string.net_config_other_mode),
                    object : ConfirmDialog.ItemClickListener {
                        override fun onItemClicked(dialog: ConfirmDialog) {
                            dialog.dismiss()
                            onOtherModeClick()
                        }
                    })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build().show()
        } else {
            //设备激活失败
            showToast(R.string.device_net_config_wait_device_connect_fail)
            findViewById<CircleProgressView>(R.id.circle_progress).setmCurrent(100)
            showNetConfigFailDialog()
        }
    }

    /**
     * 点击其他配网方式按钮事件
     */
    private fun onOtherModeClick() {
        // Shared by the cancel button of both failure dialogs; finishing removes this wait screen,
        // so backing out of the mode picker does not return here.
        ARouter.getInstance().build("/device/NetConfigMode").navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.let {
            it.dispose()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_net_config_wait_connect
    }

    /**
     * The completion listener is registered before the countdown starts; the error text only
     * appears once the ring reports loading complete, and 120 is the wait in seconds.
     */
    override fun initView() {
        findViewById<CircleProgressView>(R.id.circle_progress).setOnLoadingCompleteListener(object :
            CircleProgressView.OnLoadingCompleteListener {
            override fun complete() {
                findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
            }
        })
        waitDownCount(120)
    }

    /**
     * Back asks for confirmation first; only the confirm button runs the inherited back handling,
     * and the dialog can't be dismissed by back or an outside tap.
     */
    override fun onBackPressedSupport() {
        ConfirmDialog.Builder(this)
            .setContentStr(getString(R.string.device_net_config_stop_add_device))
            .setConfirmStr(getString(R.string.confirm), object : ConfirmDialog.ItemClickListener {
                override fun onItemClicked(dialog: ConfirmDialog) {
                    dialog.dismiss()
                    super@NetConfigWaitConnectActivity.onBackPressedSupport()
                }
            })
            .setCancel(getString(R.string.cancel), object : ConfirmDialog.ItemClickListener {
                override fun onItemClicked(dialog: ConfirmDialog) {
                    dialog.dismiss()
                }
            })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .build()
            .show()
    }

    /**
     * 等待设备连接超时时间
     */
    private fun waitDownCount(second: Int) {
        // intervalRange(1, second, 1, 1, SECONDS) emits 1, 2, … up to second, one per second after
        // a one-second delay, then completes; ticks move to the main thread because onNext updates
        // a view.
        Observable.intervalRange(1, second.toLong(), 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // Completion and errors are ignored here; the ring's own completion listener
                // drives the error text.
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(t: Long) {
                    // Progress is the elapsed fraction: with second = 120, tick 30 gives p = 0.25
                    // and the ring shows 25, and tick 120 gives 100. The 1f makes the division
                    // floating point; Long divided by Int would give 0 for every tick before the
                    // last.
                    val p = t * 1f / second
                    findViewById<CircleProgressView>(R.id.circle_progress).setmCurrent(
                        (100 * p).toInt()
                    )
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * 显示配网失败dialog
     */
    private fun showNetConfigFailDialog() {
        ConfirmDialog.Builder(this)
            .setTitleStr(getString(R.string.device_net_config_wait_device_connect_fail))
            .setContentStr(getString(R.string.device_net_config_fail_tip))
            .setConfirmStr(
                getString(R.string.device_net_config_wait_device_connect_re_add_device),
                object : ConfirmDialog.ItemClickListener {
                    override fun onItemClicked(dialog: ConfirmDialog) {
                        dialog.dismiss()
                        //重新添加设备
                        if (!NetConfigInfoTool.isBindDevice) {
                            this@NetConfigWaitConnectActivity.finish()
                            return
                        }
                        ARouter.getInstance().build("/device/DeviceType")
                            .navigation()
                        this@NetConfigWaitConnectActivity.finish()
                    }
                })
            .setCancel(
                getString(R.string.net_config_other_mode),
                object : ConfirmDialog.ItemClickListener {
                    override fun onItemClicked(dialog: ConfirmDialog) {
                        dialog.dismiss()
                        onOtherModeClick()
                    }
                })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .build().show()
    }
}
