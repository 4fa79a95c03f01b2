/*
 * Decodes a QR code from an image file off the main thread and reports the outcome through
 * decodeImgLiveData. Success posts code 0 with the decoded text, and failure posts code 1 with the
 * original path.
 */
package com.tellaza.pet.user.ui.scan

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder

import com.tellaza.base.utils.AppLogger
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.user.UserRepository

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ScanQRCodeViewModel(application: Application) : BaseViewModel<UserRepository>(application) {
    /**
     *  图片二维码解析结果
     */
    val decodeImgLiveData:MutableLiveData<BaseResponse<String>> = MutableLiveData()

    /**
     * 解码二维码图片
     * @param picturePath 二维码图片绝对路径
     */
    fun decodeQRCodePic(picturePath: String) {
        Single.create<String> {
            // Decoding runs on an io thread. If syncDecodeQRCode returns null, the emitter turns
            // onSuccess(null) into a NullPointerException, which goes to onError and is posted as
            // code 1.
            it.onSuccess(QRCodeDecoder.syncDecodeQRCode(picturePath))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(object:SingleObserver<String>{
                override fun onSuccess(qrCode: String) {
                     decodeImgLiveData.postValue(BaseResponse(qrCode,0))
                }

                override fun onError(e: Throwable) {
                    AppLogger.e(e, "解析图片二维码")
                    // The failed path, not an error message, is posted as data; the activity only
                    // checks errorCode.
                    decodeImgLiveData.postValue(BaseResponse(picturePath,1))
                }

                override fun onSubscribe(d: Disposable) {
                }

            })
    }
}
