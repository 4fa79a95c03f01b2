/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** A plain rounded dot of the text colour, with horizontal padding around it. */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int radius;
    private final int paddingLeft;
    private final int paddingRight;

    public RoundedBackgroundSpan(int radius, int paddingLeft, int paddingRight) {
        this.radius = radius;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return paddingLeft + radius * 2 + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float centerY = (top + bottom) / 2f;
        canvas.drawRoundRect(new RectF(x + paddingLeft, centerY - radius, x + paddingLeft + radius * 2, centerY + radius), radius, radius, paint);
    }
}
