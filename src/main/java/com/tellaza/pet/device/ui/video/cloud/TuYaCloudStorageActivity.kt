/*
 * Plays cloud-stored video at /device/VideoTuyaCloudStorage, opened with device, pet and p2p type
 * extras. initData creates the camera view and a cloud device that uses the app cache directory.
 * Picking a day in the calendar queries that day's slices; dayLiveData turns them into TimePart
 * blocks on the TimeRuleView, and releasing the ruler starts playback of the part under it.
 * videoInfoLiveData becomes mVideoState, which the controls, the back key, the lifecycle methods
 * and the rotation rebuild all read. onResume resumes playback when there is playback data, and
 * onStop pauses it.
 */
package com.tellaza.pet.device.ui.video.cloud

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.haibin.calendarview.Calendar
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.StatusBarKt
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.VideoInfoBean
import com.tellaza.pet.device.widget.TimeRuleView
import com.tellaza.pet.device.widget.TimeRuleView.OnTimeChangedListener
import com.tellaza.pet.device.widget.TimeRuleView.TimePart
import com.tellaza.pet.device.widget.calendar.CalenderDialog
import com.tuya.smart.camera.middleware.cloud.ICloudCacheManagerCallback
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean
import com.tuya.smart.camera.middleware.widget.TuyaCameraView
import com.tuyasmart.camera.devicecontrol.model.PTZDirection
import java.util.Date

const val ASPECT_RATIO_WIDTH = 9
const val ASPECT_RATIO_HEIGHT = 16

@Route(path = "/device/VideoTuyaCloudStorage")
class TuYaCloudStorageActivity : MVVMBaseActivity<TuYaCloudStorageViewModel>(),
    TuyaCameraView.CreateVideoViewCallback<Any>, ICloudCacheManagerCallback {
    /**
     * 设备信息
     */
    @Autowired(name = "DEVICE_DATA")
    lateinit var mDeviceInfoBean: DeviceInfoBean

    /**
     * 设备宠物关联信息
     */
    @JvmField
    @Autowired(name = "PET_INFO_DATA")
    var mPetInfoBean: PetInfoBean = PetInfoBean()

    /**
     * 设备P2P类型
     */
    @JvmField
    @Autowired(name = "INTENT_EXTRA_DATA")
    var p2pType = 1

    // 视频播放控制view
    private lateinit var mVideoView: TuyaCameraView

    // 日历选择框
    private var mCalenderDialog: CalenderDialog? = null

    // 视频播放控制信息
    private var mVideoState: VideoInfoBean = VideoInfoBean()

    // 时间片段数据
    private var mTimePartList: List<TimePart> = ArrayList()

    /**
     * 摄像头interface类型1 还是 摄像头类型2
     */
    private val sdkProvider: Int
        get() = if (p2pType != 1) {
            2
        } else {
            1
        }

    /**
     * Controls start disabled. The callback is registered before createVideoView so that onCreated
     * receives the view. The cloud device is then created from the cache directory path and
     * tuyaDevId.
     */
    private fun initData() {
        val cacheDir = application.cacheDir
        val path = cacheDir.path
        recordStatue(isPlay = false, isRecord = false)
        mViewModel.initCameraP2P(p2pType)
        mVideoView.setCameraViewCallback(this)
        mVideoView.createVideoView(sdkProvider)
        mViewModel.createCloudDevice(path, mDeviceInfoBean.tuyaDevId)
        val now: Long = Date().time
    }

    private fun initListener() {
        window.decorView.findViewById<View>(R.id.iv_camera_mute).setOnClickListener {
            mViewModel.setMute()
        }
        window.decorView.findViewById<ImageButton>(R.id.btn_portrait)?.apply {
            setOnClickListener {
                this@TuYaCloudStorageActivity.setOrientation()
            }
        }
        window.decorView.findViewById<View>(R.id.iv_play).setOnClickListener {
            // recordStatue keeps iv_play selected exactly while isPlayback holds, so a selected
            // button pauses and an unselected one resumes.
            if (window.decorView.findViewById<View>(R.id.iv_play).isSelected) mViewModel.pauseClick()
            else mViewModel.resumeClick()
        }
        window.decorView.findViewById<View>(R.id.iv_fullscreen).setOnClickListener {
            setOrientation()
        }

        /**
         * 根据日期获取对应的视频数据
         */
        window.decorView.findViewById<View>(R.id.tv_date).setOnClickListener {
            // The dialog is built once and reused. Picking a day queries its slices by tuyaDevId
            // and the day's millis. Every tap on tv_date also requests the cloud media count
            // again.
            if (mCalenderDialog == null) {
                mCalenderDialog = CalenderDialog.Builder(this@TuYaCloudStorageActivity).apply {
                    setCalendarSelectListener(object :
                        CalenderDialog.OnCalendarSelectListener {
                        override fun onCalendarSelect(calendar: Calendar) {
                            mViewModel.queryRecordTimeSliceByDay(mDeviceInfoBean.tuyaDevId,
                                calendar.timeInMillis)
                        }
                    })
                    setOnMonthChangeListener(object :
                        CalenderDialog.OnMonthChangeListener {
                        override fun onMonthChange(year: Int, month: Int) {}
                    })
                }.build()
            }
            mCalenderDialog?.show()
            mViewModel.getCloudMediaCount(mDeviceInfoBean.tuyaDevId)
        }
        window.decorView.findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            mViewModel.snapShot(mDeviceInfoBean.uid)
        }
        window.decorView.findViewById<TextView>(R.id.tv_record).setOnClickListener {
            mViewModel.recordLocalMp4(mDeviceInfoBean.uid)
        }
        window.decorView.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            ARouter.getInstance()
                .build("/device/Album")
                .withString("DEVICE_UID", mDeviceInfoBean.uid)
                .navigation()
        }
        window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
            .setOnTimeChangedListener(object : OnTimeChangedListener {
                override  fun onTimeChanged(currentTime: Int) { }

                // Only the release of the ruler acts. getCurrentData returns the part at the
                // chosen time, or null, in which case nothing plays.
                override fun onStopTrackingTouch(currentTime: Int) {
                    val timePart = window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
                        .getCurrentData(currentTime)
                    timePart?.let {
                        mViewModel.startPlayBack(it.startTime, it.endTime, it.playTime)
                    }
                }
            })
    }

    /**
     * 视频View比例，小屏模式和全屏模式下均为 16：9
     */
    private fun initVideoRatio() {
        // Bar visibility follows the orientation first, then the size is derived. In portrait,
        // width 720 gives height 405; in landscape, height 720 gives width 1280.
        if (ScreenUtils.isPortrait()) showStatusBar()
        BarUtils.setStatusBarVisibility(this, ScreenUtils.isPortrait())
        if (ScreenUtils.isLandscape()) StatusBarKt.hideBottomUIMenu(this)
        else StatusBarKt.showBottomUIMenu(this)
        // 竖屏模式下视频窗口占满屏幕的宽度
        var width = ScreenUtils.getScreenWidth()
        var height = width * 9 / 16
        // 全屏模式下视频窗口占满屏幕的高度
        if (ScreenUtils.isLandscape()) {
            height = ScreenUtils.getScreenHeight()
            width = height * 16 / 9
        }
        val layoutParams = ConstraintLayout.LayoutParams(width, height)

        // 水平居中
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.topToBottom = R.id.btn_setting
        val videoView = findViewById<View>(R.id.camera_video_view)
        videoView.layoutParams = layoutParams
    }

    /**
     * While recording, play, album and date are disabled and record stays enabled; photo needs
     * playback without recording. Playback hides text_video_tip, and other states leave it as it
     * is.
     */
    private fun recordStatue(isPlay: Boolean, isRecord: Boolean) {
        window.decorView.findViewById<View>(R.id.iv_play).isSelected = isPlay
        window.decorView.findViewById<View>(R.id.iv_play).isEnabled = !isRecord
        window.decorView.findViewById<View>(R.id.tv_photo).isEnabled = isPlay && !isRecord
        window.decorView.findViewById<View>(R.id.tv_record).isEnabled = isPlay || isRecord
        window.decorView.findViewById<View>(R.id.tv_record).isSelected = isRecord
        window.decorView.findViewById<View>(R.id.tv_record_tip).isEnabled = isRecord
        window.decorView.findViewById<View>(R.id.tv_album).isEnabled = !isRecord
        window.decorView.findViewById<View>(R.id.tv_date).isEnabled = !isRecord
        if (isPlay) {
            window.decorView.findViewById<View>(R.id.text_video_tip).visibility = View.GONE
        }
    }

    /**
     * 切换横屏竖屏
     */
    private fun setOrientation() {
        requestedOrientation = if (ScreenUtils.isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * The tip is shown only for empty playback data. The progress bar shows until playback starts
     * and is hidden whenever the connection is down, and that check wins because it runs last.
     */
    private fun setVideoStatue(bean: VideoInfoBean) {
        window.decorView.findViewById<View>(R.id.iv_camera_mute).isSelected = bean.previewMute == 1
        window.decorView.findViewById<View>(R.id.text_video_tip).visibility =
            if (!bean.isEmptyPlaybackData) View.GONE else View.VISIBLE
        if (bean.isPlayback) window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
            .hide() else window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
            .show()
        if (!bean.isConnected) window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
            .hide()
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_tuya_video_cloud_replay
    }

    override fun initDataObserver() {
        mViewModel.videoInfoLiveData.observe(this, Observer { bean ->
            mVideoState = bean
            setVideoStatue(bean)
            recordStatue(isPlay = bean.isPlayback, isRecord = bean.isRecording)
        })
        // 录像计时
        mViewModel.recordLiveData.observe(this, Observer { s ->
            window.decorView.findViewById<TextView>(R.id.tv_record_tip)
                .text = TimeUtils.getFormatHMS(s!! * 1000)
            // A value of -1 hides the recording overlay. Any other value shows it, with the value
            // multiplied by 1000 for formatting.
            window.decorView.findViewById<FrameLayout>(R.id.layout_record).visibility =
                if (s != -1L) View.VISIBLE else View.GONE
        })
        // 根据月份获取可用云视频数据
        mViewModel.monthLiveData.observe(this, Observer { map ->
            mCalenderDialog?.setSchemeDate(map)
        })
        // 根据日期获取可以用视频数据
        mViewModel.dayLiveData.observe(this, Observer { list ->
            val timePartList: MutableList<TimePart> = ArrayList()
            // An empty or null day clears the ruler, and mTimePartList, which a rebuild restores,
            // with it.
            if (list != null && list.isNotEmpty()) {
                for (datainfo in list) {
                    timePartList.add(TimePart(datainfo))
                }
            }
            mTimePartList = timePartList
            window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
                .setTimePartList(null)
            window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
                .setTimePartList(timePartList)
        })
        // 云视频刷新进度
        mViewModel.playProgressLiveData.observe(this, Observer { s ->
            window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
                .setCurrentTime(TimeUtils.getTimeHms(s!!))
        })
    }

    /**
     * mVideoView must be assigned before initData. The media count request runs once here and
     * again on each calendar opening, and tv_record is hidden on this screen.
     */
    override fun initView() {
        setTitle(mDeviceInfoBean.devName)
        initVideoRatio()
        mVideoView = findViewById(R.id.camera_video_view)
        initListener()
        initData()
        mViewModel.getCloudMediaCount(mDeviceInfoBean.tuyaDevId)
        findViewById<TextView>(R.id.tv_record).visibility = View.GONE// 隐藏录像控制器
    }

    override fun onActionUP() {
        AppLogger.e("onActionUP")
    }

    /**
     * 点击返回事件
     */
    override fun onBackPressedSupport() {
        // 如果是全屏模式，则退出全屏模式
        if (ScreenUtils.isLandscape()) {
            setOrientation()
        } else { // 如果不是全屏模式，则退出Activity
            // 正在录像中不能退出
            if (mVideoState.isRecording) {
                showToast(R.string.device_camera_recode_not_opt_tip)
            } else {
                super.onBackPressedSupport()
            }
        }
    }

    /**
     * 屏幕方向变化时手动重建布局
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Everything tied to the old view tree is rebuilt from saved fields. mTimePartList is put
        // back on the new ruler because initData and its day query do not run again.
        super.onConfigurationChanged(newConfig)
        setContentView(R.layout.device_activity_tuya_video_cloud_replay)
        initVideoRatio()
        mVideoView = findViewById(R.id.camera_video_view)
        initListener()
        mVideoView.setCameraViewCallback(this)
        mVideoView.createVideoView(sdkProvider)
        setVideoStatue(mVideoState)
        recordStatue(mVideoState.isPlayback, mVideoState.isRecording)
        // 重置标题
        setTitle(mDeviceInfoBean.devName)
        window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
            .setTimePartList(mTimePartList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ARouter.getInstance().inject(this)

        StatusBarKt.fitSystemBar(this)
    }

    override fun onCreated(objView: Any?) {
        // Gives the view model the created camera view once createVideoView has finished.
        mViewModel.generateCameraView(mVideoView.createdView() as Any)
    }

    override fun onDestroy() {
        super.onDestroy()

        mViewModel.onDestroy()
    }

    override fun onPause() {
        // onPause only pauses the view; the stream itself is handled in onStop.
        super.onPause()
        // 界面暂停时需要暂停视频
        mVideoView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 界面唤醒时恢复视频view和P2P
        mVideoView.onResume()
        mViewModel.onResume(mVideoView.createdView() as Any)
        // Playback resumes only when the last state had playback data. With none, only the view
        // and its connection are restored.
        if (!mVideoState.isEmptyPlaybackData) {
            mViewModel.resumeClick()
        }
    }

    /**
     * 暂停视频
     */
    override fun onStop() {
        // With empty playback data the view model's onPause is called; otherwise pauseClick pauses
        // the running playback.
        super.onStop()
        mVideoView.onPause()
        // 回放和预览分别对待
        if (mVideoState.isEmptyPlaybackData) {
            mViewModel.onPause()
        } else {
            mViewModel.pauseClick()
        }
    }

    /**
     * 视频View 响应 左右上下滑动对象，用于方向控制
     *
     * @param action 滑动方向
     */
    override  fun startCameraMove(action: PTZDirection) {
        AppLogger.e("startCameraMove$action")
    }

    override  fun videoViewClick() {
        AppLogger.e("videoViewClick")
        // Landscape taps toggle the control overlay; portrait taps are only logged.
        if (ScreenUtils.isLandscape()) {
            if (window.decorView.findViewById<ConstraintLayout>(R.id.layout_video_control) != null) {
                val visibility =
                    window.decorView.findViewById<ViewGroup>(R.id.layout_video_control)?.visibility
                window.decorView.findViewById<ViewGroup>(R.id.layout_video_control)?.visibility =
                    if (visibility == View.GONE) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The cloud cache callbacks are not used here, and results arrive through the view model's
     * LiveData.
     */
    override fun onError(i: Int) {}

    override fun getCloudStatusSuccess(monthCounts: Int) {}

    override fun getCloudDayList(cloudDayList: MutableList<CloudDayBean>?) {}

    override fun getTimePieceInfoByTimeSlice(
        listTimePieceByTimeSlice: MutableList<TimePieceBean>?
    ) {}

    override fun getMotionDetectionByTimeSlice(
        listTimeRangeByTimeSlice: MutableList<TimeRangeBean>?
    ) {}

    override fun getCloudConfigDataTags(cloudConfigDataTags: String?) {}

    override fun getCloudSecret(cloudSecret: String?) {}

    override fun getAuthorityGet(authority: String?) {}
}
