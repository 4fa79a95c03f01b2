/*
 * Drives the live camera screen at /device/VideoTuya. ARouter injects the device, pet, p2p type
 * and recording flag in onCreate; initView then sizes the video, wires the controls and calls
 * initData, which loads settings, initialises P2P and creates the camera view. The view model
 * reports back through LiveData: videoInfoLiveData becomes mVideoState and sets which controls are
 * enabled, devSetLiveData holds device settings, and reInitData runs initData again. For devType
 * 1005 the controls are the hurl-food panel, the round menu and the holder arrows; every other
 * type gets the feeder panel. Each control sends a view model command keyed by the device uid. The
 * cloud button asks the cloud SDK for the storage status, and its callbacks open either cloud
 * playback or the purchase page.
 */
package com.tellaza.pet.device.ui.video

import app.event.LiveEventBus
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.welnorel.rep.dlroundmenuview.DLRoundMenuView
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.StatusBarKt
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.AddFeederBean
import com.tellaza.pet.device.model.HurlFoodSetBean
import com.tellaza.pet.device.model.VideoInfoBean
import com.tellaza.pet.device.widget.DeviceFeederControlView
import com.tellaza.pet.device.widget.DeviceHurlFoodControlView
import com.tellaza.base.widget.button.LoadingButton
import com.tellaza.pet.device.widget.dialog.CustomRingDialog
import com.tellaza.pet.device.widget.dialog.ExtraMealDialog
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback
import com.tuya.smart.camera.middleware.cloud.CameraCloudSDK
import com.tuya.smart.camera.middleware.cloud.ICloudCacheManagerCallback
import com.tuya.smart.camera.middleware.cloud.ICloudManagerCallback
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean
import com.tuya.smart.camera.middleware.widget.TuyaCameraView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.jsbridge.base.webview.WebViewActivity
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice
import com.tuyasmart.camera.devicecontrol.model.PTZDirection

import com.tbruyelle.rxpermissions2.RxPermissions

const val ASPECT_RATIO_WIDTH = 9
const val ASPECT_RATIO_HEIGHT = 16

/**
 *  desc   : 涂鸦摄像头播放
 */
@Route(path = "/device/VideoTuya")
class TuYaVideoActivity : MVVMBaseActivity<TuYaVideoViewModel>(),
    TuyaCameraView.CreateVideoViewCallback<Any>,
    ICloudCacheManagerCallback {
    /**
     * P2P type from the INTENT_EXTRA_DATA extra, default 1. It is passed to initCameraP2P, mapped
     * by getSdkProvider for the camera view, and forwarded to the replay and cloud playback
     * screens.
     */
    @JvmField
    @Autowired(name = "INTENT_EXTRA_DATA")
    var p2pType: Int = 1

    /**
     * Filled by ARouter.inject in onCreate and read from initView onward (uid, tuyaDevId, devType,
     * devName, isOnline). A DEVICE_INFO_UPDATE event with the same uid replaces it.
     */
    @Autowired(name = "DEVICE_DATA")
    lateinit var mDeviceInfoBean: DeviceInfoBean

    /**
     * Pet link data, defaulting to an empty PetInfoBean. It is forwarded to the settings and cloud
     * playback screens, and its homeId is sent as a string when buying cloud storage.
     */
    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean: PetInfoBean = PetInfoBean()

    /**
     * When true, initListener requests RECORD_AUDIO and, only if it is granted, opens the custom
     * ring recording dialog.
     */
    @JvmField
    @Autowired(name = "DEVICE_CUSTOM_RECORDING")
    var isCustomRecording: Boolean = false

    /**
     * Latest device control object from devControlLiveData; it is only stored here.
     */
    private var mITuyaCameraDevice: ITuyaCameraDevice? = null
    /**
     * Last state from videoInfoLiveData. isExitTheUi and the back handler read it, and
     * onConfigurationChanged replays it into the rebuilt views.
     */
    private var mVideoState = VideoInfoBean()
    /**
     * Device settings from devSetLiveData. Its isSecurity() decides whether iv_camera_status is
     * shown, both here and in setVideoStatue.
     */
    private var hurlFoodSetBean = HurlFoodSetBean()
    /**
     * Reassigned in initView and after each configuration change, because setContentView creates a
     * new view tree. The lifecycle methods forward to whichever instance is current.
     */
    private lateinit var mVideoView: TuyaCameraView
    /**
     * Built only after RECORD_AUDIO is granted. The touch listener inside it dismisses it on
     * ACTION_UP.
     */
    private lateinit var mCustomRingDialog: CustomRingDialog

    /**
     * Maps p2pType to the provider id for createVideoView. A value of 1 stays 1; every other
     * value, for example 0 or 3, gives 2.
     */
    private fun getSdkProvider(): Int {
        return if (p2pType != 1) {
            2
        } else {
            1
        }
    }

    /**
     * The steps run in this order: settings query, P2P init with p2pType, callback registration,
     * createVideoView, and finally the camera info query by tuyaDevId. The callback is registered
     * before createVideoView so that onCreated here receives the created view. initData runs at
     * start and again on every reInitData event.
     */
    private fun initData() {
        mViewModel.getSettingInfo(mDeviceInfoBean.uid)
        mViewModel.initCameraP2P(p2pType)
        mVideoView.setCameraViewCallback(this)
        mVideoView.createVideoView(getSdkProvider())
        mViewModel.getCameraInfo(mDeviceInfoBean.tuyaDevId)
    }

    /**
     * These three fields hold the last index reported by each round menu's long click, and are -99
     * until the first one. Each menu's ACTION_UP sends its stop command only when the stored index
     * is not -1.
     */
    private var laserLampCurrentPosition = -99
    private var fullScreenLampCurrentPosition = -99
    private var cameraHolderCurrentPosition = -99

    /**
     * Wires every control in the current layout. It is called from initView and again after each
     * configuration change, so each call attaches listeners to freshly inflated views. Most
     * lookups use ?., so a view that the layout lacks is skipped.
     */
    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    private fun initListener() {
        // 1005 类型设备显示抛食控件和云台控件
        if (mDeviceInfoBean.devType == 1005) {
            window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)?.visibility = View.VISIBLE
            window.decorView.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)?.visibility = View.GONE
            window.decorView.findViewById<DLRoundMenuView>(R.id.round_menu_view)?.visibility = View.VISIBLE
            window.decorView.findViewById<LinearLayout>(R.id.ll_camera_holder)?.visibility = View.VISIBLE
        } else {
            window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)?.visibility = View.GONE
            window.decorView.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)?.visibility = View.VISIBLE
            window.decorView.findViewById<DLRoundMenuView>(R.id.round_menu_view)?.visibility = View.GONE
            window.decorView.findViewById<LinearLayout>(R.id.ll_camera_holder)?.visibility = View.GONE
        }

        // The dialog is built inside the subscription, so no dialog appears when the permission is
        // denied.
        if (isCustomRecording) {
            RxPermissions(this@TuYaVideoActivity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe {
                    if (it) {
                        mCustomRingDialog = CustomRingDialog.Builder(this@TuYaVideoActivity)
                            .setOnRecordingClickListener(object : CustomRingDialog.OnRecordingClickListener {
                                // Press starts speaking and custom recording for this uid; release
                                // stops both and closes the dialog. Other actions, such as
                                // ACTION_MOVE, are ignored.
                                override fun onTouch(view: View?, event: MotionEvent?) {
                                    if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                                        mViewModel?.setSpeak(true)
                                        mViewModel.setCustomRecording(mDeviceInfoBean.uid, true)
                                    }

                                    if (event != null && event.action == MotionEvent.ACTION_UP) {
                                        mViewModel?.setSpeak(false)
                                        mViewModel.setCustomRecording(mDeviceInfoBean.uid, false)
                                        mCustomRingDialog.dismiss()
                                    }
                                }
                            })
                            .build()
                        mCustomRingDialog.show()
                    }
                }
        }

        // 云台控制
        window.decorView.findViewById<ImageView>(R.id.iv_camera_holder_left)?.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                // Holding iv_camera_holder_left sends holder command 1 and iv_camera_holder_right
                // sends 2; releasing either sends 0.
                mViewModel?.setPtzControl(mDeviceInfoBean.uid, 1)
            }
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                mViewModel?.setPtzControl(mDeviceInfoBean.uid, 0)
            }
            // Returning true consumes ACTION_DOWN. The view then keeps delivering the gesture,
            // including the ACTION_UP that sends the stop command.
            true
        }
        window.decorView.findViewById<ImageView>(R.id.iv_camera_holder_right)?.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                mViewModel?.setPtzControl(mDeviceInfoBean.uid, 2)
            }
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                mViewModel?.setPtzControl(mDeviceInfoBean.uid, 0)
            }
            true
        }

        // This menu and the two menus below share one pattern: a long click on a segment stores
        // its index and sends a start command, and lifting the finger sends the matching stop
        // command.
        window.decorView.findViewById<DLRoundMenuView>(R.id.round_menu_view)?.let {

            it.setLongClickTime(50)

            it.setOnMenuTouchListener(object : com.welnorel.rep.dlroundmenuview.listener.OnMenuTouchListener {
                override fun OnTouch(event: MotionEvent?) {
                    // Worked example: a long click on segment 1 stores 1 and sends value 2;
                    // releasing then sends 0 because 1 is not -1. After a long click on -1, which
                    // sends 5, the release sends nothing. This menu stores its index in
                    // fullScreenLampCurrentPosition.
                    if (event != null && event.action == MotionEvent.ACTION_UP) {
                        if (fullScreenLampCurrentPosition != -1) {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 0)
                        }
                    }
                }
            })

            it.setOnMenuLongClickListener(object : com.welnorel.rep.dlroundmenuview.listener.OnMenuLongClickListener {
                override fun OnMenuLongClick(i: Int) {
                    fullScreenLampCurrentPosition = i

                    // Mapping: -1 sends 5, 0 sends 1 and 1 sends 2. Any other index only updates
                    // the stored position and sends nothing, yet its release still sends 0.
                    when (i) {
                        -1 -> {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 5)
                        }
                        0 -> {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 1)
                        }
                        1 -> {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 2)
                        }
                    }
                }
            })

        }

        // 控制面板按钮监听
        val onFeederClick = View.OnClickListener {
            // One listener is shared by the feeder and hurl-food panels and dispatches on the
            // clicked view id; ids not listed here do nothing.
            if (it.id == R.id.tv_hurl) {
                // tv_hurl sends an AddFeederBean built from 83, the string app/<uid>, 0 and 1 at
                // once, without showing a dialog.
                val hurlFood = AddFeederBean(
                    83,
                    "app/${mDeviceInfoBean.uid}",
                    0,
                    1
                )
                mViewModel.extraMeal(mDeviceInfoBean.uid, hurlFood)
            } else if (it.id == R.id.tv_feed) {
                // tv_feed opens ExtraMealDialog and sends the chosen weight and portion only when
                // the dialog is confirmed.
                ExtraMealDialog.Builder(this@TuYaVideoActivity)
                    .setConfirmListener(object : ExtraMealDialog.IConfirmClickListener {
                        override fun onClicked(weight: Int, portion: Int) {
                            val feederBean = AddFeederBean(
                                83,
                                "app/${mDeviceInfoBean.uid}",
                                weight,
                                portion
                            )
                            mViewModel.extraMeal(mDeviceInfoBean.uid, feederBean)
                        }
                    })
                    .build()
                    .show()
            } else if (it.id == R.id.tv_speak) {
                // Speak toggles only after RECORD_AUDIO is granted. Here setSpeak() takes no
                // argument, unlike the ring dialog's explicit press and release.
                RxPermissions(this@TuYaVideoActivity)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe {
                        if (it) {
                            mViewModel?.setSpeak()
                        }
                    }
            } else if (it.id == R.id.tv_photo) {
                mViewModel.snapShot(mDeviceInfoBean.uid)
            } else if (it.id == R.id.tv_record) {
                mViewModel.recordLocalMp4(mDeviceInfoBean.uid)
            } else if (it.id == R.id.tv_replay) {
                // Replay, album and cloud are refused by isExitTheUi while the live view is
                // recording or speaking; in that case a toast is shown instead of navigating.
                if (isExitTheUi()) {
                    ARouter.getInstance().build("/device/VideoTuyaReplay")
                        .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                        .withInt("INTENT_EXTRA_DATA", p2pType)
                        .navigation()
                }
            } else if (it.id == R.id.tv_album) {
                if (isExitTheUi()) {
                    ARouter.getInstance().build("/device/Album")
                        .withString("DEVICE_UID", mDeviceInfoBean.uid)
                        .navigation()
                }
            } else if (it.id == R.id.tv_cloud) {
                if (isExitTheUi()) {
                    // This activity is passed as the ICloudCacheManagerCallback. The SDK answers
                    // through getCloudStatusSuccess or onError, which route to cloud playback or
                    // to purchase.
                    CameraCloudSDK().getCameraCloudInfo(
                        TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceInfoBean.tuyaDevId),
                        this
                    )
                }
            }
        }

        // 镭射灯监听
        window.decorView.findViewById<DLRoundMenuView>(R.id.tv_laser_lamp)?.let {
            // Uses the same long-click mapping and release rule as round_menu_view, but tracks its
            // index in laserLampCurrentPosition.
            it.setLongClickTime(50)

            it.setOnMenuTouchListener(object : com.welnorel.rep.dlroundmenuview.listener.OnMenuTouchListener {
                override fun OnTouch(event: MotionEvent?) {
                    if (event != null && event.action == MotionEvent.ACTION_UP) {
                        if (laserLampCurrentPosition != -1) {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 0)
                        }
                    }
                }
            })

            it.setOnMenuLongClickListener(object : com.welnorel.rep.dlroundmenuview.listener.OnMenuLongClickListener {
                override fun OnMenuLongClick(i: Int) {
                    laserLampCurrentPosition = i

                    when (i) {
                        -1 -> {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 5)
                        }
                        0 -> {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 1)
                        }
                        1 -> {
                            mViewModel?.setLaserLamp(mDeviceInfoBean.uid, 1, 2)
                        }
                    }
                }
            })
        }

        // 云台监听
        findViewById<DLRoundMenuView>(R.id.tv_camera_holder)?.let {
            // Holder menu: a long click on -1, 0 or 1 sends PTZ 5, 1 or 2. Release sends 0 unless
            // the last index was -1.
            it.setLongClickTime(50)

            it.setOnMenuTouchListener(object : com.welnorel.rep.dlroundmenuview.listener.OnMenuTouchListener {
                override fun OnTouch(event: MotionEvent?) {
                    if (event != null && event.action == MotionEvent.ACTION_UP) {
                        if (cameraHolderCurrentPosition != -1) {
                            mViewModel?.setPtzControl(mDeviceInfoBean.uid, 0)
                        }
                    }
                }
            })

            it.setOnMenuLongClickListener(object : com.welnorel.rep.dlroundmenuview.listener.OnMenuLongClickListener {
                override fun OnMenuLongClick(i: Int) {
                    cameraHolderCurrentPosition = i

                    when (i) {
                        -1 -> {
                            mViewModel?.setPtzControl(mDeviceInfoBean.uid, 5)
                        }
                        0 -> {
                            mViewModel?.setPtzControl(mDeviceInfoBean.uid, 1)
                        }
                        1 -> {
                            mViewModel?.setPtzControl(mDeviceInfoBean.uid, 2)
                        }
                    }
                }
            })
        }

        // Both panels get the same onFeederClick. The devType check above leaves only one of them
        // visible, and a GONE view receives no clicks.
        window.decorView.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)?.setItemClickListener(
            onFeederClick
        )

        window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
            ?.setItemClickListener(
                onFeederClick
            )

        // The toolbar back button runs through the same checks as the system back key.
        findViewById<View>(R.id.btn_back).setOnClickListener {
            onBackPressedSupport()
        }

        window.decorView.findViewById<ImageView>(R.id.btn_setting)?.setOnClickListener {
            // Settings is refused while recording or speaking. devType 1003 and devType 1005 open
            // different settings routes, and any other type does nothing.
            if (!isExitTheUi()) {
                return@setOnClickListener
            }
            if (mDeviceInfoBean.devType == 1003) {
                ARouter.getInstance().build("/device/FeederCameraSettings")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withSerializable("PET_INFO_DATA", mPetInfoBean)
                    .navigation()
            } else if (mDeviceInfoBean.devType == 1005) {
                ARouter.getInstance().build("/device/HurlFoodSettings")
                    .withSerializable("DEVICE_DATA", mDeviceInfoBean)
                    .withSerializable("PET_INFO_DATA", mPetInfoBean)
                    .navigation()
            }
        }

        window.decorView.findViewById<LoadingButton>(R.id.btn_camera_quality)
            ?.setOnClickListener {
                // Starts the button's loading animation; setVideoStatue stops it when the next
                // video state arrives.
                window.decorView.findViewById<LoadingButton>(R.id.btn_camera_quality)
                    .handleAnimation(true)
                mViewModel?.setVideoClarity()
            }

        window.decorView.findViewById<ImageView>(R.id.iv_camera_mute)
            ?.setOnClickListener {
                mViewModel?.setMute()
            }

        window.decorView.findViewById<ImageButton>(R.id.btn_portrait)
            ?.setOnClickListener {
                setOrientation()
            }

        window.decorView.findViewById<ImageView>(R.id.iv_fullscreen)
            ?.setOnClickListener {
                setOrientation()
            }
        // Speak, photo and record also get direct listeners. For a view id that already had a
        // click listener, setOnClickListener keeps only this later one.
        window.decorView.findViewById<TextView>(R.id.tv_speak)
            ?.setOnClickListener {
                RxPermissions(this@TuYaVideoActivity)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe {
                        if (it) {
                            mViewModel?.setSpeak()
                        }
                    }
            }

        window.decorView.findViewById<TextView>(R.id.tv_photo)
            ?.setOnClickListener {
                mViewModel.snapShot(mDeviceInfoBean.uid)
            }
        window.decorView.findViewById<TextView>(R.id.tv_record)
            ?.setOnClickListener {
                mViewModel.recordLocalMp4(mDeviceInfoBean.uid)
            }

        // For devType 1005, iv_feed sends the same fixed request as tv_hurl; for every other type
        // it opens the same dialog as tv_feed.
        window.decorView.findViewById<ImageView>(R.id.iv_feed)
            ?.setOnClickListener {
                if (mDeviceInfoBean.devType == 1005) {
                    val hurlFood = AddFeederBean(
                        83,
                        "app/${mDeviceInfoBean.uid}",
                        0,
                        1
                    )
                    mViewModel.extraMeal(mDeviceInfoBean.uid, hurlFood)
                } else {
                    ExtraMealDialog.Builder(this@TuYaVideoActivity)
                        .setConfirmListener(object : ExtraMealDialog.IConfirmClickListener {
                            override fun onClicked(weight: Int, portion: Int) {
                                val hurlFood = AddFeederBean(
                                    83,
                                    "app/${mDeviceInfoBean.uid}",
                                    weight,
                                    portion
                                )
                                mViewModel.extraMeal(mDeviceInfoBean.uid, hurlFood)
                            }
                        })
                        .build()
                        .show()
                }
            }
    }

    /**
     * Sizes camera_video_view to 16:9 below btn_setting. In portrait it takes the full screen
     * width, height = width * 9 / 16, so 1080 gives 607 by integer division. In landscape it takes
     * the full height, width = height * 16 / 9, so 1080 gives 1920. System bars are hidden in
     * landscape and shown in portrait.
     */
    private fun initVideoRatio() {
        if (ScreenUtils.isPortrait()) {
            showStatusBar()
        }
        if (ScreenUtils.isLandscape()) {
            StatusBarKt.hideBottomUIMenu(this)
        } else {
            StatusBarKt.showBottomUIMenu(this)
        }
        BarUtils.setStatusBarVisibility(this, ScreenUtils.isPortrait())
        val widthPixels = ScreenUtils.getScreenWidth()
        var width = widthPixels
        var height = width * 9 / 16
        if (ScreenUtils.isLandscape()) {
            height = ScreenUtils.getScreenHeight()
            width = height * 16 / 9
        }
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        // ConstraintLayout uses 0 as the parent id, so the left and right constraints centre the
        // view horizontally.
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.topToBottom = R.id.btn_setting
        findViewById<View>(R.id.camera_video_view).layoutParams = layoutParams
    }

    /**
     * Returns false with a toast while playing and recording, which is checked first, or while
     * playing and speaking; otherwise it returns true. When nothing is playing it always returns
     * true.
     */
    fun isExitTheUi(): Boolean {
        if (mVideoState.isPlay && mVideoState.isRecording) {
            showToast(R.string.device_camera_recode_not_opt_tip)
            return false
        }
        if (mVideoState.isPlay && mVideoState.isSpeaking) {
            showToast(R.string.device_camera_speak_not_opt_tip)
            return false
        }
        return true
    }

    /**
     * Quality, photo and speak are enabled only while playing and not recording. Record is enabled
     * when either flag holds, and is selected while recording. For example, isPlay=false with
     * isRecording=true leaves only record enabled. tv_record_tip is hidden only when playing
     * without recording; other cases leave it as it is.
     */
    private fun recordStatue(isPlay: Boolean, isRecording: Boolean) {
        window.decorView.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)
            ?.setRecordStatue(isPlay, isRecording)
        window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
            ?.setRecordStatue(isPlay, isRecording)
        window.decorView.findViewById<LoadingButton>(R.id.btn_camera_quality).isEnabled =
            isPlay && !isRecording
        window.decorView.findViewById<TextView>(R.id.tv_photo)?.isEnabled =
            isPlay && !isRecording
        window.decorView.findViewById<TextView>(R.id.tv_speak)?.isEnabled =
            isPlay && !isRecording
        window.decorView.findViewById<TextView>(R.id.tv_record)?.isEnabled =
            isPlay || isRecording
        window.decorView.findViewById<TextView>(R.id.tv_record)?.isSelected = isRecording
        if (isPlay && !isRecording) {
            window.decorView.findViewById<TextView>(R.id.tv_record_tip).visibility = View.GONE
        }
    }

    /**
     * Requests the opposite of the current orientation; the back handler and both fullscreen
     * buttons all use this toggle.
     */
    private fun setOrientation() {
        requestedOrientation = if (ScreenUtils.isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * The progress bar is shown while connected but not yet playing. It is hidden once playing, or
     * when disconnected, because the disconnect check runs after the play check. A disconnect also
     * shows text_video_tip, with a timeout message for an online device and an offline message
     * otherwise. iv_camera_status is hidden when the device is offline or the settings report
     * isSecurity().
     */
    private fun setVideoStatue(videoInfoBean: VideoInfoBean) {
        window.decorView.findViewById<DeviceFeederControlView>(R.id.device_feeder_view)
            ?.setVideoStatue(videoInfoBean.isSpeaking)

        window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
            ?.setVideoStatue(videoInfoBean.isSpeaking)

        window.decorView.findViewById<TextView>(R.id.tv_speak)?.isSelected =
            videoInfoBean.isSpeaking
        window.decorView.findViewById<ImageView>(R.id.iv_camera_mute).isSelected =
            videoInfoBean.previewMute == 1
        if (videoInfoBean.isPlay) {
            window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        } else {
            window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()
        }
        if (!videoInfoBean.isConnected) {
            window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        }
        window.decorView.findViewById<LoadingButton>(R.id.btn_camera_quality)
            .setText(videoInfoBean.videoClarityStr)
        window.decorView.findViewById<LoadingButton>(R.id.btn_camera_quality).handleAnimation(false)
        if (!videoInfoBean.isConnected) {
            window.decorView.findViewById<TextView>(R.id.text_video_tip).visibility = View.VISIBLE
            window.decorView.findViewById<TextView>(R.id.text_video_tip)
                .setText(
                    if (mDeviceInfoBean.isOnline) {
                        R.string.device_camera_out_time
                    } else {
                        R.string.net_exception_device_offline
                    }
                )
        } else {
            window.decorView.findViewById<TextView>(R.id.text_video_tip).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_camera_status).visibility =
            if (!mDeviceInfoBean.isOnline || hurlFoodSetBean.isSecurity()) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Asks the cloud SDK for a purchase page for this device and its homeId. On success the result
     * is used as a String and opened in WebViewActivity under the Uri extra. Errors are ignored.
     */
    private fun goToBuyCloudStorage() {
        val cloudManager = CameraCloudSDK()
        cloudManager.buyCloudStorage(
            this,
            TuyaHomeSdk.getDataInstance()
                .getDeviceBean(mDeviceInfoBean.tuyaDevId),
            mPetInfoBean.homeId.toString(),
            object : ICloudManagerCallback<Any> {
                override fun onSuccess(o: Any?) {
                    val uri = o as String
                    val intent = Intent(
                        this@TuYaVideoActivity,
                        WebViewActivity::class.java
                    )
                    intent.putExtra("Uri", uri)
                    startActivity(intent)
                }

                override fun onError(i: Int) {}
            })
    }

    /**
     * Opens cloud playback with the same device, pet and p2pType extras this screen received.
     */
    private fun goToCloudPlay() {
        ARouter.getInstance().build("/device/VideoTuyaCloudStorage")
            .withSerializable("DEVICE_DATA", mDeviceInfoBean)
            .withSerializable("PET_INFO_DATA", mPetInfoBean)
            .withInt("INTENT_EXTRA_DATA", p2pType)
            .navigation()
    }

    /**
     * In landscape a tap on the video shows or hides layout_video_control; in portrait taps are
     * only logged.
     */
    override fun videoViewClick() {
        AppLogger.e("videoViewClick")
        if (ScreenUtils.isLandscape()) {
            if (window.decorView.findViewById<ConstraintLayout>(R.id.layout_video_control) != null) {
                val visibility =
                    window.decorView.findViewById<ConstraintLayout>(R.id.layout_video_control)?.visibility
                window.decorView.findViewById<ConstraintLayout>(R.id.layout_video_control)?.visibility =
                    if (visibility == View.GONE) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_tuya_video
    }

    override fun initDataObserver() {
        // Devices renamed elsewhere arrive here. Only an event with this uid replaces
        // mDeviceInfoBean and the title.
        LiveEventBus.observe("DEVICE_INFO_UPDATE")
            .observe(this, Observer<Any> {
                val bean = it as DeviceInfoBean
                if (TextUtils.equals(bean.uid, mDeviceInfoBean.uid)) {
                    mDeviceInfoBean = bean
                    setTitle(bean.devName)
                }
            })


        mViewModel.devControlLiveData.observe(this, Observer {
            mITuyaCameraDevice = it
            // Swipes on the video map to holder commands: left 2, right 1, up 3, down 4, cancel 0.
            // This callback is set only once devControlLiveData emits.
            mVideoView.setOnRenderDirectionCallback(object : OnRenderDirectionCallback {
                override fun onLeft() {
                    mViewModel?.setPtzControl(mDeviceInfoBean.uid, 2)
                }

                override fun onRight() {
                    mViewModel?.setPtzControl(mDeviceInfoBean.uid, 1)
                }

                override fun onUp() {
                    mViewModel?.setPtzControl(mDeviceInfoBean.uid, 3)
                }

                override fun onDown() {
                    mViewModel?.setPtzControl(mDeviceInfoBean.uid, 4)
                }

                override fun onCancel() {
                    mViewModel?.setPtzControl(mDeviceInfoBean.uid, 0)
                }
            })
        })

        mViewModel.devSetLiveData.observe(this, Observer {
            // Stores the settings, applies their resolution to the stream and refreshes
            // iv_camera_status. When isSecurity() is false, the view model's onDestroy is called.
            hurlFoodSetBean = it.data

            mViewModel.setVideoResolution(it.data.resolution)

            findViewById<ImageView>(R.id.iv_camera_status).apply {
                visibility = if (mDeviceInfoBean.isOnline && !hurlFoodSetBean.isSecurity()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            if (!hurlFoodSetBean.isSecurity()) {
                mViewModel.onDestroy()
            }
        })

        mViewModel.recordLiveData.observe(this, Observer {
            window.decorView.findViewById<TextView>(R.id.tv_record_tip).text =
                TimeUtils.getFormatHMS(it * 1000)
            window.decorView.findViewById<TextView>(R.id.tv_record_tip).visibility =
                if (it != -1L) View.VISIBLE else View.GONE
        })


        mViewModel.videoInfoLiveData.observe(this, Observer {
            // The state is stored first so that isExitTheUi and the back handler see it; it is
            // then applied to the controls.
            mVideoState = it
            setVideoStatue(it)
            recordStatue(it.isPlay, it.isRecording)
        })

        mViewModel.reInitData.observe(this, Observer {
            // Lets the view model restart the whole setup through initData.
            initData()
        })

        // 投喂回调
        mViewModel.extraMealLiveData.observe(this, Observer {
            // Only status 0 re-enables the hurl button; any other status leaves it as it is.
            if (it.data.status == 0) {
                window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
                    ?.setHurlButtonEnable()
            }
        })

        // 复位回调
        mViewModel.resetHolderLiveData.observe(this, Observer {
            // Any reset result re-enables the holder button.
            window.decorView.findViewById<DeviceHurlFoodControlView>(R.id.device_hurl_food_view)
                ?.setCameraHolderButtonEnable()
        })

    }

    /**
     * Controls start disabled before any video state arrives. mVideoView must be found before
     * initData, which registers the callback on it and creates the view.
     */
    override fun initView() {
        recordStatue(false, false)
        setTitle(mDeviceInfoBean.devName)
        initVideoRatio()
        mVideoView = findViewById(R.id.camera_video_view)
        initListener()
        initData()
    }

    override fun onActionUP() {
        AppLogger.e("onActionUP")
    }

    /**
     * In landscape, back returns to portrait. In portrait, back is refused with a toast while
     * recording; otherwise the normal back runs.
     */
    override fun onBackPressedSupport() {
        if (ScreenUtils.isLandscape()) {
            setOrientation()
        } else if (mVideoState.isRecording) {
            showToast(R.string.device_camera_recode_not_opt_tip)
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * Reloading the layout throws away every view and listener, so mVideoView is looked up again,
     * listeners are reattached, a new camera view is created and the last mVideoState is replayed.
     * initData does not run here, so no queries or P2P init restart.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setContentView(R.layout.device_activity_tuya_video)
        initVideoRatio()
        mVideoView = findViewById(R.id.camera_video_view)
        initListener()
        mVideoView.setCameraViewCallback(this)
        mVideoView.createVideoView(getSdkProvider())
        setVideoStatue(mVideoState)
        recordStatue(mVideoState.isPlay, mVideoState.isRecording)
        setTitle(mDeviceInfoBean.devName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        StatusBarKt.fitSystemBar(this)
    }

    /**
     * Called by the camera view after createVideoView, and hands the created view to the view
     * model.
     */
    override fun onCreated(o: Any?) {
        mViewModel?.generateCameraView(mVideoView.createdView())
    }

    override fun onDestroy() {
        // The base teardown runs first, then the view model's onDestroy.
        super.onDestroy()
        mViewModel?.onDestroy()
    }

    override fun onError(i: Int) {
        // Routing: 10002 and 10003 open cloud playback; 10001, 10004 and 10005 open the purchase
        // page; other codes are ignored.
        when (i) {
            10002 ->  // 已开通服务，无数据
            {
                goToCloudPlay()
                AppLogger.i("已开通服务，无数据，ERROR:$i")
            }
            10003 ->  // 已开通服务，有数据
            {
                goToCloudPlay()
                AppLogger.i("已开通服务，有数据，ERROR:$i")
            }
            10004 ->  // 服务已过期，无数据
            {
                goToBuyCloudStorage()
                AppLogger.i("服务已过期，无数据，ERROR:$i")
            }
            10005 ->  // 服务已过期，有数据
            {
                goToBuyCloudStorage()
                AppLogger.i("服务已过期，有数据，ERROR:$i")
            }
            10001 ->  // 未开通服务
            {
                goToBuyCloudStorage()
                AppLogger.i("未开通服务，ERROR:$i")
            }
            else -> {
            }
        }
    }

    /**
     * Pauses the camera view and tells the view model to pause, using tuyaDevId.
     */
    override fun onPause() {
        super.onPause()
        mVideoView.onPause()
        mViewModel.onPause(mDeviceInfoBean.tuyaDevId)
    }

    /**
     * Resumes the view, hands the created view back to the view model and reloads settings.
     * Through devSetLiveData this reapplies the resolution and the camera status.
     */
    override fun onResume() {
        super.onResume()
        mVideoView.onResume()
        mViewModel?.onResume(mVideoView.createdView())
        mViewModel.getSettingInfo(mDeviceInfoBean.uid)
    }

    override fun startCameraMove(action: PTZDirection) {
        AppLogger.e("startCameraMove$action")
    }

    override fun getCloudStatusSuccess(i: Int) {
        // 已开通服务
        AppLogger.i("已开通服务，CloudStatusSuccess:$i")
        // A status success also opens cloud playback.
        goToCloudPlay()
    }

    /**
     * The remaining cloud callbacks are not used on this screen.
     */
    override fun getAuthorityGet(s: String?) {}
    override fun getCloudConfigDataTags(s: String?) {}
    override fun getMotionDetectionByTimeSlice(list: MutableList<TimeRangeBean>?) {}
    override fun getTimePieceInfoByTimeSlice(list: MutableList<TimePieceBean>?) {}
    override fun getCloudSecret(s: String?) {}
    override fun getCloudDayList(list: MutableList<CloudDayBean>?) {}
}
