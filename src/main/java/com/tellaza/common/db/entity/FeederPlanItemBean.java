/*
 * One feeding slot: hour, minute, packet count, an on/off flag, a weekday bit mask and a result
 * status taken from the FEEDER_STATUS_* constants. getFeedName maps the hour to one of four names
 * in a string resource array, and getWeeksStr turns the mask into day names. compareTime matches
 * slots by time alone. The name field is transient, so Java serialization and Gson both skip it.
 */
package com.tellaza.common.db.entity;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.common.R;

import java.io.Serializable;

/**
 * Desc : 详细配置
 */
public class FeederPlanItemBean implements Serializable {

	// 未喂食
	public static final int FEEDER_STATUS_NONE = 0;
	// 成功喂食
	public static final int FEEDER_STATUS_SUCCESS = 1;
	// 执行失败
	public static final int FEEDER_STATUS_FAILURE = 2;
	// 失败已处理
	public static final int FEEDER_STATUS_FAILED = 3;


	private static final long serialVersionUID = 0L;
	@SerializedName("Hour")
	private int hour;
	@SerializedName("Minute")
	private int minute;
	/**
	 * 包
	 */
	@SerializedName("Packet")
	private int packet;
	@SerializedName("On-Off")
	private int onOff;
	@SerializedName("Week")
	private byte week;
	@SerializedName("Status")
	private Integer status = FEEDER_STATUS_NONE;

	public int getHour() {
		return this.hour;
	}

	public int getMinute() {
		return this.minute;
	}

	public int getOnOff() {
		return this.onOff;
	}

	/**
	 * 早上   5 - 11    午觉  11 - 17  晚饭  17 - 23  夜宵  23 - 5
	 */
	public String getFeedName() {
		// The array needs at least four entries, one per hour band.
		String[] nameArray = Utils.getApp().getResources().getStringArray(R.array.common_feed_type);
		// Bands are [5,11), [11,17), [17,23), and everything else. For example, hour 23 or 3 gives
		// index 3, and so does any value outside 0 to 23.
		if (hour >= 5 && hour < 11) {
			return nameArray[0];
		} else if (hour >= 11 && hour < 17) {
			return nameArray[1];
		} else if (hour >= 17 && hour < 23) {
			return nameArray[2];
		} else {
			return nameArray[3];
		}
	}

	public int getPacket() {
		return this.packet;
	}

	public int getStatus() {
		return status != null ? status : FEEDER_STATUS_NONE;
	}

	public byte getWeek() {
		return this.week;
	}

	/**
	 * week 的第 i 位为 1 时，列出 common_days 中的第 i 天
	 */
	public String getWeeksStr() {
		String[] daysArray = StringUtils.getStringArray(R.array.common_days);
		StringBuilder sb = new StringBuilder();
		// Bit i of the mask becomes character i after the reverse. Example: week 5 gives "101", so
		// days 0 and 2 are listed, each followed by a tab. A negative byte widens to 32 bits, and
		// the length guard drops the bits past the array.
		StringBuilder stringBuilder = new StringBuilder(Integer.toBinaryString(week));
		stringBuilder.reverse();
		for (int i = 0; i < stringBuilder.length(); i++) {
			if (stringBuilder.charAt(i) == '1') {
				if (i < daysArray.length) {
					sb.append(daysArray[i]);
					sb.append("\t");
				}
			}
		}
		return sb.toString();
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public void setPacket(int packet) {
		this.packet = packet;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWeek(byte week) {
		this.week = week;
	}

	/**
	 * Leaves onOff at 0 and status at NONE, while the no-arg constructor turns the slot on with
	 * one packet on all seven days.
	 */
	public FeederPlanItemBean(int hour, int minute, int packet, byte week) {
		this.hour = hour;
		this.minute = minute;
		this.packet = packet;
		this.week = week;
	}

	public FeederPlanItemBean() {

		this.onOff = 1;
		this.packet = 1;
		// The low seven bits are set, so getWeeksStr lists all seven days.
		week = (byte) 0b01111111;
	}

	/**
	 * Transient, so it is not saved or serialized with the slot and must be set again after
	 * loading.
	 */
	private transient String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * True when both plans are at the same hour and minute.
	 */
	public boolean compareTime(FeederPlanItemBean feederPlanItemBean) {
		// Only hour and minute count; packet, week, onOff and status are ignored.
		if (feederPlanItemBean.getHour() == hour && feederPlanItemBean.getMinute() == minute){
			return true;
		}
		return false;
	}
}
