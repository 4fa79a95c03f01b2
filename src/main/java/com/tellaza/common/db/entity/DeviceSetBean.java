/*
 * A serializable record that links a device uid to a configuration kept as a raw JSON string, with
 * a nullable Long id.
 */
package com.tellaza.common.db.entity;

import java.io.Serializable;

/**
 * Desc : 设备配置表
 */
public class DeviceSetBean implements Serializable {
	private static final long serialVersionUID = 0L;

	private Long id;

	private String uid;

	/**
	 * Stored and returned as given; nothing here parses or checks it.
	 */
	private String jsonStr;

	public Long getId() {
		return this.id;
	}

	public String getJsonStr() {
		return this.jsonStr;
	}

	public String getUid() {
		return this.uid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
