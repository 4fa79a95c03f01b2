/*
 * Plays recorded video at /device/VideoTuyaReplay, opened with the device and its p2p type.
 * initData creates the camera view and queries today's slices by year, month and day. The calendar
 * queries other days, and asks which days of a month have recordings so setSchemeDate can mark
 * them. dayLiveData fills the TimeRuleView with TimePart blocks, and releasing the ruler plays the
 * part under it; playProgressLiveData moves the ruler and playFinishLiveData shows an end message.
 * mVideoState, fed by videoInfoLiveData, drives the controls, the back key, the rotation rebuild
 * and the onResume/onStop choice between playback calls and connection calls.
 */
package com.tellaza.pet.device.ui.video.replay

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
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
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.StatusBarKt
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.VideoInfoBean
import com.tellaza.pet.device.widget.TimeRuleView
import com.tellaza.pet.device.widget.calendar.CalenderDialog
import com.tellaza.tuya.model.RecordInfoBean
import com.tuya.smart.camera.middleware.widget.TuyaCameraView
import com.tuyasmart.camera.devicecontrol.model.PTZDirection

const val ASPECT_RATIO_WIDTH = 9
const val ASPECT_RATIO_HEIGHT = 16

/**
 * 涂鸦摄像头录像回放页面
 */
@Route(path = "/device/VideoTuyaReplay")
class TuYaReplayActivity : MVVMBaseActivity<TuYaReplayViewModel>(),
    TuyaCameraView.CreateVideoViewCallback<Any> {

    /**
     * Injected in onCreate. Its uid goes to the snapshot, recording and album calls, and devName
     * becomes the title.
     */
    @Autowired(name = "DEVICE_DATA")
    lateinit var mDeviceInfoBean: DeviceInfoBean

    @JvmField
    @Autowired(name = "INTENT_EXTRA_DATA")
    var p2pType = 1

    /**
     * A p2pType of 1 maps to provider 1; any other value maps to 2.
     */
    private val sdkProvider get() = if (p2pType == 1) 1 else 2

    /**
     * Built on the first tap on tv_date and reused afterwards, so its listeners are the ones set
     * on that first build.
     */
    private var mCalenderDialog: CalenderDialog? = null

    private lateinit var mVideoView: TuyaCameraView

    private var mVideoState = VideoInfoBean()

    /**
     * Holds the last parts given to the ruler, so a rotation can put them on the new ruler.
     */
    private var mTimePartList: List<TimeRuleView.TimePart> = mutableListOf()


    /**
     * TimeUtils splits the current time into year, month and day, which are used to query today's
     * slices.
     */
    private fun initData() {
        recordStatue(false, false)
        mViewModel.initCameraP2P(p2pType)

        mVideoView.setCameraViewCallback(this)
        mVideoView.createVideoView(sdkProvider)

        val time = System.currentTimeMillis()
        val year = TimeUtils.getYear(time)
        val month = TimeUtils.getMonth(time)
        val day = TimeUtils.getDay(time)
        mViewModel.queryRecordTimeSliceByDay(year, month, day)
    }

    private fun initListener() {
        //静音
        window.decorView.findViewById<ImageView>(R.id.iv_camera_mute).setOnClickListener {
            mViewModel.setMute()
        }

        //横竖屏切换
        window.decorView.findViewById<ImageButton>(R.id.btn_portrait)?.setOnClickListener {
            setOrientation()
        }

        //视频暂停/继续
        window.decorView.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
            val viewById = window.decorView.findViewById<ImageView>(R.id.iv_play)
            // recordStatue keeps iv_play selected while playing, so a tap pauses when it is
            // selected and resumes otherwise.
            if (viewById.isSelected) {
                mViewModel.pauseClick()
            } else {
                mViewModel.resumeClick()
            }
        }

        //全屏
        window.decorView.findViewById<ImageView>(R.id.iv_fullscreen).setOnClickListener {
            setOrientation()
        }

        //日历
        window.decorView.findViewById<TextView>(R.id.tv_date).setOnClickListener {
            // Picking a day queries its slices, and paging to a month asks which of its days have
            // recordings. Each tap also queries the current month, whichever month the dialog last
            // showed.
            if (mCalenderDialog == null) {
                mCalenderDialog = CalenderDialog.Builder(this)
                    .setCalendarSelectListener(object : CalenderDialog.OnCalendarSelectListener {
                        override fun onCalendarSelect(day: Calendar) {
                            mViewModel.queryRecordTimeSliceByDay(day.year, day.month, day.day)
                        }
                    })
                    .setOnMonthChangeListener(object : CalenderDialog.OnMonthChangeListener {
                        override fun onMonthChange(year: Int, month: Int) {
                            mViewModel.queryRecordDaysByMonth(year, month)
                        }
                    })
                    .build()
            }
            mCalenderDialog?.show()
            mViewModel.queryRecordDaysByMonth(
                TimeUtils.getYear(System.currentTimeMillis()),
                TimeUtils.getMonth(System.currentTimeMillis())
            )
        }

        //截图
        window.decorView.findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            mViewModel.snapShot(mDeviceInfoBean.uid)

        }

        //录制
        window.decorView.findViewById<TextView>(R.id.tv_record).setOnClickListener {
            mViewModel.recordLocalMp4(mDeviceInfoBean.uid)
        }

        //相册
        window.decorView.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            ARouter.getInstance().build("/device/Album")
                .withString("DEVICE_UID", mDeviceInfoBean.uid).navigation()
        }

        //播放时间轴
        window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
            .setOnTimeChangedListener(object : TimeRuleView.OnTimeChangedListener {
                override fun onTimeChanged(newTime: Int) {
                }

                // getCurrentData gives the part at the released time, or null, in which case
                // nothing plays; otherwise its start, end and play time start playback.
                override fun onStopTrackingTouch(newTime: Int) {
                    window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
                        .getCurrentData(newTime)?.let {
                            mViewModel.startPlayBack(
                                it.startTime,
                                it.endTime,
                                it.playTime
                            )
                        }
                }

            })


    }

    /**
     * The same 16:9 rule applies here: in portrait, height = width * 9 / 16 (1440 gives 810); in
     * landscape, width = height * 16 / 9 (810 gives 1440). The view is centred below btn_setting.
     */
    private fun initVideoRatio() {
        if (ScreenUtils.isPortrait()) {
            showStatusBar()
        }
        BarUtils.setStatusBarVisibility(this, ScreenUtils.isPortrait())
        if (ScreenUtils.isLandscape()) {
            StatusBarKt.hideBottomUIMenu(this)//横屏隐藏
        } else {
            StatusBarKt.showBottomUIMenu(this)//竖屏顯示
        }
        val screenWidth = ScreenUtils.getScreenWidth()
        var videoWidth = screenWidth
        var videoHeight = screenWidth * 9 / 16
        if (ScreenUtils.isLandscape()) {
            videoHeight = ScreenUtils.getScreenHeight()
            videoWidth = videoHeight * 16 / 9
        }
        findViewById<View>(R.id.camera_video_view).let { videoView ->
            val params = ConstraintLayout.LayoutParams(videoWidth, videoHeight)
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToBottom = R.id.btn_setting
            videoView.layoutParams = params
        }
    }

    /**
     * isVideo is the playback flag. It selects iv_play and, when not recording, enables photo.
     * Recording disables play, album and date but keeps record enabled and selected.
     */
    private fun recordStatue(isVideo: Boolean, isRecord: Boolean) {
        window.decorView.findViewById<ImageView>(R.id.iv_play).isSelected = isVideo
        window.decorView.findViewById<ImageView>(R.id.iv_play).isEnabled = !isRecord
        window.decorView.findViewById<TextView>(R.id.tv_photo).isEnabled = isVideo && !isRecord
        window.decorView.findViewById<TextView>(R.id.tv_record).isEnabled = isVideo || isRecord
        window.decorView.findViewById<TextView>(R.id.tv_record).isSelected = isRecord
        window.decorView.findViewById<TextView>(R.id.tv_record_tip).isEnabled = isRecord
        window.decorView.findViewById<TextView>(R.id.tv_album).isEnabled = !isRecord
        window.decorView.findViewById<TextView>(R.id.tv_date).isEnabled = !isRecord
        if (isVideo) {
            window.decorView.findViewById<TextView>(R.id.text_video_tip).visibility = View.GONE
        }
    }

    private fun setOrientation() {
        requestedOrientation =
            if (ScreenUtils.isLandscape()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * The progress bar shows until playback starts and is hidden whenever the connection is down,
     * since that check runs last. Empty playback data shows a fixed no-recording message in
     * text_video_tip.
     */
    private fun setVideoStatue(videoInfoBean: VideoInfoBean) {
        window.decorView.findViewById<ImageView>(R.id.iv_camera_mute).isSelected =
            videoInfoBean.previewMute == 1
        window.decorView.findViewById<TextView>(R.id.text_video_tip).visibility =
            if (videoInfoBean.isEmptyPlaybackData) View.VISIBLE else View.GONE
        //更新Progressbar显示状态
        if (videoInfoBean.isPlayback) {
            window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
                .hide()
        } else {
            window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
                .show()
        }
        if (!videoInfoBean.isConnected) {
            window.decorView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)
                .hide()
        }
        if (videoInfoBean.isEmptyPlaybackData) {
            window.decorView.findViewById<TextView>(R.id.text_video_tip).text = "当前暂无回放录像"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity_tuya_video_replay
    }

    override fun initDataObserver() {
        mViewModel.videoInfoLiveData.observe(this, Observer<VideoInfoBean> { onChanged ->
            mVideoState = onChanged
            setVideoStatue(onChanged)
            recordStatue(onChanged.isPlayback, onChanged.isRecording)
            // This runs after setVideoStatue, so the tip ends up visible whenever playback is not
            // running, whatever setVideoStatue chose.
            window.decorView.findViewById<TextView>(R.id.text_video_tip).visibility =
                if (onChanged.isPlayback) View.GONE else View.VISIBLE

        })

        mViewModel.recordLiveData.observe(this, Observer<Long> { onChanged ->
            window.decorView.findViewById<TextView>(R.id.tv_record_tip).text =
                TimeUtils.getFormatHMS(onChanged * 1000)
            // A value of -1 hides the layout_record overlay; other values show it, with the value
            // multiplied by 1000 and formatted as time.
            window.decorView.findViewById<FrameLayout>(R.id.layout_record).visibility =
                if (onChanged == null || onChanged != -1L) View.VISIBLE else View.GONE

        })

        mViewModel.monthLiveData.observe(this, Observer<Map<String, Calendar>> { onChanged ->
            mCalenderDialog?.setSchemeDate(onChanged)
        })

        mViewModel.dayLiveData.observe(this, Observer<RecordInfoBean> { onChanged ->
            val list = mutableListOf<TimeRuleView.TimePart>()
            // Empty days clear the rule, and mTimePartList, which a rotation restores, with it.
            if (onChanged.count > 0 && onChanged.items.isNotEmpty()) {
                onChanged.items.forEach { bean ->
                    list.add(TimeRuleView.TimePart(bean))
                }
            }
            mTimePartList = list
            window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view).setTimePartList(null)
            window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view).setTimePartList(list)
        })

        mViewModel.playProgressLiveData.observe(this, Observer<Long> { onChanged ->
            window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
                .setCurrentTime(TimeUtils.getTimeHms(onChanged))
        })

        mViewModel.playFinishLiveData.observe(this, Observer<Boolean> { onChanged ->
            window.decorView.findViewById<TextView>(
                R.id.text_video_tip
            ).visibility =
                if (onChanged) View.VISIBLE else View.GONE
            window.decorView.findViewById<TextView>(R.id.text_video_tip).text =
                getString(R.string.device_camera_replay_end)
        })
    }

    /**
     * mVideoView must be assigned before initData registers its callback and creates the view.
     */
    override fun initView() {
        setTitle(mDeviceInfoBean.devName)
        initVideoRatio()
        mVideoView = findViewById<TuyaCameraView>(R.id.camera_video_view)
        initListener()
        initData()
    }

    override fun onActionUP() {
        AppLogger.e("onActionUP")
    }

    override fun onBackPressedSupport() {
        if (ScreenUtils.isLandscape()) {
            setOrientation()
        } else if (mVideoState.isRecording) {
            showToast(R.string.device_camera_recode_not_opt_tip)
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebuilds the views, listeners and camera view for the new layout, replays mVideoState
        // and restores mTimePartList onto the new ruler. No query runs again.
        super.onConfigurationChanged(newConfig)

        setContentView(R.layout.device_activity_tuya_video_replay)
        initVideoRatio()
        mVideoView = findViewById<TuyaCameraView>(R.id.camera_video_view)
        initListener()

        mVideoView.setCameraViewCallback(this)
        mVideoView.createVideoView(sdkProvider)
        setVideoStatue(mVideoState)
        recordStatue(mVideoState.isPlayback, mVideoState.isRecording)
        setTitle(mDeviceInfoBean.devName)
        window.decorView.findViewById<TimeRuleView>(R.id.time_rule_view)
            .setTimePartList(mTimePartList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        StatusBarKt.fitSystemBar(this)
    }

    override fun onCreated(createdView: Any?) {
        // Gives the view model the created camera view once createVideoView has finished.
        mViewModel.generateCameraView(mVideoView.createdView())
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.onDestroy()
    }

    override fun onPause() {
        // Only the view is paused here; playback itself is paused in onStop.
        super.onPause()
        mVideoView.apply {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        mVideoView.onResume()
        mViewModel.onResume(mVideoView.createdView())

        // Playback resumes only when the last state had playback data.
        if (!mVideoState.isEmptyPlaybackData) {
            mViewModel.resumeClick()
        }
    }

    override fun onStop() {
        super.onStop()
        mVideoView.onPause()

        // With empty playback data the view model's onPause is called; otherwise pauseClick pauses
        // the running playback.
        if (mVideoState.isEmptyPlaybackData) {
            mViewModel.onPause()
        } else {
            mViewModel.pauseClick()
        }
    }

    override fun startCameraMove(action: PTZDirection) {
        AppLogger.e("startCameraMove$action")
    }

    override fun videoViewClick() {
        AppLogger.e("videoViewClick")
        // Landscape taps toggle layout_video_control; portrait taps are only logged.
        if (ScreenUtils.isLandscape()) {
            if (window.decorView.findViewById<ConstraintLayout>(R.id.layout_video_control) != null) {
                val tagVisibility =
                    window.decorView.findViewById<ViewGroup>(R.id.layout_video_control)?.visibility
                window.decorView.findViewById<ViewGroup>(R.id.layout_video_control)?.visibility =
                    if (tagVisibility == View.GONE) View.VISIBLE else View.GONE
            }
        }
    }
}
