/*
 * Drives a Tuya P2P camera's live view and forwards device setting requests to
 * HurlDeviceRepository. Setup is a callback chain: initCameraP2P creates the camera object,
 * getCameraInfo fetches the P2P credentials, and then createDevice, connect and startPreview each
 * run from the previous step's success callback. All playback, talk, mute, clarity and recording
 * state lives in one shared VideoInfoBean. That bean is changed inside SDK callbacks and posted
 * again through videoInfoLiveData. onResume and onPause must bracket the view's visibility so that
 * the listener, preview, audio mode and recording are attached and released together.
 */
package com.tellaza.pet.device.ui.video

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.model.MqttResponseBean
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.FilePathManager
import com.tellaza.common.utils.FileUtils
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.AddFeederBean
import com.tellaza.pet.device.model.HurlFoodSetBean
import com.tellaza.pet.device.model.VideoInfoBean
import com.tellaza.pet.device.ui.hurlfood.HurlDeviceRepository
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.middleware.p2p.ICameraConfig
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2P
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory
import com.tuya.smart.camera.utils.AudioUtils
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * Implements OnP2PCameraListener itself, so onResume can register this instance for frame, echo
 * and session callbacks, and onPause removes it again.
 */
class TuYaVideoViewModel(application: Application) : BaseViewModel<HurlDeviceRepository>(application),
    OnP2PCameraListener {

    val extraMealLiveData = MutableLiveData<BaseResponse<MqttResponseBean>>()
    /**
     * getSettingInfo, setSterilizeLamp and setLaserLamp all post into this one LiveData, so an
     * observer cannot tell which call produced a value.
     */
    val devSetLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    val videoInfoLiveData = MutableLiveData<VideoInfoBean>()
    val devControlLiveData = MutableLiveData<ITuyaCameraDevice>()
    /**
     * Receives the tick count from recordInterval while recording, starting at 0, and then -1 once
     * recording has stopped.
     */
    val recordLiveData = MutableLiveData<Long>()
    /**
     * Set to true by onResume only after a pause that found the camera not connecting.
     */
    val reInitData = MutableLiveData<Boolean>()
    /**
     * setPtzControl posts here for every control except 5, which goes to resetHolderLiveData.
     */
    val cameraHolderLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    val resetHolderLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()
    val customRecordingHolderLiveData = MutableLiveData<BaseResponse<HurlFoodSetBean>>()

    /**
     * Null until initCameraP2P runs. Every camera call uses a safe call, so before then those
     * calls are silently skipped; only getCameraInfo reports a tip instead.
     */
    private var mCameraP2P: ICameraP2P<Any>? = null
    private var mSmartCameraP2P: ITuyaSmartCameraP2P<Any>? = null
    private var mDeviceControl: ITuyaCameraDevice? = null
    /**
     * A single instance that every callback changes and posts, so observers receive this same
     * object each time.
     */
    private val mVideoInfoBean = VideoInfoBean()
    /**
     * Holds the handle for the recording tick stream. recordInterval replaces it on each start,
     * and onNext disposes it after recording stops.
     */
    var mRecordDisposable: Disposable? = null
    /**
     * Set, together with p2pWd, from the fetched ConfigCameraBean in getCameraInfo.
     */
    private var p2pId = ""
    private var p2pWd = ""
    /**
     * Set at the end of onPause and cleared by the next onResume that takes the reInitData branch.
     */
    private var isPause = false

    /**
     * Must run before getCameraInfo. cameraType selects which camera object the factory returns.
     */
    fun initCameraP2P(cameraType: Int) {
        mCameraP2P = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(cameraType)
    }

    fun getCameraInfo(devId: String) {
        // Without a camera object there is nothing to connect, so the user gets a tip and setup
        // stops here.
        if (mCameraP2P == null) {
            loadState.postValue(
                State(
                    StateType.TIP,
                    "device is not support!"
                )
            )
            return
        }
        // The device control is posted only if it reports support for camera DP "119"; otherwise
        // observers never receive it.
        mDeviceControl = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId)
        mDeviceControl?.apply {
            if (this.isSupportCameraDps("119")) {
                devControlLiveData.postValue(this)
            }
        }
        mSmartCameraP2P = TuyaSmartCameraP2P()
        // Entry to the setup chain. On success the password and P2P id are stored and
        // initCameraView starts createDevice; on failure only a log line is written and nothing is
        // posted.
        mSmartCameraP2P!!.requestCameraInfo(devId, object : ICameraConfig {
            override fun onFailure(response: BusinessResponse?, bean: ConfigCameraBean?, s: String?) {
                AppLogger.e("请求失败:$response")
            }

            override fun onSuccess(response: BusinessResponse?, config: ConfigCameraBean, s: String?) {
                p2pWd = config.password
                p2pId = config.p2pId
                initCameraView(config)
            }
        })
    }

    /**
     * Each step starts the next one only from its success callback. A failure therefore ends the
     * chain, and among these steps only a connect failure posts to videoInfoLiveData.
     */
    private fun initCameraView(bean: ConfigCameraBean) {
        mCameraP2P?.createDevice(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                connect()
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                AppLogger.e("创建设备失败:$errCode")
            }
        }, bean)
    }

    private fun connect() {
        mCameraP2P?.connect(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                // isConnected is set before preview starts, so the first post from preview already
                // reports a connected state.
                mVideoInfoBean.isConnected = true
                preview()
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                AppLogger.e("连接失败:$errCode")
                mVideoInfoBean.isConnected = false
                videoInfoLiveData.postValue(mVideoInfoBean)
            }
        })
    }

    private fun getVideoClarity() {
        mCameraP2P?.getVideoClarity(object : OperationDelegateCallBack {
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                preview()
            }

            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                AppLogger.e("请求清晰度:$data")
                try {
                    mVideoInfoBean.videoClarity = Integer.valueOf(data.toString())
                } catch (e: Exception) {

                }
            }

        })
    }

    private fun preview() {
        // Uses whatever clarity the bean holds at this moment; setVideoResolution and
        // setVideoClarity are what change it.
        mCameraP2P?.startPreview(mVideoInfoBean.videoClarity, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                AppLogger.i("start preview onSuccess")
                mVideoInfoBean.isPlay = true
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                AppLogger.e("start preview onFailure, errCode: $errCode")
                mVideoInfoBean.isPlay = false
            }
        })


    }

    /**
     * Both calls write into devSetLiveData, so observers can receive two values: the cached one
     * first, then the network one.
     */
    fun getSettingInfo(uid: String) {
        //先从数据库获取最新数据
        mRepository.getSettingInfoFromCache(uid, devSetLiveData)
        //在从网络接口获取
        mRepository.getSettingInfoFromNet(uid, devSetLiveData)
    }

    /**
     * Routes control 5 to resetHolderLiveData and every other value to cameraHolderLiveData; for
     * example, 5 goes to reset and 3 goes to the camera holder.
     */
    fun setPtzControl(uid: String, control: Int) {
        if (control == 5) {
            mRepository.setPtzControl(uid, control, resetHolderLiveData)
        } else {
            mRepository.setPtzControl(uid, control, cameraHolderLiveData)
        }
    }

    fun extraMeal(uid: String, data: AddFeederBean) =
        mRepository.extraMeal(uid, data, extraMealLiveData)

    /**
     * Binds the given view object to the camera and posts the device control again under the same
     * DP check as getCameraInfo.
     */
    fun generateCameraView(it: Any) {
        mCameraP2P?.generateCameraView(it)
        mDeviceControl?.apply {
            if (this.isSupportCameraDps("119")) {
                devControlLiveData.postValue(this)
            }
        }
    }

    fun setSterilizeLamp(uid: String, state: Boolean) =
        mRepository.setSterilizeLamp(uid, state, devSetLiveData)

    /**
     * The disconnect result is ignored, and the factory camera is destroyed right after the
     * request is issued, without waiting for the callback.
     */
    fun onDestroy() {
        mCameraP2P?.disconnect(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {

            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

            }
        })
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera()
    }

    /**
     * Frames are only logged here, and the YUV callback below does nothing.
     */
    override fun receiveFrameDataForMediaCodec(
        sessionId: Int,
        frameData: ByteArray?,
        frameLength: Int,
        frameType: Int,
        extraData: ByteArray?,
        isIFrame: Boolean,
        flags: Int
    ) {
        AppLogger.i("receiveFrameDataForMediaCodec$sessionId")
    }

    override fun onReceiveFrameYUVData(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        frameRate: Int,
        keyFrameFlag: Int,
        timestamp: Long,
        progress: Long,
        duration: Long,
        o: Any?
    ) {

    }

    /**
     * Copies capacity() bytes out of the echo buffer and sends them straight back to the camera as
     * talk audio. Both setSpeak methods enable echo data before they start talk.
     */
    override fun onReceiveSpeakerEchoData(pcm: ByteBuffer, sampleRate: Int) {
        val pcmBuffer = ByteArray(pcm.capacity())
        pcm.get(pcmBuffer, 0, pcmBuffer.size)
        mCameraP2P?.sendAudioTalkData(pcmBuffer, pcmBuffer.size)
    }

    override fun onSessionStatusChanged(o: Any?, sessionStatus: Int, errCode: Int) {
        AppLogger.i("onSessionStatusChanged$o")
    }

    /**
     * The listener and view are attached and the saved mute value is reapplied before any preview
     * restarts. After a pause, reInitData is posted only once, because isPause is cleared; a
     * second resume without a pause posts nothing.
     */
    fun onResume(it: Any) {
        AudioUtils.getModel(getApplication())
        mCameraP2P?.registorOnP2PCameraListener(this)
        mCameraP2P?.generateCameraView(it)
        // onPause stores 1 in previewMute, so after a pause this always applies 1.
        setMute(mVideoInfoBean.previewMute)
        if (mCameraP2P?.isConnecting == true) {
            preview()
        } else if (isPause) {
            reInitData.postValue(true)
            isPause = false
        }
    }

    /**
     * Tears down in the reverse order of onResume: stop talk, stop an active recording, stop
     * preview, then detach the listener and the camera business.
     */
    fun onPause(devId: String) {
        if (mVideoInfoBean.isSpeaking) {
            mCameraP2P?.stopAudioTalk(null)
            mVideoInfoBean.isSpeaking = false
        }
        if (mVideoInfoBean.isRecording) {
            // recordLocalMp4 toggles on isRecording, and here isRecording is true, so it takes the
            // stop branch and saves the file rather than starting a new one.
            recordLocalMp4(devId)
        }
        if (mVideoInfoBean.isPlay) {
            mCameraP2P?.stopPreview(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {

                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

                }
            })
            // isPlay is cleared at once, without waiting for the stop callback.
            mVideoInfoBean.isPlay = false
        }
        // Reset so that the next onResume applies mute value 1.
        mVideoInfoBean.previewMute = 1
        mCameraP2P?.removeOnP2PCameraListener()
        AudioUtils.changeToNomal(getApplication())
        mSmartCameraP2P?.destroyCameraBusiness()
        videoInfoLiveData.postValue(mVideoInfoBean)
        isPause = true
    }

    /**
     * Maps 1 to clarity 4 and any other value to 2; for example, 0 gives 2. It only stores the
     * value, which the next preview call uses.
     */
    fun setVideoResolution(anInt: Int) {
        mVideoInfoBean.videoClarity = if (anInt == 1) {
            4
        } else {
            2
        }
    }

    /**
     * Requests the opposite clarity (4 becomes 2, anything else becomes 4) and stores the value
     * the camera returns in data. On failure it posts the unchanged bean again.
     */
    fun setVideoClarity() {
        mCameraP2P?.setVideoClarity(
            if (mVideoInfoBean.videoClarity == 4) {
                2
            } else {
                4
            }, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    mVideoInfoBean.videoClarity = Integer.valueOf(data)
                    videoInfoLiveData.postValue(mVideoInfoBean)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    videoInfoLiveData.postValue(mVideoInfoBean)
                }
            }
        )
    }

    /**
     * Toggles the mute value: 1 becomes 0, and anything else becomes 1.
     */
    fun setMute() {
        setMute(if (mVideoInfoBean.previewMute == 1) 0 else 1)
    }

    /**
     * previewMute is updated only from the callback's data, so a failed request leaves it
     * unchanged and posts nothing.
     */
    private fun setMute(type: Int) {
        mCameraP2P?.setMute(ICameraP2P.PLAYMODE.LIVE, type, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mVideoInfoBean.previewMute = Integer.valueOf(data)
                videoInfoLiveData.postValue(mVideoInfoBean)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

            }
        })
    }

    /**
     * Sets mute to 1 when talk starts and to 0 when it stops, without touching isSpeaking; the
     * talk results are ignored.
     */
    fun setSpeak(it: Boolean) {
        setMute(if (it) 1 else 0)
        if (it) {
            mCameraP2P?.setEchoData(true)
            mCameraP2P?.startAudioTalk(object : OperationDelegateCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {

                }
            })
        } else {
            mCameraP2P?.stopAudioTalk(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {

                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

                }
            })
        }
    }

    /**
     * Toggle driven by isSpeaking: talk starts when it is false and stops when it is true.
     * isSpeaking changes only inside the callbacks, and failures clear it without posting, so
     * observers can still see the old state.
     */
    fun setSpeak() {
        setMute(if (mVideoInfoBean.isSpeaking) 0 else 1)
        if (mVideoInfoBean.isSpeaking) {
            mCameraP2P?.stopAudioTalk(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    mVideoInfoBean.isSpeaking = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mVideoInfoBean.isSpeaking = false
                }
            })
        } else {
            mCameraP2P?.setEchoData(true)
            mCameraP2P?.startAudioTalk(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    mVideoInfoBean.isSpeaking = true
                    videoInfoLiveData.postValue(mVideoInfoBean)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mVideoInfoBean.isSpeaking = false
                }
            })
        }
    }

    /**
     * Saves into the device album folder, with a trailing slash appended to the folder path. On
     * success the saved file is media-scanned and a success tip is shown; on failure a fixed tip
     * is shown.
     */
    fun snapShot(devId: String) {
        mCameraP2P?.snapshot(
            FilePathManager.getAlbumDirForDevice(devId).path + "/",
            getApplication(), ICameraP2P.PLAYMODE.LIVE, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    AppLogger.i("截图成功$data")
                    FileUtils.scanFile(getApplication(), data)
                    loadState.postValue(
                        State(
                            StateType.TIP,
                            StringUtils.getString(R.string.device_camera_screenshot_of_success)
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    AppLogger.i("截图失败$errCode")
                    loadState.postValue(
                        State(
                            StateType.TIP,
                            "截图失败"
                        )
                    )
                }
            }
        )
    }

    /**
     * Toggles on isRecording. Stopping clears the flag whether it succeeds or fails and posts a
     * tip either way; only on success is the saved file scanned.
     */
    fun recordLocalMp4(devId: String) {
        if (mVideoInfoBean.isRecording) {
            mCameraP2P?.stopRecordLocalMp4(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    AppLogger.i("录像保存成功$data")
                    mVideoInfoBean.isRecording = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                    loadState.postValue(
                        State(
                            StateType.TIP,
                            StringUtils.getString(R.string.device_camera_record_success)
                        )
                    )
                    FileUtils.scanFile(getApplication(), data)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mVideoInfoBean.isRecording = false
                    videoInfoLiveData.postValue(mVideoInfoBean)
                    loadState.postValue(
                        State(
                            StateType.TIP,
                            StringUtils.getString(R.string.device_camera_video_filed)
                        )
                    )
                }
            })
        } else {
            // The file is named after the current time in milliseconds, turned into a string.
            mCameraP2P?.startRecordLocalMp4(
                FilePathManager.getAlbumDirForDevice(devId).path + "/",
                System.currentTimeMillis().toString(), getApplication(),
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        mVideoInfoBean.isRecording = true
                        videoInfoLiveData.postValue(mVideoInfoBean)
                        // The tick stream starts only after the camera confirms recording, so no
                        // counter runs if starting fails.
                        recordInterval()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mVideoInfoBean.isRecording = false
                        videoInfoLiveData.postValue(mVideoInfoBean)
                    }
                })
        }
    }

    fun setCustomRecording(uid: String, enable: Boolean) =
        mRepository.setRemoteRecording(uid, enable, customRecordingHolderLiveData)


    fun setLaserLamp(uid: String, mode:Int, colorIndex:Int?) =
        mRepository.setLaserLamp(uid, mode, colorIndex, devSetLiveData)

    /**
     * Emits 0, 1, 2 and so on, one value per second on a new thread, which is why values go out
     * with postValue. subscribeOn(mainThread) affects only where the subscription happens, not
     * where the ticks arrive.
     */
    private fun recordInterval() {
        Observable.interval(
            1000, TimeUnit.MILLISECONDS, Schedulers.newThread()
        ).subscribeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object :
            Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                mRecordDisposable = d
                mRepository.addSubscribe(d)
            }

            override fun onNext(ticks: Long) {
                // After recording stops, the next tick disposes the stream and posts -1, so the
                // stop shows up to a second late. For example, if recording stops at 3.4 s, the
                // tick at 4 s, which would have carried 3, posts -1 instead.
                if (mVideoInfoBean.isRecording) {
                    recordLiveData.postValue(ticks)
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
}
