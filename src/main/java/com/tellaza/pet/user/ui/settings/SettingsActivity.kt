/*
 * Drives a settings screen that opens other routes, clears a cache, logs out and checks for a
 * newer app version, while SettingsViewModel supplies cache size, cleanup and version results
 * through LiveData observed in initDataObserver. The update path runs checkVersion, then the
 * checkVersionLive observer, then a confirm dialog, then either a store page or downloadDialog,
 * and after a finished download IntallDialogShow and installApk. On API 26 and above, without
 * install permission, the flow detours through the system unknown-sources page and resumes in
 * onActivityResult. installApk reads pet.apk from the app's external downloads directory and
 * closes this screen once the installer starts.
 */
package com.tellaza.pet.user.ui.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.utils.ApkUtils
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.common.widget.dialog.DownloadApkDialog
import com.tellaza.pet.user.R
import kotlinx.android.synthetic.main.user_activity_settings.*
import java.io.File

@Route(path = "/user/Settings")
class SettingsActivity : MVVMBaseActivity<SettingsViewModel>() {
    /**
     * Request code shared by the startActivityForResult call in IntallDialogShow and the check in
     * onActivityResult, so only that settings round trip can restart the install.
     */
    private val ACTION_MANAGE_UNKNOWN_APP_SOURCES = 1024

    private fun IntallDialogShow() {
        // canRequestPackageInstalls exists from API 26; without permission a non-cancelable dialog
        // sends the user to the system page and returns early, leaving installApk to
        // onActivityResult, while older devices or already-permitted apps install at once.
        if (Build.VERSION.SDK_INT >= 26) {
            val b: Boolean = packageManager.canRequestPackageInstalls()
            if (!b) {
                val builder = AlertDialog.Builder(this)
                    .setPositiveButton(R.string.confirm,
                        { dialogInterface: DialogInterface, i: Int ->
                            startActivityForResult(
                                Intent(
                                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:$packageName")
                                ), ACTION_MANAGE_UNKNOWN_APP_SOURCES
                            )
                            dialogInterface.dismiss()
                        })
                    .setTitle(R.string.unknown_source_application_installation)
                    .setCancelable(false)
                builder.show()
                return
            }
        }
        installApk()
    }

    /**
     * A null or empty url is replaced by the built-in address; the dialog cannot be dismissed, a
     * finished download goes on to the permission check and install, and a failure only shows a
     * tip.
     */
    fun downloadDialog(url: String?) {
        DownloadApkDialog.Builder(this)
            .setDownloadUrl(
               if (url.isNullOrEmpty()) "https://www.wanandroid.com/blogimgs/aa0da019-c965-4c8a-8919-198397e0c3f1.apk" else url
            )
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitleStr("下载更新中")
            .setDownloadListener(object : DownloadApkDialog.OnDownloadListener {
                override fun onComplete() {
                    IntallDialogShow()
                }

                override fun onFailed() {
                    showTip("下载失败")
                }
            })
            .build().show()
    }


    /**
     * The message is formatted with the clean-cache button's current right text, which is the size
     * last posted by cacheDirSize; confirming starts cleanCache, whose result resets that text
     * through cleanCacheLive.
     */
    private fun initCleanCachePopupWindow() {
        ConfirmDialog.Builder(this).setTitleStr(getString(R.string.user_setting_clean_cache))
            .setContentStr(
                String.format(
                    getString(R.string.user_is_sure_clean_cache),
                    btn_clean_cache!!.rightText
                )
            )
            .setCancel(getString(R.string.cancel), ConfirmDialog.ItemClickListener {
                it.dismiss()
            })
            .setConfirmStr(getString(R.string.confirm), ConfirmDialog.ItemClickListener {
                mViewModel.cleanCache()
                it.dismiss()
            }).build().show()
    }

    /**
     * 安装apk
     */
    private fun installApk() {
        // 获取路径
        val file = File(
            applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "pet.apk"
        )
        // With no downloaded file the method returns without starting anything or telling the
        // user.
        if (!file.exists()) return
        // 跳转到系统的安装页面进行安装
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // 执行动作
        intent.action = Intent.ACTION_VIEW
        //兼容7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                applicationContext,
                packageName + ".fileProvider",
                file
            )
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )
        } else {
            // Below API 24 a plain file URI built from the absolute path is still accepted by the
            // installer.
            intent.setDataAndType(
                Uri.parse("file://$file"),
                "application/vnd.android.package-archive"
            )
        }
        startActivity(intent)
        // The settings screen closes once the installer has been launched.
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Permission is checked again because the user can come back from the settings page
        // without granting it, in which case nothing is installed.
        if (requestCode == ACTION_MANAGE_UNKNOWN_APP_SOURCES && Build.VERSION.SDK_INT >= 26
            && packageManager.canRequestPackageInstalls()
        ) {
            installApk()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_settings
    }

    override fun initDataObserver() {
        mViewModel.cacheDirSize.observe(this, Observer {
            btn_clean_cache.setRightText(it.data)
        })
        mViewModel.cleanCacheLive.observe(this, Observer {
            // The label is reset to zero whenever cleanCacheLive posts, without reading the
            // Boolean in the response.
            btn_clean_cache.setRightText("0.0B")
        })
        mViewModel.checkVersionLive.observe(this, Observer {
            val appVersionBean = it.data
            // A missing url becomes an empty string, which downloadDialog then swaps for its
            // built-in address.
            val downloadUrl =   appVersionBean.url ?: ""
            // 比较本地版本号和线上版本号 判断是否弹窗去更新
            if (ApkUtils.compareVersion(appVersionBean.version, AppUtils.getAppVersionName()) > 0) {
                val builder = ConfirmDialog.Builder(this)
                    .setTitleStr(getString(R.string.user_setting_check_version))
                // 是否被强制更新
                builder.setCancelable(appVersionBean.execute == 0)
                builder.setContentStr(appVersionBean.info)
                builder.setConfirmStr(
                    getString(R.string.update),
                    ConfirmDialog.ItemClickListener {
                          // Builds for the Google Play channel open the store listing instead of
                          // downloading the APK directly.
                          if( ApkUtils.isGooglePlayChannel(applicationContext)){
                              ApkUtils.launchAppDetail(applicationContext, packageName)
                          }else{
                            downloadDialog(downloadUrl)
                          }

                    })
                builder.build().show()
            } else {
                showTip(getString(R.string.latest_version))
            }
        })
    }

    override fun initView() {
        btn_account_manager.setOnClickListener {
            ARouter.getInstance().build("/user/UserManagement").navigation()
        }
        btn_message.setOnClickListener {
            ARouter.getInstance().build("/user/SettingsNotify").navigation()
        }
        btn_language.setOnClickListener {

        }
        btn_clean_cache.setOnClickListener {
            initCleanCachePopupWindow()
        }
        btn_check_version.setOnClickListener {
            mViewModel.checkVersion()
        }
        btn_run_permission.setOnClickListener {
            ARouter.getInstance().build("/user/BGRUNPermission").navigation()
        }
        btn_app_privacy_policy.setOnClickListener {
            ARouter.getInstance().build("/web/Web")
                .withString("INTENT_EXTRA_DATA","https://app-host.example:18835//app//userService//privacy.html")
                .navigation()
        }
        btn_about_us.setOnClickListener {
            ARouter.getInstance().build("/user/AboutUs").navigation()
        }
        btn_logout.setOnClickListener {
            ARouter.getInstance().build("/user/Logout").navigation()
        }
        btn_login_out.setOnClickListener {
            ConfirmDialog.Builder(this).setContentStr(getString(R.string.user_not_login_out))
                .setConfirmStr(
                    getString(R.string.user_login_out),
                    ConfirmDialog.ItemClickListener {
                        LoginServiceImplWarp.logout()
                        it.dismiss()
                    }
                ).setCancel(
                    getString(R.string.cancel),
                    ConfirmDialog.ItemClickListener {
                        it.dismiss()
                    }
                ).build().show()
        }
        // Shows the installed version name, while getDirCacheSize starts the size load that the
        // cacheDirSize observer writes into the same row of the clean-cache button.
        btn_check_version.rightText = AppUtils.getAppVersionName()
        mViewModel.getDirCacheSize()
    }

}
