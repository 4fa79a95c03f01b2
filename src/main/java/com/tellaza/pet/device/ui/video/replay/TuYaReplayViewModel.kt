/*
 * Plays back recorded camera footage over a peer-to-peer camera connection and reports the results
 * to the UI through LiveData. initCameraP2P creates and connects the session. onResume registers
 * this object as the frame and session listener and binds the render view. The month query marks
 * days that have footage, and the day query then starts playback of that day's first slice. A
 * single VideoInfoBean holds the playback, recording, mute and empty-data flags, and each change
 * to it is followed by posting that same instance. Local MP4 recording and snapshots write into
 * the device's album folder and trigger a media scan.
 */
package com.tellaza.pet.device.ui.video.replay

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.FilePathManager
import com.tellaza.common.utils.FileUtils
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.VideoInfoBean
import com.tellaza.tuya.model.RecordInfoBean
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory
import com.tuya.smart.camera.utils.AudioUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The SDK delivers frame, echo and session callbacks to this class only after onResume registers
 * it, and stops after onPause removes the listener.
 */
class TuYaReplayViewModel(application: Application) :
        BaseViewModel<DeviceRepository>(application), OnP2PCameraListener {
    /**
     * Holds the ticker started by recordInterval. It is also handed to the repository's
     * subscription list, so clearing the repository ends the ticker too.
     */
    var mRecordDisposable: Disposable? = null
    /**
     * Kept as ICameraP2P<Any> through the unchecked cast in initCameraP2P. While it is null, every
     * call made through it is skipped.
     */
    private var mCameraP2P: ICameraP2P<Any>? = null
    /**
     * Observers receive this same mutable object on every post, not a copy, so they should read
     * its fields when the value is delivered.
     */
    private val mVideoInfoBean = VideoInfoBean()
    val videoInfoLiveData = MutableLiveData<VideoInfoBean>()
    /**
     * Carries the tick count while recording: 0, 1, 2 and so on, one per second. It receives -1
     * once recording has ended.
     */
    val recordLiveData = MutableLiveData<Long>()
    val monthLiveData = MutableLiveData<Map<String, com.haibin.calendarview.Calendar>>()
    val dayLiveData = MutableLiveData<RecordInfoBean>()
    val playProgressLiveData = MutableLiveData<Long>()
    /**
     * Set to false when a playback starts successfully and to true when the SDK reports that the
     * playback segment finished.
     */
    val playFinishLiveData = MutableLiveData<Boolean>()
    private fun recordInterval() {
        // The ticker emits on a new thread, so LiveData is updated with postValue. The first
        // value, 0, arrives after one second. subscribeOn affects only where the subscription is
        // made, not the thread of the emissions.
        Observable.interval(1000, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        mRecordDisposable = d
                        mRepository.addSubscribe(d)
                    }

                    override fun onNext(aLong: Long) {
                        // The ticker stops itself on the first tick after isRecording turns false,
                        // so the -1 can arrive up to one second late.
                        if (mVideoInfoBean.isRecording) {
                            recordLiveData.postValue(aLong)
                        } else {
                            mRecordDisposable?.dispose()
                            recordLiveData.postValue(-1L)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Binds the given render view to the current session. It does nothing before initCameraP2P
     * runs.
     */
    fun generateCameraView(it: Any) {
        mCameraP2P?.generateCameraView(it)
    }

    fun initCameraP2P(cameraType: Int) {
        // If the factory returns null, mCameraP2P stays null and later calls become no-ops.
        // connectPlayback is issued right after creation, with no callback.
        mCameraP2P =
                TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(cameraType) as ICameraP2P<Any>?
        mCameraP2P?.connectPlayback()
    }

    fun onDestroy() {
        // Teardown stops any local recording, reuses onPause, which stops playback and detaches
        // the listener, then releases the connection.
        if (mVideoInfoBean.isRecording) {
            mCameraP2P?.stopRecordLocalMp4(null)
            mVideoInfoBean.isRecording = false
        }
        onPause()
        mCameraP2P?.disconnect(null)
        // Clearing the reference makes every later call on this ViewModel a no-op until
        // initCameraP2P runs again.
        mCameraP2P = null
    }

    fun onPause() {
        // stopPlayBack is sent only when the flag says playback is active. The listener is removed
        // and the audio call made either way.
        if (mVideoInfoBean.isPlayback) {
            mCameraP2P?.stopPlayBack(null)
        }
        mCameraP2P?.removeOnP2PCameraListener()
        AudioUtils.changeToNomal(getApplication())

        // The flag is cleared without waiting for a stop result, because stopPlayBack above is
        // given a null callback.
        mVideoInfoBean.isPlayback = false
        videoInfoLiveData.postValue(mVideoInfoBean)
    }

    override fun onReceiveFrameYUVData(
            p0: Int, p1: ByteBuffer?, p2: ByteBuffer?, p3: ByteBuffer?, p4: Int, p5: Int, p6: Int,
            p7: Int, current: Long, extra2: Long, extra3: Long, p11: Any?
    ) {
        Log.e("回放:YUVData", "current:$current")
        // The SDK's current value is scaled by 1000 before posting, so 42 becomes 42000.
        playProgressLiveData.postValue(current * 1000)
    }

    override fun onReceiveSpeakerEchoData(pcm: ByteBuffer, p1: Int) {
        // Copies capacity() bytes starting at the buffer's current position into a new array, then
        // forwards them with the same length to sendAudioTalkData.
        val size = pcm.capacity()
        val pcmData = ByteArray(size)
        pcm[pcmData, 0, size]

        mCameraP2P?.sendAudioTalkData(pcmData, size)
        Log.e("回放EchoData", "pcm:$pcm\np1:$p1\n")
    }

    fun onResume(it: Any) {
        AudioUtils.getModel(getApplication())
        // The listener is registered before the view is bound, so the frame callbacks of the new
        // view reach this object.
        mCameraP2P?.registorOnP2PCameraListener(this)
        mCameraP2P?.generateCameraView(it)
    }

    override fun onSessionStatusChanged(p0: Any?, p1: Int, p2: Int) {
        Log.e("回放SessionStatus:", "p0:$p0\np1:$p1\np2:$p2\n")
    }

    /********  以下录像回放接口  */
    //暂停按钮
    fun pauseClick() {
        // Only a successful pause clears isPlayback. A failed pause leaves the state and the UI
        // unchanged.
        mCameraP2P?.pausePlayBack(object : OperationDelegateCallBack {
            override fun onSuccess(i: Int, i1: Int, s: String) {
                mVideoInfoBean.isPlayback = false
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(i: Int, i1: Int, i2: Int) {}
        })
    }

    //查看月数据
    fun queryRecordDaysByMonth(year: Int, month: Int) {
        mCameraP2P?.queryRecordDaysByMonth(year, month, object : OperationDelegateCallBack {
            override fun onSuccess(p0: Int, p1: Int, p2: String) {
                AppLogger.e("是获取到的日期时间片段数据$p2")
                // The SDK result is a JSON string. If the day list is empty, the method returns
                // without posting, so observers keep the previous month map.
                val monthDays = Gson().fromJson(p2, MonthDays::class.java)
                if (monthDays.dataDays.isEmpty()) return
                val map = HashMap<String, com.haibin.calendarview.Calendar>()
                for (s in monthDays.dataDays) {
                    val calendar = com.haibin.calendarview.Calendar()
                    calendar.setYear(year)
                    calendar.setMonth(month)
                    // Each day string is parsed as an integer, so "07" gives day 7, while the
                    // scheme keeps the original "07". A non-numeric entry throws
                    // NumberFormatException and nothing is posted.
                    calendar.setDay(s.toInt())
                    calendar.setScheme(s)
                    val toString1 = calendar.toString()
                    // Keyed by the calendar's toString(), so repeated day strings collapse into
                    // one entry.
                    map[toString1] = calendar
                }
                monthLiveData.postValue(map)
            }

            override fun onFailure(p0: Int, p1: Int, p2: Int) {
                AppLogger.e("是获取到的日期时间片段数据失败$p2")
            }
        })
    }

    //查看天数据
    fun queryRecordTimeSliceByDay(year: Int, month: Int, day: Int) {
        mCameraP2P?.queryRecordTimeSliceByDay(year, month, day, object : OperationDelegateCallBack {
            override fun onSuccess(p0: Int, p1: Int, p2: String) {
                AppLogger.e("是获取录像数据:$p2")
                val recordInfo = Gson().fromJson(p2, RecordInfoBean::class.java)
                val itemBeans = recordInfo.items
                // The parsed record is posted before playback starts. With items like [{startTime
                // 100, endTime 200}, ...], startPlayBack(100, 200, 100) plays the first slice from
                // its beginning.
                dayLiveData.postValue(recordInfo)
                if (itemBeans.isNotEmpty()) {
                    val itemBean = itemBeans[0]
                    startPlayBack(itemBean.startTime, itemBean.endTime, itemBean.startTime)
                }
                // Set after every successful query, so an empty day resets the flag and a day with
                // footage clears it.
                mVideoInfoBean.isEmptyPlaybackData = itemBeans.isEmpty()
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(p0: Int, p1: Int, p2: Int) {
                AppLogger.e("是获取录像数据失败$p2")
            }
        })
    }

    override fun receiveFrameDataForMediaCodec(
            p0: Int,
            p1: ByteArray?,
            p2: Int,
            p3: Int,
            p4: ByteArray?,
            p5: Boolean,
            p6: Int
    ) {
        // Frames for MediaCodec are only logged here; rendering happens through the bound camera
        // view.
        Log.e("回放:MediaCodec", "p0:$p0\np1:$p1\np2:$p2\np3:$p3\np4:$p4\np5:$p5\np6:$p6\n")
    }

    fun recordLocalMp4(devId: String) {
        // Toggles recording: when a recording is active it is stopped, otherwise a new one is
        // started.
        if (mVideoInfoBean.isRecording) {
            mCameraP2P?.stopRecordLocalMp4(object : OperationDelegateCallBack {
                override fun onSuccess(p0: Int, p1: Int, p2: String) {
                    AppLogger.i("录像保存成功$p2")
                    mVideoInfoBean.isRecording = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                    // p2 is the saved file's path. Scanning it makes the new video visible to
                    // gallery apps before the success tip is shown.
                    FileUtils.scanFile(getApplication(), p2)
                    loadState.postValue(
                            State(
                                    StateType.TIP,
                                    StringUtils.getString(R.string.device_camera_record_success)
                            )
                    )
                }

                override fun onFailure(p0: Int, p1: Int, p2: Int) {
                    mVideoInfoBean.isRecording = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                }
            })
        } else {
            mCameraP2P?.startRecordLocalMp4(
                    "${FilePathManager.getAlbumDirForDevice(devId).path}/",
                    System.currentTimeMillis().toString(),
                    getApplication(),
                    object : OperationDelegateCallBack {
                        override fun onSuccess(p0: Int, p1: Int, p2: String?) {
                            mVideoInfoBean.isRecording = true
                            videoInfoLiveData.postValue(mVideoInfoBean)
                            // The ticker starts only after the SDK confirms that recording began,
                            // so the count runs from that confirmation.
                            recordInterval()
                        }

                        override fun onFailure(p0: Int, p1: Int, p2: Int) {
                            mVideoInfoBean.isRecording = false
                            videoInfoLiveData.postValue(mVideoInfoBean)
                        }
                    })
        }
    }

    //恢复回放
    fun resumeClick() {
        mCameraP2P?.resumePlayBack(object : OperationDelegateCallBack {
            override fun onSuccess(p0: Int, p1: Int, p2: String?) {
                mVideoInfoBean.isPlayback = true
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(p0: Int, p1: Int, p2: Int) {}
        })
    }

    fun setMute() {
        // Requests the opposite of the stored state: 1 asks for 0, and any other value asks for 1.
        // The stored value changes only in setMute's success callback.
        setMute(if (mVideoInfoBean.previewMute == 1) 0 else 1)
    }

    fun snapShot(devId: String) {
        // Captures from the playback stream into the same album directory used for recordings,
        // then scans the returned path on success.
        mCameraP2P?.snapshot(
                "${FilePathManager.getAlbumDirForDevice(devId).path}/",
                getApplication(),
                ICameraP2P.PLAYMODE.PLAYBACK,
                object : OperationDelegateCallBack {
                    override fun onSuccess(p0: Int, p1: Int, p2: String) {
                        AppLogger.i("截图成功$p2")
                        FileUtils.scanFile(getApplication(), p2)
                        loadState.postValue(
                                State(
                                        StateType.TIP,
                                        StringUtils.getString(R.string.device_camera_screenshot_of_success)
                                )
                        )
                    }

                    override fun onFailure(p0: Int, p1: Int, p2: Int) {
                        AppLogger.i("截图失败$p2")
                        loadState.postValue(State(StateType.TIP, "截图失败"))
                    }
                })
    }

    fun startPlayBack(startTime: Int, endTime: Int, position: Int) {
        // The stored mute value is re-sent before each start, so a new segment keeps the current
        // mute setting.
        setMute(mVideoInfoBean.previewMute)
        mCameraP2P?.startPlayBack(
                startTime,
                endTime,
                position,
                object : OperationDelegateCallBack {
                    override fun onSuccess(p0: Int, p1: Int, p2: String?) {
                        Log.e("开启回放onSuccess", p0.toString())
                        mVideoInfoBean.isPlayback = true
                        playFinishLiveData.postValue(false)
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }

                    override fun onFailure(p0: Int, p1: Int, p2: Int) {
                        Log.e("开启回放onFailure", p0.toString())
                        mVideoInfoBean.isPlayback = false
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }
                },
                object : OperationDelegateCallBack {
                    override fun onSuccess(p0: Int, p1: Int, p2: String?) {
                        Log.e("结束回放onSuccess", p0.toString())
                        mVideoInfoBean.isPlayback = false
                        videoInfoLiveData.postValue(mVideoInfoBean)
                        // isPlayback is cleared and posted before playFinishLiveData, so observers
                        // of the finish event already see playback as stopped.
                        playFinishLiveData.postValue(true)
                    }

                    override fun onFailure(p0: Int, p1: Int, p2: Int) {
                        Log.e("结束回放onFailure", p0.toString())
                        mVideoInfoBean.isPlayback = false
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }
                }
        )
    }

    fun stopClick() {
        mCameraP2P?.stopPlayBack(object : OperationDelegateCallBack {
            override fun onSuccess(p0: Int, p1: Int, p2: String?) {

            }

            override fun onFailure(p0: Int, p1: Int, p2: Int) {

            }
        })
        // Unlike pause and resume, stop clears the flag at once without waiting for the SDK
        // result, and its callbacks are left empty.
        mVideoInfoBean.isPlayback = false
        videoInfoLiveData.postValue(mVideoInfoBean)
    }

    fun setMute(mute: Int) {
        mCameraP2P?.setMute(
                ICameraP2P.PLAYMODE.PLAYBACK,
                mute,
                object : OperationDelegateCallBack {
                    override fun onSuccess(p0: Int, p1: Int, p2: String?) {
                        // previewMute takes the SDK's result string, not the requested value. A
                        // null or non-numeric result throws here, and a failure leaves the old
                        // value in place.
                        mVideoInfoBean.previewMute = p2!!.toInt()
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }

                    override fun onFailure(p0: Int, p1: Int, p2: Int) {

                    }
                })
    }
}
