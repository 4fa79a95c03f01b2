/*
 * Scans QR codes either from the camera or from an image picked in the gallery. Camera spotting
 * starts once the CAMERA permission is granted in onStart, and each decoded result goes to
 * decodeImageQRCodeSuccess. A gallery image is resolved to a file path in onActivityResult and
 * decoded by ScanQRCodeViewModel, and its decodeImgLiveData result is sent to the same success or
 * error path. When mIsActivityForResult comes from the launch intent, the username taken from the
 * code is returned to the caller as RESULT_DATA. Otherwise the code's type decides what happens,
 * and an unrecognised code shows an error dialog whose dismissal restarts scanning.
 */
package com.tellaza.pet.user.ui.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.provider.MediaStore
import android.view.View

import androidx.lifecycle.Observer

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.constants.QRCodeRuler
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.user.R
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.user_activity_scan_qrcode.*

import java.io.IOException

@SuppressLint("MissingPermission")
@Route(path = "/user/ScanQrCode")
class ScanQRCodeActivity : MVVMBaseActivity<ScanQRCodeViewModel>(),
    QRCodeView.Delegate {

    /**
     * Written and read only inside onStart's permission callback, where it holds the latest grant
     * result.
     */
    private var getCameraPermissionSuccess = false

    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry it.
     */
    private val CHOOSE_PHOTO = 1024

    /**
     * 是否开焦灯
     */
    private var mIsOpenLight = false

    /**
     * 是否播放提示音
     */
    private val playBeep = true
    /**
     * 是否开启震动
     */
    private val vibrate = true

    /**
     * 是否是作为返回结果的Activity（若是，则扫描结果以 Result 的结果返回，若不是，则根据二维码内容做对应处理）
     */
    @Autowired(name = "INTENT_EXTRA_DATA")
    @JvmField
    var mIsActivityForResult: Boolean = false

    companion object {
        /**
         * 震动时长
         */
        private const val VIBRATE_DURATION = 200L
        /**
         * 提示音音量
         */
        private const val BEEP_VOLUME = 0.10f
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Rewinds after each play, so the player stays prepared and can be started again on the next
     * scan.
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the INTENT_EXTRA_DATA extra into mIsActivityForResult through the generated
        // Autowired injector.
        ARouter.getInstance().inject(this)
    }


    private fun decodeImageQRCodeError() {
        ConfirmDialog.Builder(this)
            .setContentStr(getString(R.string.user_scan_qr_code_no_found_qr_code))
            .setConfirmStr(getString(R.string.confirm)) {
                it.dismiss()
            }
            .setDismissListener(DialogInterface.OnDismissListener {
                // Restarting from the dismiss listener resumes scanning however the dialog closes,
                // not only through the confirm button.
                startScan()
            })
            .build()
            .show()
    }

    private fun decodeImageQRCodeSuccess(result: String) {
        if (mIsActivityForResult) {
            // Only the username that QRCodeRuler extracts is returned, not the raw scanned text.
            setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_DATA", QRCodeRuler.getUsername(result)))
            finish()
        } else {
            // Any type other than 1, 2 or 3 counts as unrecognised; the error dialog is shown and
            // scanning restarts when it closes.
            when (QRCodeRuler.getQrCodeType(result)) {
                1 -> {
                }
                2 -> {
                }
                3 -> {

                }
                else -> {
                    decodeImageQRCodeError()
                    return
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.user_activity_scan_qrcode

    override fun initDataObserver() {
        mViewModel.decodeImgLiveData.observe(this, Observer {
            // errorCode 0 carries the decoded text. Any other code shows the error dialog; the
            // view model sends code 1 with the image path.
            if (it.errorCode == 0) {
                decodeImageQRCodeSuccess(it.data)
            } else {
                decodeImageQRCodeError()
            }
        })
    }

    override fun initView() {
        initBeepSound()

        zx_scan.setDelegate(this)
        // The camera opens here, but spotting only starts in startScan after the permission is
        // granted.
        zx_scan.startCamera()

        // In result mode the device hint and the add button are hidden.
        text_device_hint.setVisibility(if (mIsActivityForResult) View.GONE else View.VISIBLE)

        btn_add.setVisibility(if (mIsActivityForResult) View.GONE else View.VISIBLE)

        btn_album.setOnClickListener {
            openAlbumClick()
        }

        iv_light.setOnClickListener {
            if (mIsOpenLight) {
                iv_light.setImageResource(R.mipmap.ico_torch)
                zx_scan.closeFlashlight()
            } else {
                iv_light.setImageResource(R.mipmap.ico_torch_on)
                zx_scan.openFlashlight()
            }
            // The flag is flipped after the call, so it records the torch state that was just set.
            mIsOpenLight = !mIsOpenLight
        }
    }

    /**
     * 打开相册
     */
    private fun openAlbumClick() {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        );
        startActivityForResult(intent, CHOOSE_PHOTO)

    }


    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // Permission is requested on every onStart, for example when returning from the gallery,
        // and spotting restarts each time it is granted.
        RxPermissions(this)
            .requestEach(Manifest.permission.CAMERA)
            .subscribe {
                // Scanning starts when the grant is delivered, which may be after onStart returns.
                getCameraPermissionSuccess = it.granted
                if (getCameraPermissionSuccess) {
                    startScan()
                }
            }
    }

    /**
     * 开始扫描
     */
    private fun startScan() {
        zx_scan.startSpotAndShowRect()
    }

    override fun onStop() {
        zx_scan.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zx_scan.stopCamera()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Spotting pauses before the result is handled, so the same code is not reported again; a
        // null or empty result resumes it at once.
        zx_scan.stopSpot()
        // 播放提示音
        playBeepSoundAndVibrate()

        if (result != null && result.isNotEmpty()) {
            decodeImageQRCodeSuccess(result)

        } else {
            startScan()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data == null) return

            var imagePath: String? = null
            //获取图片路径
            val uri: Uri? = data.data
            if (uri != null) {
                // decodeQRCodePic needs a file path, so the picked content Uri is resolved through
                // the MediaStore DATA column; if the query returns no cursor, imagePath stays null
                // and the pick is dropped.
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(uri, projection, null, null, null)
                cursor?.moveToFirst()
                val columnIndex = cursor?.getColumnIndex(projection[0])
                if (columnIndex != null) {
                    imagePath = cursor?.getString(columnIndex)
                }
            }
            if (null == imagePath) return

            mViewModel.decodeQRCodePic(imagePath)
        }
    }


    fun getCHOOSE_PHOTO(): Int {
        return CHOOSE_PHOTO
    }


    private fun initBeepSound() {
        // The player is prepared only once. An IOException leaves mediaPlayer null, which turns
        // off the beep in playBeepSoundAndVibrate without any message.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnCompletionListener(beepListener)
            // The raw resource sits inside the APK, so it is opened as a descriptor with an offset
            // and a length; the descriptor is closed after setDataSource.
            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer!!.setDataSource(
                    file.fileDescriptor,
                    file.startOffset,
                    file.length
                )
                file.close()
                mediaPlayer!!.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer!!.prepare()
            } catch (e: IOException) {
                mediaPlayer = null
            }

        }
    }

    /**
     * 播放声音与震动
     */
    private fun playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer!!.start()
        }
        if (vibrate) {
            vibrate()
        }
    }

    /**
     * 震动
     */
    private fun vibrate() {
        val vibrator =
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates once for VIBRATE_DURATION, which is 200 ms.
        vibrator.vibrate(VIBRATE_DURATION)
    }

    /**
     * 取消震动
     */
    private fun cancleVibrate() {
        val vibrator =
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.cancel()
    }
}
