/*
 * Screen where the user enters an account name, picks a role and shares the pet with that account.
 * The account name is typed or filled in from the scan screen's RESULT_DATA result. onCreate
 * injects mPetInfoBean from the intent through ARouter, and the share button reads it only when
 * tapped, after onCreate has finished. The share button sends the trimmed name and the chosen role
 * to PetShareViewModel.sharePetInfo. Every value posted to shareLiveData shows its errorMessage as
 * a toast and closes the screen.
 */
package com.tellaza.pet.pet.ui.share

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.pet.R

/**
 *  Des: 宠物分享
 */
@Route(path = "/pet/PetShare")
class PetShareActivity : MVVMBaseActivity<PetShareViewModel>() {

    /**
     * lateinit, so tapping share without a PET_INFO_DATA extra throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "PET_INFO_DATA")
    lateinit var mPetInfoBean: PetInfoBean


    /**
     * Role sent to the view model: 0 for operator, 2 for administrator, and 0 if the dialog is
     * never used.
     */
    private var mAuthority = 0

    override fun initDataObserver() {
        // Fires for any response the repository posts, so one share attempt closes the screen
        // whatever its outcome.
        mViewModel.shareLiveData.observe(this, Observer {
            showToast(it.errorMessage)
            finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_share_pet
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.btn_qr_code).setOnClickListener {
            launchUserQRcode()
        }

        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            launchScanQrcode()
        }

        findViewById<CombinationButton>(R.id.btn_authority).setOnClickListener {
            AlertDialog.Builder(this@PetShareActivity)
                .setItems(mutableListOf(getString(R.string.operator), getString(R.string.administrator)).toTypedArray()) { dialog, which ->
                    mAuthority = which
                    // Dialog index 1 (administrator) maps to role 2, and index 0 stays 0; for
                    // example, tapping administrator gives which = 1, which is stored as 2.
                    if (mAuthority == 1) {
                        mAuthority = 2
                    }
                    // The label is indexed by which, not mAuthority, because a stored 2 would be
                    // out of range for this two-item array.
                    findViewById<CombinationButton>(R.id.btn_authority).setRightText(
                        arrayOf(
                            getString(R.string.operator), getString(
                                R.string.administrator
                            )
                        )[which]
                    )
                }.show()
        }
        findViewById<Button>(R.id.btn_shared).setOnClickListener {
            val ediUserName: EditText = findViewById(R.id.edit_username)
            val trim = ediUserName.text.toString().trim()
            // Empty or whitespace-only input shows a hint and sends no request.
            if (trim.isEmpty()) {
                showToast(getString(R.string.please_enter_member_manage_share_username_hint))
                return@setOnClickListener
            }

            // The trimmed name serves as both the member account and nickname in the view model.
            mViewModel.sharePetInfo(mPetInfoBean, trim, mAuthority)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and fills mPetInfoBean before any click can reach the share
        // handler.
        ARouter.getInstance().inject(this)
    }

    /**
     * 扫码
     */
    private fun launchScanQrcode() {
        // Request code 1024 must match the check in onActivityResult, or the scanned name is
        // ignored.
        ARouter.getInstance().build("/user/ScanQrCode").withBoolean(
            "INTENT_EXTRA_DATA", true
        ).navigation(this, 1024)

    }

    /**
     * 跳转二维码名片
     */
    private fun launchUserQRcode() {
        ARouter.getInstance().build("/user/UserQRCode").navigation()
    }

    //结果回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans, other request codes and missing data leave the username field
        // unchanged.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            val codeData = data.getStringExtra("RESULT_DATA")
            findViewById<EditText>(R.id.edit_username).setText(codeData)
        }
    }

}
