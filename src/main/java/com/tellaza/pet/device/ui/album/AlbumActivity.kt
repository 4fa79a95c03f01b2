/*
 * Shows a device's saved photos and videos grouped by date, with AlbumViewModel loading and
 * deleting the files and AlbumAdapter holding the edit flag, the select-all flag and the selection
 * list. ARouter fills the device id in onCreate. initView requests the album, and so does
 * pull-to-refresh and every result of a delete. Edit mode shows the select-all and delete buttons,
 * and leaving it clears the selection. Tapping a photo opens it in an external viewer through a
 * FileProvider URI.
 */
package com.tellaza.pet.device.ui.album

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.AlbumBean
import kotlinx.android.synthetic.main.device_activity_ablum.*
import java.io.File

@Route(path = "/device/Album")
class AlbumActivity : MVVMBaseListActivity<AlbumViewModel, AlbumBean>() {

    /**
     * Filled by ARouter from the DEVICE_UID extra; a null or empty value makes the view model list
     * the shared album directory instead of a per-device one.
     */
    @Autowired(name = "DEVICE_UID")
    @JvmField
    var deviceId: String? = ""


    override fun getLayoutId(): Int {
        return R.layout.device_activity_ablum
    }

    override fun initDataObserver() {
        // Each value posted to deleteLiveData reloads the whole album, so deleted files drop out
        // of the list.
        mViewModel.deleteLiveData.observe(this, object : Observer<BaseResponse<String>> {
            override fun onChanged(it: BaseResponse<String>?) {
                mViewModel.getAlbum(deviceId)
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        super.initView()
        // The album is built in one pass, so pull-to-refresh is kept and load-more is turned off.
        getSmartRefreshLayout().setEnableLoadMore(false)
        btn_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onAllClick()
            }

        })

        btn_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val adapter = mAdapter as AlbumAdapter
                // Passes the adapter's own selection list, which the view model then walks on an
                // IO thread.
                mViewModel.delete(adapter.selectorList)
            }
        })

        text_edit.setOnClickListener {
            onEditClick()
        }
        mViewModel.getAlbum(deviceId)
    }

    /**
     * 全部选择
     */
    private fun onAllClick() {
        // The selection is cleared first and refilled with every photo of every date group only
        // when select-all turns on, so turning it off leaves nothing selected;
        // notifyDataSetChanged then redraws every grid.
        val adapter = mAdapter as AlbumAdapter
        adapter.setIsAll(!adapter.isIsAll())
        btn_all.setText(if (adapter.isIsAll()) R.string.album_not_all else R.string.album_all)
        val data = adapter.data
        adapter.selectorList.clear()
        if (adapter.isIsAll()) {
            for (albumBean in data) {
                adapter.selectorList.addAll(albumBean.list)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun onEditClick() {
        val adapter = mAdapter as AlbumAdapter
        adapter.setIsEdit(!adapter.isIsEdit())
        btn_all.setVisibility(if (adapter.isIsEdit()) View.VISIBLE else View.GONE)
        btn_delete.setVisibility(if (adapter.isIsEdit()) View.VISIBLE else View.GONE)
        text_edit.setText(if (adapter.isIsEdit()) R.string.album_cancel else R.string.album_edit)
        // Leaving edit mode drops the selection and the select-all flag, so the next edit session
        // starts empty and the button text set below reads as select-all again.
        if (!adapter.isIsEdit()) {
            adapter.selectorList.clear()
            adapter.setIsAll(false)
        }
        btn_all.setText(if (adapter.isIsAll()) R.string.album_not_all else R.string.album_all)
    }

    override fun getAdapter(): AlbumAdapter {
        val adapter = AlbumAdapter(mDataList)
        adapter.setPhotoItemClickListener(object : AlbumAdapter.OnPhotoItemClickListener {
            override fun onItemPhotoClick(groupPosition: Int, photoPosition: Int) {
                // groupPosition picks the date-group row and photoPosition the index inside that
                // group's list.
                val albumBean = adapter.getItem(groupPosition) as AlbumBean
                val photoInfoBean = albumBean.list[photoPosition]
                val intent = Intent(Intent.ACTION_VIEW)
                val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.flags = flags
                var dataUri: Uri?
                val file: File = photoInfoBean.file
                // The authority is the package name plus .fileProvider and has to match a
                // FileProvider declared for the app; the read-grant flag set above lets the viewer
                // open the content URI.
                dataUri = FileProvider.getUriForFile(applicationContext,
                    applicationContext.packageName
                        .toString() + ".fileProvider", File(
                        file.getPath()
                    )
                )
                if (TextUtils.equals(photoInfoBean.type, "img")) {
                    intent.setDataAndType(dataUri, "image/*")
                    startActivity(intent)
                } else {
                    intent.setDataAndType(dataUri, "video/*")
                    startActivity(intent)
                }
            }

            override fun onItemSelectorClick(position: Int) {

            }

        })
        return adapter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.getAlbum(deviceId)
    }

}
