package com.tellaza.pet.user.model

import com.google.gson.annotations.SerializedName
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import java.io.Serializable

/**
 * One country calling code from api/v2/user/areacode, e.g. name "China", code "+86". It is an
 * index-bar bean, so the area code selector can sort and group the list by the pinyin of the name;
 * it is passed back to the caller as a Serializable extra ("RESULT_DATA").
 */
class AreaCodeBean(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("code")
    var code: String = ""
) : BaseIndexPinyinBean(), Serializable {

    /**
     * List row text, e.g. "China +86".
     */
    fun getNameAndCode(): String = "$name $code"

    /**
     * Text for the chosen code on the register and bind screens, e.g. "+86 China".
     */
    val codeAndName: String
        get() = "$code $name"

    /**
     * The name is what gets turned into pinyin, so sorting and grouping follow the name, not the
     * code.
     */
    override fun getTarget(): String = name

    /**
     * An entry without a name gets neither pinyin nor a group header.
     */
    override fun isNeedToPinyin(): Boolean = name.isNotEmpty()

    override fun isShowSuspension(): Boolean = name.isNotEmpty()

    companion object {
        // A fixed serialVersionUID keeps the "RESULT_DATA" extra readable when the class changes.
        private const val serialVersionUID = 1L
    }
}
