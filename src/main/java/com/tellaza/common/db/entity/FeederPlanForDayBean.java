/*
 * One day of feeder history: a timestamp, counters read from the device's JSON keys, that day's
 * plan items and a uid. getYearMonthDay turns the timestamp into a date string. PlanListConvert
 * stores the plan list in one database column as Base64 text.
 */
package com.tellaza.common.db.entity;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.common.utils.DateConvertUtils;
import com.tellaza.common.utils.DateTimeTool;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Desc : 喂食器计划表
 */
public class FeederPlanForDayBean implements Serializable {

	private static final long serialVersionUID = 0L;
	/**
	 * Held in seconds, because getYearMonthDay multiplies it by 1000 before formatting.
	 */
	@SerializedName("Timestamp")
	private long time;
	@SerializedName("Total")
	private int total;
	@SerializedName("PlanCount")
	private int planCount;
	@SerializedName("Free")
	private int free;
	@SerializedName("Count")
	private int count;
	@SerializedName("AddCount")
	private int addCount;
	@SerializedName("Executed")
	private int executedCount;

	@SerializedName("Plans")
	private List<FeederPlanItemBean> plans;
	/**
	 * Has no SerializedName, so Gson uses the key "uid".
	 */
	private String uid;

	public int getAddCount() {
		return this.addCount;
	}

	public int getCount() {
		return this.count;
	}

	public int getExecutedCount() {
		return this.executedCount;
	}

	public int getFree() {
		return this.free;
	}

	public int getPlanCount() {
		return this.planCount;
	}

	public List<FeederPlanItemBean> getPlans() {
		return this.plans;
	}

	public long getTime() {
		return this.time;
	}

	public int getTotal() {
		return this.total;
	}

	public String getUid() {
		return this.uid;
	}



	public String getYearMonthDay(){
		// Example: time 1700 becomes 1,700,000 ms before formatting. The pattern comes from
		// DateTimeTool.newDateFormat.
		return TimeUtils.millis2String(time*1000,DateTimeTool.newDateFormat());
	}

	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExecutedCount(int executedCount) {
		this.executedCount = executedCount;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public void setPlanCount(int planCount) {
		this.planCount = planCount;
	}

	public void setPlans(List<FeederPlanItemBean> plans) {
		this.plans = plans;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Null stays null. Otherwise the list goes through DateConvertUtils Base64 conversion, and the
	 * cast on read assumes the same list type was written.
	 */
	public static class PlanListConvert implements PropertyConverter<List<FeederPlanItemBean>, String> {
		@Override
		public List<FeederPlanItemBean> convertToEntityProperty(String databaseValue) {
			if (databaseValue == null) {
				return null;
			} else {
				return (List<FeederPlanItemBean>) DateConvertUtils.base64Str2Object(databaseValue);
			}
		}

		@Override
		public String convertToDatabaseValue(List<FeederPlanItemBean> entityProperty) {
			if (entityProperty == null) {
				return null;
			} else {
				return DateConvertUtils.object2Base64Str(entityProperty);
			}
		}
	}
}
