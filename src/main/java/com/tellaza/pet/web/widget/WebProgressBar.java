/*
 * Draws a horizontal bar in a fixed colour whose filled length is the given percentage of the
 * view's width; setProgress stores the value and invalidates the view so onDraw repaints with it.
 */
package com.tellaza.pet.web.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WebProgressBar extends View {

    private int progress = 0;
    /**
     * Runs after the View constructor, so resources are available for the dp conversion; the
     * result also becomes the stroke width.
     */
    private int height = dp2Px(5);
    private Paint paint;

    public WebProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff00b5FF"));
    }

    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is cast to float before multiplying, so a width of 1080 px at progress 37
        // gives 399.6 rather than a truncated integer; progress is not clamped.
        canvas.drawRect(0, 0, (float) getWidth() * progress / 100, height, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
