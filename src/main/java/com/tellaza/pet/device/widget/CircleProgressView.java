/*
 * Draws a circular progress ring with the percentage as text at its centre. setmCurrent clamps and
 * stores the value, requests a redraw and, on reaching 100, calls the listener. onDraw paints a
 * full track ring first and then a rounded progress arc that starts at twelve o'clock.
 */
package com.tellaza.pet.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tellaza.pet.device.R;

/**
 * A ring that shows a progress of 0..100 with its percentage in the middle. Reaching 100 tells the
 * OnLoadingCompleteListener.
 */
public class CircleProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCurrent;
    private OnLoadingCompleteListener mListener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke converted to pixels; on a screen of density 3 that is 24 px.
        float width = 8 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(width);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.device_progress_track));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.base_colorPrimary));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.base_content_color));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 28 sp converted to pixels, so the text follows the user's font scale.
        mTextPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the progress in percent (kept within 0..100); at 100 the listener is told once. */
    public void setmCurrent(int current) {
        int value = Math.max(0, Math.min(100, current));
        // True only on a move to 100 from another value: setting 130 (stored as 100) tells the
        // listener, a second 100 does not, and 99 followed by 100 tells it again.
        boolean completes = value == 100 && mCurrent != 100;
        mCurrent = value;
        invalidate();
        if (completes && mListener != null) {
            mListener.complete();
        }
    }

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole ring inside the view's bounds.
        float half = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Sweeps clockwise from the top; 25 percent gives 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mCurrent / 100, false, mProgressPaint);
        // Moves the baseline by the mean of ascent and descent so that the text is centred
        // vertically.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mCurrent + "%", getWidth() / 2f, y, mTextPaint);
    }

    public interface OnLoadingCompleteListener {
        void complete();
    }
}
