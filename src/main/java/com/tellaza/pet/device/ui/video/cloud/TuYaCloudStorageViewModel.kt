/*
 * Drives playback of cloud-stored camera recordings through the Tuya cloud SDK and exposes the
 * results as LiveData. initCameraP2P must run first, because every SDK call goes through the
 * nullable mCloudCamera or mCameraCloudSDK and is skipped while they are null. getCloudMediaCount
 * registers this object as the cache callback; the SDK then reports the auth JSON, the secret and
 * the recorded days. The days become a calendar map, and the day matching a timestamp is queried
 * for time pieces. After channel configuration, playback of the first piece starts with the stored
 * auth and key. Each state change mutates the single mVideoInfoBean and reposts it.
 */
package com.tellaza.pet.device.ui.video.cloud

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.haibin.calendarview.Calendar
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.DateTimeTool
import com.tellaza.common.utils.FilePathManager
import com.tellaza.common.utils.FileUtils
import com.tellaza.common.utils.TimeUtils
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.VideoInfoBean
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera
import com.tuya.smart.camera.middleware.cloud.CameraCloudSDK
import com.tuya.smart.camera.middleware.cloud.ICloudCacheManagerCallback
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean
import com.tuya.smart.camera.utils.AudioUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * 云存储
 */
class TuYaCloudStorageViewModel(application: Application) : BaseViewModel<DeviceRepository>(application), ICloudCacheManagerCallback,
    OnP2PCameraListener {
    /**
     * Created by initCameraP2P; until then getCloudMediaCount and queryRecordTimeSliceByDay do
     * nothing.
     */
    private var mCameraCloudSDK: CameraCloudSDK? = null
    /**
     * Created by initCameraP2P; until then every playback, recording, snapshot and mute call is a
     * no-op.
     */
    private var mCloudCamera: TYCloudCamera? = null
    /**
     * Handle of the one-second recording ticker, kept so the ticker can dispose itself once
     * recording ends.
     */
    var mRecordDisposable: Disposable? = null
    /**
     * One shared instance: every handler mutates it and posts the same object, so observers always
     * receive the latest combined flags.
     */
    private val mVideoInfoBean = VideoInfoBean() //媒体播控状态
    val videoInfoLiveData = MutableLiveData<VideoInfoBean>()
    /**
     * Carries the ticker count while recording and -1 once recording is seen to have stopped.
     */
    val recordLiveData = MutableLiveData<Long>()
    /**
     * Keyed by Calendar.toString() of each recorded day, so a repeated day overwrites its earlier
     * entry.
     */
    val monthLiveData = MutableLiveData<Map<String, Calendar?>>()
    val dayLiveData = MutableLiveData<List<TimePieceBean>>()
    /**
     * Posted in milliseconds, derived from the seconds timestamp of each decoded frame.
     */
    val playProgressLiveData = MutableLiveData<Long>()


    /**
     * Replaced only by a non-empty day list, and searched by queryRecordTimeSliceByDay.
     */
    var mCloudDayBeanList: MutableList<CloudDayBean> = ArrayList()
    /**
     * Replaced only by a non-empty piece list; its first entry is what playback starts from after
     * channel configuration.
     */
    var mCurrentTimePieceList: MutableList<TimePieceBean> = ArrayList()
    /**
     * Set by getCloudSecret only when the SDK sends a non-empty value, and passed to every
     * playback request.
     */
    private var mEncryptKey: String = ""
    /**
     * Set by getAuthorityGet only when non-empty, and passed to every playback request.
     */
    private var mAuthorityJson: String = ""
    /**
     * Remembered by createCloudDevice so that the day-list callback can query today's pieces for
     * the same device.
     */
    private var mDevId: String = ""


    // 是否为当前请求
    private var mCurrentReplay = true

    /**
     * The interval emits 0, 1, 2… once per second on a new thread, so results go out through
     * postValue. The first tick arrives after one second, so a 3.5 s recording posts 0, 1 and 2
     * before the stop tick posts -1.
     */
    private fun recordInterval() {
        Observable.interval(1000, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // The handle is stored for self-disposal and also handed to the
                        // repository, so that repository can dispose it as well.
                        mRecordDisposable = d
                        mRepository.addSubscribe(d)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: Long) {
                        // isRecording is checked at each tick, so stopping takes effect within one
                        // second.
                        if (mVideoInfoBean.isRecording) {
                            recordLiveData.postValue(t)
                        } else {
                            mRecordDisposable?.dispose()
                            recordLiveData.postValue(-1L)
                        }
                    }
                })
    }


    /**
     * 云存储直连摄像头
     */
    fun createCloudDevice(cachePath: String, devId: String) {
        // mDevId is stored even if the camera has not been created.
        mCloudCamera?.createCloudDevice(cachePath, devId)
        mDevId = devId
    }


    /**
     * p2p 直连
     */
    fun generateCameraView(it: Any) {
        // Objects that are not IRegistorIOTCListener are ignored.
        if (it is IRegistorIOTCListener) {
            mCloudCamera?.generateCloudCameraView(it)
        }
    }

    override fun getAuthorityGet(authJson: String?) {
        AppLogger.i("getAuthorityGet")
        // A null or empty value leaves the previously stored auth JSON in place.
        if (!TextUtils.isEmpty(authJson)) {
            this@TuYaCloudStorageViewModel.mAuthorityJson = authJson!!
        }
    }

    /**
     * The SDK hands back the channel info; after it is configured, playback starts automatically
     * from the first stored time piece.
     */
    override fun getCloudConfigDataTags(s: String?) {
        //获得通道信息
        mCloudCamera?.configCloudDataTagsV1(
                s,
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        // No pieces are loaded yet, so nothing plays.
                        if (mCurrentTimePieceList.isNotEmpty()) {
                            val timePieceBean = mCurrentTimePieceList[0]
                            // startTime is in seconds, so it is widened to milliseconds for
                            // getTodayEnd and the result is divided back to seconds.
                            val endTime = TimeUtils.getTodayEnd(timePieceBean.startTime * 1000L) / 1000
                            startPlayBack(timePieceBean.startTime, endTime.toInt(), timePieceBean.startTime)
                        }
                    }

                    override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int
                    ) {
                    }
                })
    }

    /**
     * The stored list is cleared and refilled only when the SDK returns days; an empty or null
     * result keeps the old days and posts no map.
     */
    override fun getCloudDayList(p0: MutableList<CloudDayBean>?) {
        AppLogger.i("getCloudDayList" + p0)
        if (!p0.isNullOrEmpty()) {
            mCloudDayBeanList.clear()
            mCloudDayBeanList.addAll(p0)
            val mCalendarDataMap = HashMap<String, Calendar?>()
            for (cloudDayBean in p0) {
                val calendar = Calendar()
                // currentStartDayTime is in seconds, and TimeUtils takes milliseconds.
                calendar.setYear(TimeUtils.getYear(cloudDayBean.currentStartDayTime * 1000))
                calendar.setMonth(TimeUtils.getMonth(cloudDayBean.currentStartDayTime * 1000))
                calendar.setDay(TimeUtils.getDay(cloudDayBean.currentStartDayTime * 1000))
                // The day's uploadDay string becomes the calendar scheme that marks the day as
                // having recordings.
                calendar.setScheme(cloudDayBean.uploadDay)
                mCalendarDataMap[calendar.toString()] = calendar
            }
            monthLiveData.postValue(mCalendarDataMap)
        }
        // mCurrentReplay is still true only while no query has run against a non-empty day list,
        // so today's pieces are fetched once, as soon as days exist.
        if (mCurrentReplay) {
            queryRecordTimeSliceByDay(mDevId, System.currentTimeMillis())
        }
    }


    /**
     * 获取云存储状态
     */
    fun getCloudMediaCount(devId: String) {
        // Results arrive asynchronously in getCloudDayList, so the immediate today-query below
        // does nothing when no day list has been loaded yet.
        mCameraCloudSDK?.getCloudMediaCount(devId, TimeZone.getDefault().id, this)
        if (mCurrentReplay) {
            queryRecordTimeSliceByDay(devId, System.currentTimeMillis())
        }
    }

    /**
     * An empty or null secret keeps the previous key.
     */
    override fun getCloudSecret(p0: String?) {
        AppLogger.i("getCloudSecret")
        if (!TextUtils.isEmpty(p0)) {
            mEncryptKey = p0!!
        }
    }

    /**
     * This callback only logs.
     */
    override fun getCloudStatusSuccess(p0: Int) {
        AppLogger.i("getCloudStatusSuccess" + p0)
    }

    /**
     * This callback only logs.
     */
    override fun getMotionDetectionByTimeSlice(p0: MutableList<TimeRangeBean>?) {
        AppLogger.i("getMotionDetectionByTimeSlice" + p0)
    }

    override fun getTimePieceInfoByTimeSlice(list: MutableList<TimePieceBean>?) {
        AppLogger.i("获取指定时间的时间片:" + list)
        // The empty flag is posted even for an empty result, so the UI can show "no data" while
        // the previous pieces stay stored.
        mVideoInfoBean.isEmptyPlaybackData = list.isNullOrEmpty()
        videoInfoLiveData.postValue(mVideoInfoBean)
        if (!list.isNullOrEmpty()) {
            mCurrentTimePieceList = list
        }
        if (!list.isNullOrEmpty()) {
            dayLiveData.postValue(list)
        }
    }

    /**
     * Each call builds new SDK objects and drops any earlier ones.
     */
    fun initCameraP2P(type: Int) {
        mCloudCamera = TYCloudCamera()
        mCameraCloudSDK = CameraCloudSDK()
    }


    /**
     * onPause runs first so playback stops and the listener is removed before the camera is
     * deinitialised.
     */
    fun onDestroy() {
        onPause()
        mCloudCamera?.deinitCloudCamera()
        mCameraCloudSDK?.onDestroy()
    }

    /**
     * Only 10011 and codes not listed here show a toast; 10010 and 10110 are only logged.
     */
    override fun onError(p0: Int) {
        AppLogger.i("onError" + p0)
        when (p0) {
            10010 -> {
                AppLogger.i("获取认证信息失败，ERROR:$p0")
            }
            10011 -> {
                AppLogger.i("获取某天的时间片（鉴权信息）失败，ERROR:$p0")
                ToastUtils.showShort("获取某天的时间片（鉴权信息）失败:"+p0)
            }
            10110 -> {
                AppLogger.i("其他异常，ERROR:$p0")
            }
            else -> {
                ToastUtils.showShort("未知异常:"+p0)
            }
        }
    }

    /**
     * stopPlayCloudVideo is called only when the bean says playback is active; the playback flag
     * is cleared either way.
     */
    fun onPause() {
        if (mVideoInfoBean.isPlayback) {
            mCloudCamera?.stopPlayCloudVideo(null)
        }
        mCloudCamera?.removeOnP2PCameraListener()
        // This restores the normal audio mode that onResume changed through AudioUtils.getModel.
        AudioUtils.changeToNomal(getApplication())
        mVideoInfoBean.isPlayback = false
        videoInfoLiveData.postValue(mVideoInfoBean)

        mCloudCamera?.removeOnP2PCameraListener()
    }

    override fun onReceiveFrameYUVData(
            p0: Int,
            p1: ByteBuffer?,
            p2: ByteBuffer?,
            p3: ByteBuffer?,
            p4: Int,
            p5: Int,
            p6: Int,
            p7: Int,
            p8: Long,
            p9: Long,
            p10: Long,
            p11: Any?
    ) {
        // p8 is treated as seconds: a frame stamped 5 posts 5000 ms.
        Log.e("回放:YUVData", "current:$p8")
        playProgressLiveData.postValue(p8 * 1000)
    }

    /**
     * The echo buffer is copied out from index 0 up to its capacity and only logged.
     */
    override fun onReceiveSpeakerEchoData(p0: ByteBuffer, p1: Int) {
        val len = p0.capacity()
        val pcmarray = ByteArray(len)
        p0[pcmarray, 0, len]
        Log.e("回放EchoData", "pcm:$p0\np1:$p1\n")
    }

    /**
     * Registering this object as the P2P listener is what makes the frame callbacks, and with them
     * the progress updates, arrive.
     */
    fun onResume(it: Any) {
        AudioUtils.getModel(getApplication())
        mCloudCamera?.registorOnP2PCameraListener(this)
        //P2P 连接
        if (it is IRegistorIOTCListener) {
            mCloudCamera?.generateCloudCameraView(it)
        }
    }

    /**
     * This callback only logs.
     */
    override fun onSessionStatusChanged(p0: Any?, p1: Int, p2: Int) {
        Log.e("回放SessionStatus:", "p0:$p0\np1:$p1\np2:$p2\n")
    }

    fun pauseClick() {
        // The paused state is posted only when the SDK reports success; on failure the bean keeps
        // isPlayback true.
        mCloudCamera?.pausePlayCloudVideo(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mVideoInfoBean.isPlayback = false
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int
            ) {
            }
        })
    }

    /**
     * dayTimeStamp is in milliseconds and is formatted with DateTimeTool.newDateFormat, then
     * matched against each day's uploadDay string. Only the first match is queried, with its
     * second-based bounds sent as strings, and results arrive in getTimePieceInfoByTimeSlice.
     */
    fun queryRecordTimeSliceByDay(devId: String, dayTimeStamp: Long) {
        if (mCloudDayBeanList.isNotEmpty()) {
            // mCurrentReplay is cleared whenever days exist, even if no day matches, so the
            // automatic today-query never repeats.
            mCurrentReplay = false
            val yearMonthDay = com.blankj.utilcode.util.TimeUtils.millis2String(dayTimeStamp, DateTimeTool.newDateFormat())
            for (cloudDayBean in mCloudDayBeanList) {
                if (cloudDayBean.uploadDay == yearMonthDay) {
                    mCameraCloudSDK?.getTimeLineInfoByTimeSlice(
                            devId, cloudDayBean.currentStartDayTime.toString() + "", cloudDayBean.currentDayEndTime.toString() + "", this
                    )
                    return
                }
            }
        }
    }

    /**
     * This callback only logs.
     */
    override fun receiveFrameDataForMediaCodec(
            p0: Int,
            p1: ByteArray?,
            p2: Int,
            p3: Int,
            p4: ByteArray?,
            p5: Boolean,
            p6: Int
    ) {
        Log.e("回放:MediaCodec", "p0:$p0\np1:$p1\np2:$p2\np3:$p3\np4:$p4\np5:$p5\np6:$p6\n")
    }

    /**
     * 录像
     */
    fun recordLocalMp4(devId: String) {
        // Recording toggles: if it is active, this call stops it; otherwise it starts a new
        // recording.
        if (mVideoInfoBean.isRecording) {
            mCloudCamera?.stopRecordLocalMp4(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    AppLogger.i("录像保存成功$data")
                    mVideoInfoBean.isRecording = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                    // data holds the saved file's path as reported by the SDK.
                    FileUtils.scanFile(getApplication(), data)
                    loadState.postValue(State(StateType.TIP, StringUtils.getString(R.string.device_camera_record_success)))
                }


                override fun onFailure(
                        sessionId: Int,
                        requestId: Int,
                        errCode: Int
                ) {
                    loadState.postValue(State(StateType.TIP, StringUtils.getString(R.string.device_camera_video_filed)))
                    // On failure the bean is still marked as not recording, so the ticker stops at
                    // its next tick.
                    mVideoInfoBean.isRecording = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                }
            })
        } else {
            // The file name is the current epoch milliseconds, written into the device's album
            // directory.
            mCloudCamera?.startRecordLocalMp4(
                    FilePathManager.getAlbumDirForDevice(devId).path + "/",
                    System.currentTimeMillis().toString() + "",
                    object : OperationDelegateCallBack {
                        override fun onSuccess(
                                sessionId: Int,
                                requestId: Int,
                                data: String
                        ) {
                            mVideoInfoBean.isRecording = true
                            videoInfoLiveData.postValue(mVideoInfoBean)
                            // The ticker starts only after the SDK confirms, so a failed start
                            // never posts counts.
                            recordInterval()
                        }


                        override fun onFailure(
                                sessionId: Int,
                                requestId: Int,
                                errCode: Int
                        ) {
                            mVideoInfoBean.isRecording = false
                            videoInfoLiveData.postValue(mVideoInfoBean)
                        }
                    })
        }
    }


    fun resumeClick() {
        // isPlayback is set back to true only on success.
        mCloudCamera?.resumePlayCloudVideo(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mVideoInfoBean.isPlayback = true
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int
            ) {
            }
        })
    }


    fun setMute() {
        // Only 1 counts as muted: 1 becomes 0, and 0 or any other value becomes 1.
        val type = if (mVideoInfoBean.previewMute == 1) 0 else 1
        setMute(type)
    }

    /**
     * 截图
     */
    fun snapShot(devId: String) {
        // The image goes to the same per-device album directory as recordings.
        mCloudCamera?.snapshot(
                FilePathManager.getAlbumDirForDevice(devId).path + "/",
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        AppLogger.i("截图成功$data")
                        // data is the saved image path returned by the SDK.
                        FileUtils.scanFile(getApplication(), data)
                        loadState.postValue(State(StateType.TIP, StringUtils.getString(R.string.device_camera_screenshot_of_success)))

                    }


                    override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int
                    ) {
                        AppLogger.i("截图失败$errCode")
                        loadState.postValue(State(StateType.TIP, "截图失败"))
                    }
                })
    }

    /**
     * The end bound sent to the SDK is computed from startTime, one second before the end of
     * startTime's day, while offsetTime sets where playback begins. The stored mute state is
     * applied again before the request.
     */
    fun startPlayBack(startTime: Int, endTime: Int, offsetTime: Int) {
        val todayEnd = TimeUtils.getTodayEnd(startTime * 1000L) / 1000 - 1
        setMute(mVideoInfoBean.previewMute)
        mCloudCamera?.playCloudDataWithStartTime(
                offsetTime,
                todayEnd,
                true,
                mAuthorityJson,

                mEncryptKey,
                object : OperationCallBack {
                    // Start callback: playback is flagged active only when the start succeeds.
                    override fun onSuccess(
                            sessionId: Int,
                            requestId: Int,
                            data: String?,
                            bizData: Any?
                    ) {
                        Log.e("开启回放onSuccess", sessionId.toString())
                        mVideoInfoBean.isPlayback = true
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }

                    override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int,
                            bizData: Any?
                    ) {
                        Log.e("开启回放onFailure", errCode.toString())
                        mVideoInfoBean.isPlayback = false
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }
                },
                object : OperationCallBack {
                    // End callback: both its outcomes clear the playback flag.
                    override fun onSuccess(
                            sessionId: Int,
                            requestId: Int,
                            data: String?,
                            bizData: Any?
                    ) {
                        Log.e("结束回放onSuccess", sessionId.toString())
                        mVideoInfoBean.isPlayback = false
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }

                    override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int,
                            bizData: Any?
                    ) {
                        Log.e("结束回放onFailure", sessionId.toString())
                        mVideoInfoBean.isPlayback = false

                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }
                })
    }

    /**
     * The flag is cleared at once, without waiting for the SDK's result.
     */
    fun stopClick() {
        mCloudCamera?.stopPlayCloudVideo(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {}
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {}
        })
        mVideoInfoBean.isPlayback = false
        videoInfoLiveData.postValue(mVideoInfoBean)
    }


    /**
     * On success, the mute value parsed from the SDK's reply data becomes previewMute, rather than
     * the requested value.
     */
    fun setMute(value: Int) {
        mCloudCamera?.setCloudMute(
                value,
                object : OperationDelegateCallBack {
                    override fun onSuccess(
                            sessionId: Int,
                            requestId: Int,
                            data: String
                    ) {
                        mVideoInfoBean.previewMute = data.toInt()
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }

                    override fun onFailure(
                            sessionId: Int,
                            requestId: Int,
                            errCode: Int
                    ) {
                    }
                })
    }


}
