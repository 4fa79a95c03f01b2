/*
 * Inflates the hurl-food device's controls, including round menu views for the laser lamp and
 * camera holder, and shares one click listener across nine of them. Besides the recording and
 * talking states, it runs two one-shot RxJava timers that temporarily disable the camera holder
 * and the hurl button. Each timer stores its Disposable so that a repeat call can cancel the
 * earlier one. isCameraHolderReset links the holder timer with setRecordStatue, so a status
 * refresh cannot re-enable the holder while its timer runs. Timer events are delivered on the main
 * thread, where the view updates happen.
 */
package com.tellaza.pet.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.welnorel.rep.dlroundmenuview.DLRoundMenuView
import com.tellaza.pet.device.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DeviceHurlFoodControlView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    // This is true from setCameraHolderButtonEnable until the 45-second tick arrives; while it is
    // true, setRecordStatue keeps the holder disabled.
    private var isCameraHolderReset = false
    private var cameraHolderDisposable: Disposable? = null
    private var hurlDisposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.device_hurl_food_control_view, this)
        orientation = VERTICAL
    }

    fun setItemClickListener(listener: OnClickListener?) {
        findViewById<TextView>(R.id.tv_speak).setOnClickListener(listener)
        findViewById<DLRoundMenuView>(R.id.tv_laser_lamp).setOnClickListener(listener)
        findViewById<DLRoundMenuView>(R.id.tv_camera_holder).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_photo).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_hurl).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_record).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_replay).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_album).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_cloud).setOnClickListener(listener)
    }


    // The holder also depends on the timer flag, and the hurl button and laser lamp are left
    // unchanged here. With enable=true, recording=false and a holder timer running, every button
    // set here is enabled except the holder.
    fun setRecordStatue(enable: Boolean, recording: Boolean) {
        findViewById<DLRoundMenuView>(R.id.tv_camera_holder).isEnabled = enable && !isCameraHolderReset
        findViewById<TextView>(R.id.tv_photo).isEnabled = enable && !recording
        findViewById<TextView>(R.id.tv_speak).isEnabled = enable && !recording
        findViewById<TextView>(R.id.tv_record).isEnabled = enable || recording
        findViewById<TextView>(R.id.tv_record).isSelected = recording
        findViewById<TextView>(R.id.tv_replay).isEnabled = enable && !recording
        findViewById<TextView>(R.id.tv_album).isEnabled = !recording
        findViewById<TextView>(R.id.tv_cloud).isEnabled = !recording

    }

    fun setVideoStatue(speaking: Boolean) {
        findViewById<TextView>(R.id.tv_speak).isSelected = speaking
    }


    // Locks the camera holder for 45 seconds. Only the first tick is taken, and a new call
    // cancels the pending re-enable before starting its own.
    fun setCameraHolderButtonEnable() {
        cameraHolderDisposable?.dispose()
        isCameraHolderReset = true
        findViewById<DLRoundMenuView>(R.id.tv_camera_holder).isEnabled = false
        // interval emits its first tick only after a full 45 seconds, so take(1) turns it into a
        // single delayed event.
        Observable
                .interval(45, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { }
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // The handle is stored in onSubscribe, so it exists before any tick
                        // arrives and a later call can dispose it.
                        cameraHolderDisposable = d
                    }

                    override fun onNext(t: Long) {
                        // observeOn moves this callback onto the main thread, so touching the view
                        // is allowed here.
                        findViewById<DLRoundMenuView>(R.id.tv_camera_holder).isEnabled = true
                        isCameraHolderReset = false
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}

                })
    }

    // Shows the hurling state for 4 seconds, then restores the label; like the holder timer, only
    // the first tick is taken and a new call cancels the pending restore.
    fun setHurlButtonEnable() {
        hurlDisposable?.dispose()
        findViewById<TextView>(R.id.tv_hurl).isEnabled = false
        findViewById<TextView>(R.id.tv_hurl).isSelected = true
        // The label and selected state are restored together in onNext, so the button only looks
        // normal again once it is enabled.
        findViewById<TextView>(R.id.tv_hurl).setText(R.string.device_feeder_plan_hurling)
        Observable
                .interval(4, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { }
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        hurlDisposable = d
                    }

                    override fun onNext(t: Long) {
                        findViewById<TextView>(R.id.tv_hurl).isEnabled = true
                        findViewById<TextView>(R.id.tv_hurl).isSelected = false
                        findViewById<TextView>(R.id.tv_hurl).setText(R.string.device_feeder_plan_hurl)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}

                })
    }
}
