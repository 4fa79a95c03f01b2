/*
 * Builds the album from files on disk and deletes selected files, publishing the results through
 * LiveData that AlbumActivity observes. getAlbum lists the album directory on an IO thread and
 * adds the contents of each subdirectory one level down. It then groups .mp4, .jpg and .png files
 * by AlbumBean date, sorts the groups by descending time and posts them to dataListLiveData on the
 * main thread. delete removes each selected file and its matching MediaStore image rows on an IO
 * thread, then posts a response with code 0 to deleteLiveData.
 */
package com.tellaza.pet.device.ui.album

import android.app.Application
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.tellaza.common.mvvm.observer.BaseListObserver
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.utils.FilePathManager
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.model.AlbumBean
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class AlbumViewModel constructor(application: Application) :
    ListBaseViewModel<DeviceRepository, AlbumBean>(application) {

    val deleteLiveData = MutableLiveData<BaseResponse<String>>()

    private val mDataLock = AtomicBoolean(false)

    /**
     * 子文件列表
     */
    private fun getFile(parentFile: File): List<File> {
        // A plain file yields an empty list, which is how getAlbum skips non-directories while
        // expanding subfolders.
        return if (parentFile.isDirectory()) {
            FileUtils.listFilesInDir(parentFile)
        } else {
            mutableListOf<File>()
        }
    }

    override fun loadData() {

    }


    /**
     * 文件数据清除
     */
    private fun updateFileFromDatabase(realFilePath: String) {
        // The trailing % makes LIKE a prefix match, so deleting /a/b.jpg also removes a row for
        // /a/b.jpg.bak.
        val selection: String = MediaStore.Images.Media.DATA + " like ?"
        var context = Utils.getApp()
        val result = context.contentResolver.delete(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            selection, arrayOf(realFilePath + "%")
        )
        if (result > 0) {
            Log.e("pet_album", "媒体库更新成功！")

        }
    }


    fun delete(selectorList: MutableList<AlbumBean.PhotoInfoBean>) {
        if (mDataLock.get()) return
        // All file work runs inside this emitter, which subscribeOn below moves onto an IO thread.
        val observable = Observable.create<String> {
            if (selectorList.isNotEmpty()) {
                for (photoInfoBean in selectorList) {
                    // Files that no longer exist are skipped, and a failing MediaStore delete is
                    // swallowed, so one bad entry does not stop the rest.
                    if (FileUtils.isFileExists(photoInfoBean.file)) {
                        FileUtils.delete(photoInfoBean.file)
                        try {
                            updateFileFromDatabase(photoInfoBean.file.absolutePath)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // One value is emitted even for an empty selection, so the activity still gets a
            // result and reloads.
            it.onNext("")
        }
        // The emitted string is discarded and replaced by a BaseResponse with code 0, which goes
        // to a BaseObserver built on deleteLiveData and loadState.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(Function<String, BaseResponse<String>> { responseBody ->
                return@Function BaseResponse("", 0)
            })
            .doFinally(Action { mDataLock.getAndSet(false) })
            .subscribe(
                BaseObserver(
                    deleteLiveData,
                    loadState,
                    mRepository
                )
            )
    }


    fun getAlbum(devId: String?) {
        val filesObservable =
            Observable.create(ObservableOnSubscribe<MutableList<File>> {
                // A null or empty devId lists the shared album directory; any other value lists
                // that device's own directory.
                it.onNext(
                    FileUtils.listFilesInDir(
                        if (devId.isNullOrEmpty())
                            FilePathManager.getAlbumDir()
                        else
                            FilePathManager.getAlbumDirForDevice(devId)
                    )
                )
            })
        filesObservable.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { files ->
                for (f in files.toList()) {
                    // The loop walks a copy made by toList because files grows inside it; only one
                    // level is expanded, so album/sub/x.jpg is found while album/sub/deeper/y.jpg
                    // is not, since the added deeper directory is never listed.
                    if (getFile(f).isNotEmpty())
                        files.addAll(getFile(f))
                }
                files
            }.map { files ->
                val map: MutableList<AlbumBean> = mutableListOf<AlbumBean>()
                for (file1 in files) {
                    // Only regular files with these exact lowercase suffixes pass, so .JPG or
                    // .jpeg files are left out, and directories added above are dropped here.
                    if (file1.isFile && (file1.path.endsWith(".mp4") || file1.path.endsWith(".jpg") || file1.path.endsWith(".png"))) {
                        val albumBean = AlbumBean(file1)
                        var flag = false
                        // The first file starts a group; each later file joins the first group
                        // with an equal date or starts a new one, so groups keep first-seen order
                        // until the sort.
                        if (map.isEmpty()) {
                            map.add(albumBean)
                            continue
                        }
                        for (photoBean in map) {
                            if (TextUtils.equals(photoBean.date, albumBean.date)) {
                                photoBean.addData(file1)
                                flag = true
                                break
                            }
                        }
                        if (!flag) {
                            map.add(albumBean)
                        }
                    }
                }
                map
            }.map { datas ->
                Collections.sort(datas,  // 按时间倒序排列
                    object : Comparator<AlbumBean> {
                        override fun compare(o1: AlbumBean, o2: AlbumBean): Int {
                            // Descending by time: o1 comes before o2 when its time is larger, so
                            // groups with times 5 and 9 end up ordered 9, then 5.
                            return if (o2.time < o1.time) -1 else if (o2.time == o1.time) 0 else 1
                        }
                    })
                BaseResponse<List<AlbumBean>>(datas, 0)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseListObserver<BaseResponse<List<AlbumBean>>, AlbumBean>(
                    dataListLiveData,
                    loadState,
                    mRepository
                )
            )
    }
}
