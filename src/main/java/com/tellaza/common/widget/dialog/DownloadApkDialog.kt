/*
 * A dialog that starts downloading an APK as soon as it is created and shows progress in a bar. A
 * Builder collects texts, the URL and listeners. onCreate binds the texts and calls downloadApk.
 * downloadApk runs DownloadFile.upDateApp on an IO thread and bridges its callbacks into an RxJava
 * Observable. Progress, completion and errors are then delivered on the main thread. Completion or
 * failure notifies the OnDownloadListener and dismisses the dialog. Dismissing also disposes the
 * subscription, so later callbacks no longer reach the UI.
 */
package com.tellaza.common.widget.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import com.tellaza.common.R
import com.tellaza.common.utils.DownloadFile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class DownloadApkDialog private constructor(builder: Builder) : AlertDialog(builder.mContext, R.style.base_dialog_style) {
    /**
     * Set in onSubscribe; it stays null until downloadApk subscribes.
     */
    private var mDisposable: Disposable? = null
    private val mTitleStr: String? = builder.titleStr
    private val mContentStr: String? = builder.contentStr
    private val mCancelStr: String? = builder.cancelStr
    private val mConfirmStr: String? = builder.confirmStr
    private val mIsTouchOutside: Boolean = builder.isTouchOutside
    private val isCancelable: Boolean = builder.isCancelable
    /**
     * Stays empty if the builder never calls setDownloadUrl.
     */
    private val downloadUrl: String = builder.downloadUrl
    private val mItemConfirmClickListener: ItemClickListener? = builder.mItemConfirmClickListener
    private val mItemCancelClickListener: ItemClickListener? = builder.mItemCancelClickListener
    private val mOnDownloadListener: OnDownloadListener? = builder.mOnDownloadListener
    private val mOnDismissListener: DialogInterface.OnDismissListener? = builder.mOnDismissListener

    /**
     * Each setter returns the builder for chaining. build hands the builder to the private
     * constructor, which reads every field once. Changes made to the builder afterwards do not
     * reach an already built dialog.
     */
    class Builder(var mContext: Context) {
        var titleStr: String? = null
        var contentStr: String? = null
        var cancelStr: String? = null; var confirmStr: String? = null
        var isTouchOutside = true; var isCancelable = true
        var downloadUrl: String = ""
        var mItemConfirmClickListener: ItemClickListener? = null
        var mItemCancelClickListener: ItemClickListener? = null
        var mOnDownloadListener: OnDownloadListener? = null
        var mOnDismissListener: DialogInterface.OnDismissListener? = null

        fun setTitleStr(titleStr: String?): Builder {
            this.titleStr = titleStr
            return this
        }

        fun setContentStr(contentStr: String?): Builder {
            this.contentStr = contentStr
            return this
        }

        fun setDownloadUrl(url: String): Builder {
            downloadUrl = url
            return this
        }

        /**
         * 设置确定
         * @param confirmStr 文字内容
         * @param listener   回调
         * @return Builder
         */
        fun setConfirmStr(confirmStr: String?, listener: ItemClickListener?): Builder {
            this.mItemConfirmClickListener = listener
            this.confirmStr = confirmStr
            return this
        }

        /**
         * 设置取消
         * @param cancelStr 文本
         * @param listener  回调
         * @return Builder
         */
        fun setCancel(cancelStr: String?, listener: ItemClickListener?): Builder {
            this.mItemCancelClickListener = listener
            this.cancelStr = cancelStr
            return this
        }

        fun setCanceledOnTouchOutside(isTouchOutside: Boolean): Builder {
            this.isTouchOutside = isTouchOutside
            return this
        }

        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        fun setDownloadListener(listener: OnDownloadListener): Builder {
            mOnDownloadListener = listener
            return this
        }

        fun setDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            mOnDismissListener = listener
            return this
        }

        fun build(): DownloadApkDialog {
            return DownloadApkDialog(this)
        }
    }

    private fun downloadApk() {
        // The file lives in the app's own external downloads directory. It is deleted and
        // recreated before each download, so every run starts from a new empty file.
        val saveFile = File(context.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pet.apk")
        saveFile.delete()
        saveFile.createNewFile()
        // Because of subscribeOn(Schedulers.io()), this block and the DownloadFile call run off
        // the main thread. Its three callbacks feed the emitter directly.
        Observable.create(object: ObservableOnSubscribe<Int>{
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                DownloadFile.upDateApp(downloadUrl, saveFile, object : DownloadFile.OnDownLoadListener{
                    override fun downSucceed() {
                        emitter.onComplete()
                    }

                    override fun downFailed(e: Exception?) {
                        if(e != null) {
                            emitter.onError(e)
                        }
                    }

                    override fun update(p: Int) {
                        // Each progress value goes downstream unchanged and becomes the bar's
                        // progress as is.
                        emitter.onNext(p)
                    }
                })
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {
            override fun onComplete() {
                mOnDownloadListener?.onComplete()
                // The listener is told before dismiss, and dismiss then disposes the subscription.
                dismiss()
            }

            override fun onSubscribe(d: Disposable) {
                mDisposable = d
            }

            override fun onNext(t: Int) {
                // The bar is looked up on every event; observeOn guarantees this runs on the main
                // thread.
                findViewById<ProgressBar>(R.id.progressBar).progress = t
            }

            override fun onError(e: Throwable) {
                // The Throwable itself is not passed on; listeners only learn that the download
                // failed.
                mOnDownloadListener?.onFailed()
                dismiss()
            }

        })
    }

    private fun initView(@IdRes id: Int, content:String?, listener:ItemClickListener?) {
        // Null or empty text skips the view entirely, leaving its text and click handling as the
        // layout defines them. This applies even when a listener was given.
        if (TextUtils.isEmpty(content)) return
        val textView = findViewById<View>(id) as TextView
        textView.text = content
        textView.setOnClickListener {
            // The listener receives this dialog. Clicking does not dismiss it, so closing is left
            // to the listener.
            listener?.onItemClicked(this)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Disposing after super.dismiss stops progress events for a dialog that is gone. On a
        // stream that has already finished, dispose has no further effect.
        mDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_download_apk)
        // Full screen width, with height wrapping the layout; window is non-null once content has
        // been set.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(mIsTouchOutside)
        setCancelable(isCancelable)
        // A null listener from the builder clears any dismiss listener.
        setOnDismissListener(mOnDismissListener)
        initView(R.id.tv_title, mTitleStr, null)
        initView(R.id.tv_content, mContentStr, null)
        initView(R.id.tv_confirm, mConfirmStr, mItemConfirmClickListener)
        initView(R.id.tv_cancel, mCancelStr, mItemCancelClickListener)
        // The download starts here, so showing the dialog is the only trigger it needs.
        downloadApk()

    }

    /**
     * Both callbacks arrive on the main thread and are followed immediately by dismiss.
     */
    interface OnDownloadListener {
        fun onFailed()
        fun onComplete()
    }
    /**
     * Used for the confirm and cancel texts only; title and content get no listener.
     */
    interface ItemClickListener {
        fun onItemClicked(dialog: DownloadApkDialog?)
    }
}
