/*
 * Holds a device's detection schedule and switches as Gson fields and turns them into outgoing
 * JSON commands or display text. Each get*Json method builds a fresh org.json object with its own
 * Cmd value and the topic "app/<uid>". Each get*Str method maps a field to strings from app
 * resources.
 */
package com.tellaza.pet.device.model

import com.blankj.utilcode.util.StringUtils
import com.google.gson.annotations.SerializedName
import com.tellaza.pet.device.R
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class DetectionAlarmBean {
    @SerializedName("Cmd")
    var cmd = 0

    @SerializedName("Topic")
    var topic = ""

    @SerializedName("Week")
    var week = 0

    @SerializedName("HourStart")
    var hourStart = 0

    @SerializedName("MinuteStart")
    var minuteStart = 0

    @SerializedName("HourStop")
    var hourStop = 0

    @SerializedName("MinuteStop")
    var minuteStop = 0

    @SerializedName("MD")
    var motionDetection = 0

    @SerializedName("BV")
    var voiceDetection = 0

    @SerializedName("AI")
    var humanDetection = 0

    /**
     * Sends the MD and AI values together in one command. A JSONException is only printed, and
     * whatever was put before it is still returned.
     */
    fun getMotionDetectionJson(uid: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 0x47)
            jsonObject.put("Topic", "app/$uid")
            jsonObject.put("MD", motionDetection)
            jsonObject.put("AI", humanDetection)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * Values at or beyond the array length fall back to item 0; with three items, a
     * motionDetection of 5 shows item 0.
     */
    fun getMotionDetectionStr(): String {
        val motionDetectionItem = StringUtils.getStringArray(R.array.device_motion_detection_item)
        return motionDetectionItem[
            if (motionDetection >= motionDetectionItem.size)
                0
            else
                motionDetection
        ]
    }

    /**
     * Sends the week mask together with the start and stop hour and minute.
     */
    fun getRegularTimeJson(uid: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 0x3c)
            jsonObject.put("Topic", "app/$uid")
            jsonObject.put("Week", week)
            jsonObject.put("HourStart", hourStart)
            jsonObject.put("MinuteStart", minuteStart)
            jsonObject.put("HourStop", hourStop)
            jsonObject.put("MinuteStop", minuteStop)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * Zero-pads each part, so 8, 5, 17 and 30 give "08:05 - 17:30".
     */
    fun getRegularTimeStr(): String {
        return String.format(
            Locale.getDefault(),
            "%02d:%02d - %02d:%02d",
            hourStart,
            minuteStart,
            hourStop,
            minuteStop
        )
    }

    fun getVoiceDetectionJson(uid: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Cmd", 0x48)
            jsonObject.put("Topic", "app/$uid")
            jsonObject.put("BV", voiceDetection)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * Uses the same fallback as the motion text: an out-of-range voiceDetection shows the first
     * item.
     */
    fun getVoiceDetectionStr(): String {
        val voiceDetectionItem = StringUtils.getStringArray(R.array.device_voice_detection_item)
        return voiceDetectionItem[
            if (voiceDetection >= voiceDetectionItem.size)
                0
            else
                voiceDetection
        ]
    }

    /**
     * Treats week as a bit mask with the lowest bit first. Week 5 is binary 101, which reverses to
     * 101, so days 0 and 2 are appended, each followed by a tab; set bits past the array length
     * are ignored.
     */
    fun getWeeksStr(): String {
        val daysArray = StringUtils.getStringArray(R.array.common_days)
        val stringBuilder = StringBuilder()
        val weeks = StringBuilder(Integer.toBinaryString(week))
        weeks.reverse()
        val len = weeks.length
        for (index in 0 until len) {
            if (weeks[index] == '1' && index < daysArray.size) {
                stringBuilder.append(daysArray[index]).append("\t")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Only the value 1 counts as enabled; 2 or any other value gives false.
     */
    val isHumanEnable get() = humanDetection == 1
}
