/*
 * A pet food brand entry for the same pinyin index list. Gson maps "Brands" to name, "Image" to
 * icon, "Type" to type as text and "Index" to index, while id keeps its field name. The name is
 * the index target, and entries with an empty name get no suspension header or pinyin conversion.
 */
package com.tellaza.common.db.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * 宠物粮品牌
 */
public class PetFoodBrandBean extends BaseIndexPinyinBean implements Serializable {

	private static final long serialVersionUID = 3884915118910091822L;

	private Long id;

	@SerializedName("Image")
	private String icon;

	@SerializedName("Brands")
	private String name;

	@SerializedName("Type")
	private String type;

	@SerializedName("Index")
	private String index;

	public Long getId() {
		return this.id;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	@Override
	public String getTarget() {
		// The brand name is the text the index library sorts and groups by.
		return getName();
	}

	@Override
	public boolean isShowSuspension() {
		// With no name there is no group header to show.
		return !TextUtils.isEmpty(getName());
	}

	@Override
	public boolean isNeedToPinyin() {
		// An empty or null name is not sent for pinyin conversion.
		return !TextUtils.isEmpty(getName());
	}
}
