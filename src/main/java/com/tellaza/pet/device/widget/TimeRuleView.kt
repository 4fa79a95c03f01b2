package com.tellaza.pet.device.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tellaza.common.utils.TimeUtils
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean

/**
 * A 24-hour ruler across the view's width: hour marks, the recorded parts shaded, and a cursor at
 * the current time (seconds of the day). Dragging moves the cursor and reports the time under the
 * finger; releasing reports where it stopped.
 */
class TimeRuleView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : View(context, attrs, defStyle) {

    interface OnTimeChangedListener {
        fun onTimeChanged(newTime: Int)
        fun onStopTrackingTouch(time: Int)
    }

    /**
     * One recorded part. startTime and endTime are epoch seconds as the camera gives them; the
     * ruler draws it from startSecond to endSecond of the day. playTime is the epoch second to play
     * from, set by getCurrentData.
     */
    class TimePart(bean: TimePieceBean) {
        val startTime: Int = bean.startTime
        val endTime: Int = bean.endTime
        var playTime: Int = bean.startTime
        val startSecond: Int = TimeUtils.getTimeHms(startTime * 1000L)
        /**
         * The end is capped at midnight and a negative duration gives zero width; starting at
         * 85,800 and lasting 1,200 seconds ends at 86,400.
         */
        val endSecond: Int = minOf(DAY_SECONDS, startSecond + maxOf(0, endTime - startTime))
    }

    private val partPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8066BB6A") }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2f }
    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5722"); strokeWidth = 4f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 10 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private var timePartList: List<TimePart> = emptyList()
    private var currentTime = 0
    private var listener: OnTimeChangedListener? = null

    fun setOnTimeChangedListener(listener: OnTimeChangedListener?) {
        this.listener = listener
    }

    fun setTimePartList(list: List<TimePart>?) {
        timePartList = list ?: emptyList()
        invalidate()
    }

    fun setCurrentTime(time: Int) {
        // Keeps the cursor on the ruler; 86,400 becomes 86,399 and negative values become 0.
        currentTime = time.coerceIn(0, DAY_SECONDS - 1)
        invalidate()
    }

    /** The part under the given second of the day, with playTime set to that moment; null if none. */
    fun getCurrentData(time: Int): TimePart? {
        // Both bounds are inclusive, and when parts overlap the first one in the list wins.
        val part = timePartList.firstOrNull { time >= it.startSecond && time <= it.endSecond } ?: return null
        // Mutates the shared part; with startSecond 3,600 and time 3,700, playTime is startTime +
        // 100.
        part.playTime = part.startTime + (time - part.startSecond)
        return part
    }

    /** The second of the day at x pixels from the left. */
    private fun timeAt(x: Float): Int {
        // Before layout the width is 0, so every x maps to second 0.
        if (width <= 0) return 0
        // x equal to the full width gives 86,400, which is clamped to 86,399.
        return (x / width * DAY_SECONDS).toInt().coerceIn(0, DAY_SECONDS - 1)
    }

    // Second 43,200 lands at half the width.
    private fun xOf(time: Int): Float = width.toFloat() * time / DAY_SECONDS

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        for (part in timePartList) {
            canvas.drawRect(xOf(part.startSecond), 0f, xOf(part.endSecond), h, partPaint)
        }
        canvas.drawLine(0f, h, width.toFloat(), h, linePaint)
        for (hour in 0..24) {
            val x = xOf(hour * 3600)
            // Ticks every 6 hours reach half the height; the other hourly ticks reach three
            // quarters.
            canvas.drawLine(x, h, x, h * (if (hour % 6 == 0) 0.5f else 0.75f), linePaint)
            // Labels appear at 0, 6, 12 and 18; hour 24 sits on the right edge and gets none.
            if (hour % 6 == 0 && hour < 24) canvas.drawText("%02d:00".format(hour), x + textPaint.textSize, textPaint.textSize, textPaint)
        }
        val cursor = xOf(currentTime)
        canvas.drawLine(cursor, 0f, cursor, h, cursorPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                setCurrentTime(timeAt(event.x))
                listener?.onTimeChanged(currentTime)
            }
            MotionEvent.ACTION_UP -> {
                setCurrentTime(timeAt(event.x))
                listener?.onStopTrackingTouch(currentTime)
            }
            // A cancel reports the last position without moving the cursor.
            MotionEvent.ACTION_CANCEL -> listener?.onStopTrackingTouch(currentTime)
        }
        // Every event is consumed so that MOVE and UP keep arriving after DOWN.
        return true
    }

    companion object {
        /**
         * 86,400 seconds; the ruler's valid seconds are 0 to 86,399.
         */
        const val DAY_SECONDS = 24 * 3600
    }
}
