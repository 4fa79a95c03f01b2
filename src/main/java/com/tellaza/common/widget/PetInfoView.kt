/*
 * A horizontal row that shows one pet's name, sex, breed, age and weight from a PetInfoBean.
 * setShow stores visibility flags, and setData reads them on every call, so setShow must come
 * before setData to take effect. Age is shown as whole years and months from the birthday up to
 * today. By default age, weight and the edit icon are shown and the rest hidden; the name label
 * has no flag.
 */
package com.tellaza.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellaza.common.R
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.utils.DataFormatUtils
import java.util.Calendar
import java.util.Date

class PetInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mNameText: TextView
    private lateinit var mSexText: TextView
    private lateinit var mBreedText: TextView
    private lateinit var mAgeText: TextView
    private lateinit var mWeightText: TextView
    private lateinit var mSharedCountText: TextView
    private lateinit var mTagText: TextView
    private lateinit var mEditImg: ImageView

    /**
     * Read only inside setData, so changing them later does nothing until setData runs again.
     */
    private var isSex = false
    private var isBreed = false
    private var isAge = true
    private var isWeight = true
    private var isShared = false
    private var isTags = false
    private var isEdit = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pet_info_show, this);
        mNameText = findViewById(R.id.tv_pet_name)
        mSexText = findViewById(R.id.tv_pet_sex)
        mBreedText = findViewById(R.id.tv_pet_breed)
        mAgeText = findViewById(R.id.tv_pet_age)
        mWeightText = findViewById(R.id.tv_pet_weight)
        mSharedCountText = findViewById(R.id.tv_shared_count)
        mTagText = findViewById(R.id.tv_smart_pet_tags)
        mEditImg = findViewById(R.id.iv_edit)
        orientation = HORIZONTAL
    }

    /**
     * 获取两个日期之间的间隔；
     */
    private fun dayComparePrecise(fromDate: Date): String {
        // Both calendars use the device's default time zone, and "to" is always the current
        // moment.
        var allDate: String
        val fromCalendar: Calendar = Calendar.getInstance()
        fromCalendar.setTime(fromDate)
        val toCalendar: Calendar = Calendar.getInstance()
        toCalendar.setTime(Date(System.currentTimeMillis()))
        val fromYear: Int = fromCalendar.get(Calendar.YEAR)
        val fromMonth: Int = fromCalendar.get(Calendar.MONTH)
        val fromDay: Int = fromCalendar.get(Calendar.DAY_OF_MONTH)
        val toYear: Int = toCalendar.get(Calendar.YEAR)
        val toMonth: Int = toCalendar.get(Calendar.MONTH)
        val toDay: Int = toCalendar.get(Calendar.DAY_OF_MONTH)
        var year: Int = toYear - fromYear
        // First the plain month gap: born March (2), today January (0) gives 2 before the year
        // correction below.
        var moth: Int = toMonth - fromMonth
        moth = Math.abs(moth)
        // Borrows a year when this year's birth month is still ahead. For example, born 2020-11-20
        // and today 2023-02-25: year 3 becomes 2, and moth becomes 12-10+1 = 3.
        if (toMonth < fromMonth && year >= 1) {
            year--
            moth = 12 - fromMonth + toMonth
        }
        // A month counts only once its day of the month is reached.
        if (toDay < fromDay) {
            // Born 2021-05-30 and today 2023-05-10: year 2 and moth 0, so a year is borrowed to
            // give 1 year 11 months.
            if (moth > 0) moth-- else if (year > 0) { year--; moth = 11 }
        }
        // Under one year only months are shown, so a pet younger than a month reads as 0 months.
        allDate = if(year > 0) {
            if (moth != 0) {
                context.getString(R.string.ages_and_month, year.toString(), moth.toString())
            } else {
                context.getString(R.string.ages, year.toString())
            }
        } else {
            context.getString(R.string.ages_month, moth.toString())
        }
        return allDate
    }

    @SuppressLint("StringFormatMatches")
    fun setData(data: PetInfoBean) {
        mSexText.visibility = if (isSex) VISIBLE else GONE
        mBreedText.visibility = if (isBreed) VISIBLE else GONE
        mWeightText.visibility = if (isWeight) VISIBLE else GONE
        mSharedCountText.visibility = if (isShared) VISIBLE else GONE
        mTagText.visibility = if (isTags) VISIBLE else GONE
        mEditImg.visibility = if (isEdit) VISIBLE else GONE
        mNameText.setText(data.name)
        mSexText.setText(data.sexString)
        mBreedText.text = data.breedName
        // The weight is a format argument of R.string.unit_kilogram; the lint suppression on
        // setData covers this call.
        mWeightText.text = resources.getString(R.string.unit_kilogram, data.weight)
        try {
            // The age label starts from isAge. If the birthday fails to parse or the age
            // calculation throws, the label is hidden whatever the flag says.
            mAgeText.visibility = if(isAge) VISIBLE else GONE
            val date = DataFormatUtils.parse(data.birthday)
            mAgeText.text = dayComparePrecise(date)
        } catch (e: Exception) {
            mAgeText.visibility = GONE
        }

    }

    /**
     * Returns this so it can be chained into setData; by itself it changes nothing on screen.
     */
    fun setShow(isSex: Boolean, isBreed: Boolean, isAge: Boolean, isWeight: Boolean, isShared: Boolean, isTags: Boolean, isEdit: Boolean): PetInfoView {
        this.isSex = isSex
        this.isBreed = isBreed
        this.isAge = isAge
        this.isWeight = isWeight
        this.isShared = isShared
        this.isTags = isTags
        this.isEdit = isEdit
        return this
    }

}
