/*
 * A pet breed entry for an index-bar list sorted by pinyin. It extends BaseIndexPinyinBean and
 * gives the breed name as the text to index. Gson maps "Breeds" to name, "Image" to avatar and
 * "Type" to category, where 1 is CATEGORY_CAT and 2 is CATEGORY_DOG. An entry with an empty or
 * null name is neither converted to pinyin nor shown with a suspension header.
 */
package com.tellaza.common.db.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * 宠物品种
 */
public class PetBreedBean extends BaseIndexPinyinBean implements Serializable {

	public static final int CATEGORY_CAT = 1;
	public static final int CATEGORY_DOG = 2;


	private static final long serialVersionUID = -54426837113442412L;

	@SerializedName("id")
	private Long id;
	@SerializedName("Image")
	private String avatar;
	@SerializedName("index")
	private String index;
	@SerializedName("Breeds")
	private String name;
	@SerializedName("Type")
	private int category;

	/**
	 * The index library sorts and groups entries by this string, so a null name flows through
	 * here.
	 */
	@Override
	public String getTarget() {
		return getName();
	}

	// Category
	// 1 猫 2 狗
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public PetBreedBean() {
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * The argument order differs from the field order: avatar comes first, then id, index, name
	 * and category.
	 */
	public PetBreedBean(String avatar, Long id, String index, String name, int category) {
		this.avatar = avatar;
		this.id = id;
		this.index = index;
		this.name = name;
		this.category = category;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Lists the fields for logging. Fields inherited from BaseIndexPinyinBean are not
		// included.
		return "PetBreedBean{" +
				"avatar='" + avatar + '\'' +
				", id=" + id +
				", index='" + index + '\'' +
				", name='" + name + '\'' +
				", category=" + category +
				'}';
	}

	@Override
	public boolean isShowSuspension() {
		// A blank name gets no floating group header.
		return !TextUtils.isEmpty(getName());
	}

	@Override
	public boolean isNeedToPinyin() {
		// Skips pinyin conversion when there is no name to convert.
		return !TextUtils.isEmpty(getName());
	}

}
