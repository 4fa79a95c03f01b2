/*
 * Holds the LiveData that the settings screens observe. Version checks and message settings go to
 * UserRepository, which is handed the target LiveData to post into. Cache size and cache cleanup
 * are computed locally inside Observables, wrapped as BaseResponse with a second argument of 0,
 * and handed to BaseObserver together with loadState and the repository.
 */
package com.tellaza.pet.user.ui.settings

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.tellaza.common.db.entity.AppVersionBean
import com.tellaza.common.db.entity.MessageConfigBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.user.UserRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SettingsViewModel(application: Application) : BaseViewModel<UserRepository>(application) {
    val messageConfigLiveData = MutableLiveData<BaseResponse<MessageConfigBean>>()
    val cacheDirSize = MutableLiveData<BaseResponse<String>>()
    val cleanCacheLive = MutableLiveData<BaseResponse<Boolean>>()
    // 检查版本
    val checkVersionLive = MutableLiveData<BaseResponse<AppVersionBean>>()

    fun checkVersion(){
        mRepository.updateAppVersion(checkVersionLive)
    }

    /**
     * 清除缓存文件
     */
    fun cleanCache() {
        // No scheduler is applied, so the deletion runs synchronously on the thread that calls
        // cleanCache, which from the dialog click is the main thread.
        Observable.create(object : ObservableOnSubscribe<BaseResponse<Boolean>> {
            override fun subscribe(emitter: ObservableEmitter<BaseResponse<Boolean>>) {
                try {
                    // deleteAllInDir empties the cache directory but keeps the directory itself,
                    // and its Boolean result is the value posted to cleanCacheLive.
                    val c = FileUtils.deleteAllInDir(
                        CommonUtil.getCacheFile(
                            getApplication(),
                            false
                        )
                    )
                    emitter.onNext(BaseResponse(c, 0))
                    emitter.onComplete()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Errors reach BaseObserver through onError instead of a value, so the
                    // activity's reset of the label is not triggered.
                    emitter.onError(e)
                }
            }
        }).subscribe(
            BaseObserver(
                cleanCacheLive,
                loadState,
                mRepository
            )
        )
    }

    fun getDirCacheSize() {
        Observable.create(object : ObservableOnSubscribe<BaseResponse<String>> {
            override fun subscribe(it: ObservableEmitter<BaseResponse<String>>) {
                try {
                    // getSize returns a human-readable size string, which the activity shows as-is
                    // on the clean-cache button.
                    val cacheSize = FileUtils.getSize(
                        CommonUtil.getCacheFile(
                            getApplication(),
                            false
                        )
                    )
                    it.onNext(BaseResponse(cacheSize, 0))
                    it.onComplete()
                } catch (e: Exception) {
                    e.printStackTrace()
                    it.onError(e)
                }
            }
        })
            .subscribe(
                BaseObserver(
                    cacheDirSize,
                    loadState,
                    mRepository
                )
            )
    }

    fun getMessageConfig() {
        mRepository.getMessageConfig(messageConfigLiveData)
    }

    /**
     * Each flag is sent to the repository as 1 for true and 0 for false in the same order, and the
     * reply lands in messageConfigLiveData, so observers of getMessageConfig also see the result
     * of every save.
     */
    fun setMessageConfig( allow:Boolean,
                          operation:Boolean, sound:Boolean,
                          email:Boolean, sms:Boolean,telephone:Boolean) {
            mRepository.setMessageConfig(
                if (allow)1 else 0,
                if (operation)1 else 0,
                if (sound)1 else 0,
                if (email)1 else 0,
                if (sms)1 else 0,
                if (telephone)1 else 0,
                messageConfigLiveData)
    }

}
