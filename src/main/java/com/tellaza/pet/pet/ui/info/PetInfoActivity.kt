/*
 * Lets the user either create a pet or edit an existing one; the injected PET_CHANGE_INFO flag
 * chooses which. In edit mode the fields are filled from the injected PetInfoBean. Each field then
 * has a TextWatcher that sets a change flag by comparing its text with the stored bean, and
 * canChangerUserInfo turns those flags into the save button's state. Avatar, breed and food are
 * picked in other screens, and their results arrive in onActivityResult under request codes 1,
 * 1024 and 2048. Saving validates the name and colour, copies the changed fields into mPetInfoBean
 * through packagePetInfo and calls the view model, whose LiveData results broadcast events, may
 * open the main screen, and close this one.
 */
package com.tellaza.pet.pet.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.event.LiveEventBus
import app.image.loader.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.donkingliang.imageselector.utils.ImageSelector
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.common.utils.DateTimeTool
import com.tellaza.common.utils.KeyBoardUtils
import com.tellaza.common.widget.dialog.OptionDialog
import com.tellaza.pet.pet.R
import com.tellaza.pet.pet.ui.list.PetViewModel
import kotlinx.android.synthetic.main.pet_activity_pet_info.*
import java.util.Calendar

/**
 * Same value as the literal 0x01 passed to the image selector and checked in onActivityResult.
 */
const val REQUEST_CODE_IMAGE = 0x01


/**
 * Equals 1024, the request code used for the breed selector.
 */
const val REQUEST_CODE_BREED = 0x400

/**
 * Equals 2048, the request code used for the food brand selector.
 */
const val REQUEST_CODE_FOOD = 0x800

@Route(path = "/pet/PetInfo")
class PetInfoActivity : MVVMBaseActivity<PetViewModel>() {

    /**
     * Sex code set by setGender (0, 1 or 2) and -1 until then. packagePetInfo copies it into the
     * bean only when sexChanged is set.
     */
    private var mSex: Int = -1
    /**
     * Local path of the newly picked avatar, or null if none was picked; it is passed with the
     * bean to addPetInfo or changPetInfo.
     */
    private var filePath: String? = null
    /**
     * Each flag marks one field as edited. canChangerUserInfo combines them into the save button's
     * state, and packagePetInfo copies a field into mPetInfoBean only when its flag is true.
     */
    private var petIconChanged = false
    private var petNameChanged = false
    private var sexChanged = false
    private var birthdayChanged = false
    private var weightChanged = false
    private var breedChanged = false
    private var colorChanged = false
    private var foodChanged = false

    /**
     * In add mode, the breed chosen before this screen; its name and avatar seed the new pet.
     */
    @JvmField
    @Autowired(name = "PET_BREED")
    var mPetBreedBean: PetBreedBean? = null

    /**
     * Sent to the breed and food selectors. In edit mode it is replaced by the stored pet's
     * category, and packagePetInfo writes it to the bean when it is nonzero.
     */
    @JvmField
    @Autowired(name = "PET_CATEGORY_ID")
    var mCategoryId: Int = 0

    /**
     * True means edit the pet from PET_INFO_DATA; false means create a new pet.
     */
    @JvmField
    @Autowired(name = "PET_CHANGE_INFO")
    var isChangePetInfo: Boolean = false

    /**
     * In edit mode this is filled by ARouter injection; in add mode initData replaces it with a
     * fresh bean. It must be set before any watcher or packagePetInfo reads it.
     */
    @Autowired(name = "PET_INFO_DATA")
    lateinit var mPetInfoBean: PetInfoBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inject fills the @Autowired fields from the launching extras, using the key named in
        // each annotation.
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_pet_info
    }

    override fun initView() {
        // initData runs before initListener, so the stored values are written into the fields
        // before the TextWatchers are attached, and that initial fill sets no change flags.
        initData()
        initListener()
    }

    /**
     * In add mode, save needs a typed name that is non-blank after trimming. In edit mode, any
     * changed flag enables save except colour, which also needs a non-blank name. For example, if
     * only the colour was edited, an empty name field leaves save disabled, while the name Max
     * enables it.
     */
    private fun canChangerUserInfo() {
        val petName = et_pet_name.text.toString().trim()
        val isEnableName = petName.isNotEmpty()
        if (!isChangePetInfo) {
            btn_save.isEnabled = petNameChanged && isEnableName
        } else {
            val infoChange =
                petIconChanged or petNameChanged or sexChanged or birthdayChanged or weightChanged or breedChanged or foodChanged or
                        (colorChanged and isEnableName)
            btn_save.isEnabled = infoChange
        }
    }

    private fun initData() {
        // In add mode breedChanged is set at once, so packagePetInfo always writes the displayed
        // breed name, and the share button is hidden.
        if (!isChangePetInfo) {
            mPetInfoBean = PetInfoBean()
            if (mPetBreedBean != null) {
                tv_pet_breed.text = mPetBreedBean!!.name
                mPetInfoBean.defAvatar = mPetBreedBean!!.avatar
                ImageLoader.getInstance()
                    .loadWithPlaceholder(
                        iv_head_icon,
                        mPetBreedBean!!.avatar, R.mipmap.pic_default_secret
                    )
            }
            btn_share.visibility = View.GONE
            breedChanged = true
        } else {
            // An edit request without a pid closes the screen immediately.
            if (mPetInfoBean.pid != null) {
                updatePetInfo(mPetInfoBean)
                mCategoryId = mPetInfoBean.category
            } else {
                finish()
            }
        }
    }

    private fun initGenderPopupWindow() {
        // The three options map to sex codes 0, 1 and 2. Choosing one sets mSex and the sex label,
        // and the label's text change then drives the sex watcher.
        val dialog: AlertDialog = OptionDialog.Builder(this@PetInfoActivity)
            .setItemStr1(getString(R.string.pet_sex_gg), object : OptionDialog.ItemClickListener {
                override fun onItemClicked() {
                    setGender(0)
                }
            })
            .setItemStr2(getString(R.string.pet_sex_mm), object : OptionDialog.ItemClickListener {
                override fun onItemClicked() {
                    setGender(1)
                }
            })
            .setItemStr3(getString(R.string.pet_sex_sterilization), object : OptionDialog.ItemClickListener {
                override fun onItemClicked() {
                    setGender(2)
                }
            })
            .build()
        dialog.show()
    }

    private fun initListener() {
        btn_share.setOnClickListener {
            ARouter.getInstance().build("/pet/PetShare")
                .withSerializable("PET_INFO_DATA", mPetInfoBean).navigation()
        }
        iv_head_icon.setOnClickListener {
            // opens the image picker for the pet avatar, result arrives with request code 1
            val selectorBuilder = ImageSelector.builder()
            selectorBuilder.useCamera(true)
            selectorBuilder.setSingle(true)
            selectorBuilder.setCrop(true)
            selectorBuilder.setCropRatio(0.8f)
            selectorBuilder.canPreview(true)
            selectorBuilder.start(this@PetInfoActivity, 0x01)
        }
        et_pet_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // A name counts as changed only when the field is non-empty and, if a name was
                // stored, differs from it; clearing the field resets the flag to false.
                val oldName = mPetInfoBean.name
                petNameChanged = if (TextUtils.isEmpty(oldName)) {
                    !TextUtils.isEmpty(s)
                } else {
                    (oldName != s.toString()) && !TextUtils.isEmpty(s)
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tv_pet_sex.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                KeyBoardUtils.hideKeyboard(tv_pet_sex)
                val oldName = mPetInfoBean.sexString
                // A sex counts as changed only if it is non-empty and differs from the stored one.
                sexChanged = if (TextUtils.isEmpty(oldName)) {
                    !TextUtils.isEmpty(s)
                } else {
                    !TextUtils.isEmpty(s) && !TextUtils.equals(s, oldName)
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tv_birthday.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                KeyBoardUtils.hideKeyboard(tv_pet_sex)
                val oldName = mPetInfoBean.birthday
                // Unlike the name, a field emptied against a stored birthday still counts as
                // changed.
                birthdayChanged = if (TextUtils.isEmpty(oldName)) {
                    TextUtils.isEmpty(s).not()
                } else {
                    oldName != s.toString()
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        et_pet_weight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                val oldName = mPetInfoBean.weight
                // A non-empty stored weight against an emptied field counts as changed; for
                // example, stored 5 with the field cleared gives true.
                weightChanged = if (TextUtils.isEmpty(oldName)) {
                    TextUtils.isEmpty(s).not()
                } else {
                    oldName != s.toString()
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tv_pet_food.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // This watcher does not compare with the stored food, so every text change,
                // including the one made by the food selector result, marks the food as changed.
                foodChanged = true
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        edit_pet_color.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                val oldName = mPetInfoBean.color
                // Compared with the stored colour in the same way as weight. In edit mode,
                // canChangerUserInfo also requires a non-blank name before this flag enables save.
                colorChanged = if (TextUtils.isEmpty(oldName)) {
                    TextUtils.isEmpty(s).not()
                } else {
                    oldName != s.toString()
                }
                canChangerUserInfo()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        ll_sex_container.setOnClickListener {
            KeyBoardUtils.hideKeyboard(ll_sex_container)
            initGenderPopupWindow()
        }
        ll_pet_birthday_container.setOnClickListener {
            KeyBoardUtils.hideKeyboard(ll_sex_container)
            // The picker opens on the current date, not on the stored birthday.
            val calendar: Calendar = Calendar.getInstance()
            val pvTime = newTimePicker(calendar)
            pvTime.show()
        }
        ll_pet_breed_container.setOnClickListener {
            KeyBoardUtils.hideKeyboard(ll_pet_breed_container)
            // The breed selector's result comes back to onActivityResult under 1024.
            val petCategory: Int = mCategoryId
            ARouter.getInstance().build("/pet/PetBreedSelector")
                .withInt("PET_CATEGORY_ID", petCategory)
                .withBoolean("PET_CHANGE_INFO", true)
                .navigation(this@PetInfoActivity, 1024)
        }
        ll_pet_food_container.setOnClickListener {
            KeyBoardUtils.hideKeyboard(ll_pet_food_container)
            val petCategoryId: Int = mCategoryId
            // The result comes back to onActivityResult under 2048, carrying the brand as
            // RESULT_DATA.
            ARouter.getInstance().build("/pet/PetFoodBreedSelector")
                .withInt("PET_CATEGORY_ID", petCategoryId)
                .navigation(this@PetInfoActivity, 2048)
        }
        btn_save.setOnClickListener {
            val petName = et_pet_name.text.toString().trim()
            val defineColor = edit_pet_color.text.toString().trim()
            // The checks run in order, and the first failure shows its toast and stops the save:
            // empty name, disallowed characters, name longer than 30 bytes, disallowed colour.
            if (petName.isEmpty()) {
                showToast(R.string.pet_info_edit_pet_name)
                return@setOnClickListener
            }
            if (!RegexUtils.isMatch(
                "^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$",
                petName
            )
            ) {
                showToast(R.string.pet_name_limit_char)
                return@setOnClickListener
            }
            val maxSize: Int = 30
            val nameLength: Int = petName.toByteArray(charset("utf-8")).size
            if (nameLength > maxSize) {
                showToast(R.string.pet_name_length_length)
                return@setOnClickListener
            }
            // Colour is optional; only a non-empty colour is checked against the same pattern.
            if (defineColor.isNotEmpty() && !RegexUtils.isMatch(
                    "^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$",
                    defineColor
                )
            ) {
                showToast(R.string.pet_color_limit_char)
                return@setOnClickListener
            }
            // Both calls send the bean built by packagePetInfo together with the avatar path. The
            // result arrives through the LiveData observed in initDataObserver.
            if (isChangePetInfo) {
                mViewModel.changPetInfo(packagePetInfo(), filePath)
            } else {
                mViewModel.addPetInfo(packagePetInfo(), filePath)
            }
        }
    }

    private fun newTimePicker(calendar: Calendar): TimePickerView {
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        // The range starts on 1 January 2000. The end date is the current moment, so future
        // birthdays cannot be picked.
        startDate.set(2000, Calendar.JANUARY, 1)
        // Builds a picker that shows only year, month and day columns, opens at calendar and is
        // limited to the range above. The chosen date is formatted with
        // DateTimeTool.mainDateFormatter into tv_birthday, which then fires the birthday watcher.
        val pvTime =
            TimePickerBuilder(
                    this@PetInfoActivity,
                    OnTimeSelectListener { date, v ->
                        tv_birthday.text = DateTimeTool.mainDateFormatter.format(date)
                    })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(-0x1000000)
                .setSubmitColor(
                        ContextCompat.getColor(
                            applicationContext,
                            android.R.color.white
                        )
                )
                .setCancelColor(
                        ContextCompat.getColor(
                            applicationContext,
                            android.R.color.white
                        )
                )
                .setTitleBgColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.base_secondaryColor
                        )
                )
                .setBgColor(
                        ContextCompat.getColor(
                            applicationContext,
                            android.R.color.white
                        )
                )
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLabel(
                        getString(R.string.common_datetime_year),
                        getString(R.string.common_datetime_month),
                        getString(R.string.common_datetime_day),
                        getString(R.string.common_datetime_hour),
                        getString(R.string.common_datetime_min),
                        getString(R.string.common_datetime_second)
                )
                .isCenterLabel(false)
                .isDialog(false)
                .build()
        return pvTime
    }

    /**
     * Mutates and returns the same mPetInfoBean, copying in only the fields whose flag is set, so
     * unchanged fields keep their stored values. The category is overwritten whenever mCategoryId
     * is nonzero.
     */
    private fun packagePetInfo(): PetInfoBean {
        if (mCategoryId != 0) {
            mPetInfoBean.category = mCategoryId
        }
        if (petNameChanged) {
            mPetInfoBean.name = et_pet_name.text.toString()
        }
        if (sexChanged) {
            mPetInfoBean.sex = mSex
        }
        if (birthdayChanged) {
            mPetInfoBean.birthday = tv_birthday.text.toString()
        }
        if (weightChanged) {
            mPetInfoBean.weight = et_pet_weight.text.toString()
        }
        if (breedChanged) {
            mPetInfoBean.breedName = tv_pet_breed.text.toString()
        }
        if (foodChanged) {
            mPetInfoBean.foodName = tv_pet_food.text.toString()
        }
        if (colorChanged) {
            mPetInfoBean.color = edit_pet_color.text.toString()
        }
        return mPetInfoBean
    }

    /**
     * The parameter shadows the field. A code other than 0, 1 or 2 is still stored in the field
     * but leaves the label unchanged.
     */
    private fun setGender(mSex: Int) {
        this.mSex = mSex
        if (mSex == 0) {
            tv_pet_sex.setText(R.string.pet_sex_gg)
        } else if (mSex == 1) {
            tv_pet_sex.setText(R.string.pet_sex_mm)
        } else if (mSex == 2) {
            tv_pet_sex.setText(R.string.pet_sex_sterilization)
        }
    }

    /**
     * Fills every field from the stored bean; setGender also sets mSex to the stored code.
     */
    private fun updatePetInfo(bean: PetInfoBean) {
        ImageLoader.getInstance()
            .loadWithPlaceholder(iv_head_icon, bean.avatar, R.mipmap.pic_default_secret)
        et_pet_name.setText(bean.name)
        et_pet_weight.setText(bean.weight)
        tv_birthday.text = bean.birthday
        edit_pet_color.setText(bean.color)
        setGender(bean.sex)
        try {
            tv_pet_breed.text = bean.breedName
            tv_pet_food.text = bean.foodName
        } catch (e: java.lang.Exception) {
        }
        ImageLoader.getInstance().loadImage(iv_head_icon, bean.avatar, null)
    }

    override fun initDataObserver() {
        // After this result it notifies through BUS_TAG_PET_INFO_CHANGE, shows the message, opens
        // the main screen only in add mode, and then closes.
        mViewModel.getPetLiveData().observe(this, Observer { response ->
            LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
            showTip(response.errorMessage)
            if (isChangePetInfo.not()) {
                ARouter.getInstance().build("/main/Main").navigation()
            }
            finish()
        })
        // This result always posts PET_INFO_NEW_TO_HOME as well as the change event, and always
        // opens the main screen before closing.
        mViewModel.getNewPetLiveData().observe(this, Observer { response ->
            LiveEventBus.post("PET_INFO_NEW_TO_HOME")
            LiveEventBus.post("BUS_TAG_PET_INFO_CHANGE")
            showTip(response.errorMessage)
            ARouter.getInstance().build("/main/Main").navigation()
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1: avatar picker, 1024: breed selector, 2048: food brand selector
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK && data != null) {
            // An OK result must carry select_result. Only the first path is used: it is shown at
            // once and kept in filePath for the save call.
            val selectPath: ArrayList<String> = data.getStringArrayListExtra("select_result")!!
            if (selectPath.isNotEmpty()) {
                ImageLoader.getInstance().loadImage(iv_head_icon, selectPath[0], null)
                filePath = selectPath[0]
                petIconChanged = true
            }
            data.getBooleanExtra("is_camera_image", false)
        } else if (requestCode == 1024 && resultCode == Activity.RESULT_OK && data != null) {
            val newPetBreedBean =
                data.getSerializableExtra("PET_BREED") as PetBreedBean?
            if (newPetBreedBean != null) {
                breedChanged = true
                tv_pet_breed.text = newPetBreedBean.name
                // The category goes straight into the bean, with 0 as the default. packagePetInfo
                // later replaces it with mCategoryId whenever mCategoryId is nonzero.
                mPetInfoBean.category = data.getIntExtra("PET_CATEGORY_ID", 0)
                mPetInfoBean.defAvatar = newPetBreedBean.avatar
            }
        } else if (requestCode == 2048 && resultCode == Activity.RESULT_OK && data != null) {
            // The cast is non-null, so an OK result without RESULT_DATA throws here.
            val foodBrandBean: PetFoodBrandBean = data.getSerializableExtra("RESULT_DATA") as PetFoodBrandBean
            foodChanged = true
            tv_pet_food.text = foodBrandBean.name
        }
        // Runs after every result, including cancelled ones, to refresh the save button's state.
        canChangerUserInfo()
    }
}
