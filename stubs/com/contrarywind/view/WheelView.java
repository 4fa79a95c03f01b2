/*
 * Replacement for wheelview's WheelView (com.contrarywind:wheelview 4.1.0, not served here).
 * A plain scrollable wheel: it draws the adapter's items in rows around the selected one (the
 * selected row between two lines, the others fading out), and the user drags, flings or taps a row
 * to change the current item; the wheel always settles on a whole item. Cyclic wheels wrap around.
 * It can be inflated from XML (common_pickerview_time_period) or built in code (the pickers).
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** Rows shown at once; odd, so the selected row is in the middle. */
    private static final int VISIBLE_ITEMS = 7;
    private static final int SNAP_DURATION_MS = 200;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private WheelAdapter<?> adapter;
    private boolean cyclic = true;
    private boolean isOptions;
    private OnItemSelectedListener onItemSelectedListener;

    /** Scroll position in px: item i sits in the middle when position == i * itemHeight. */
    private float position;
    private boolean settling;
    private int lastSelected;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private float maxTextWidth;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs reach only the View constructor, so any wheel attributes set in XML are
        // ignored in this stub. The library's WheelView also reads its own styled attributes (text
        // colours and size, divider colour, gravity) from them. Here the text size and colours
        // below are fixed.
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        itemHeight = Math.max(1, Math.round(textSize * 2.2f));
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    // ---- API used by the app (WheelTimePeriod) and the pickers ----

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        maxTextWidth = 0;
        for (int i = 0, n = getItemsCount(); i < n; i++) {
            maxTextWidth = Math.max(maxTextWidth, centerPaint.measureText(itemText(i)));
        }
        stopScrolling();
        position = clampPosition(position);
        lastSelected = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        int index = Math.round(position / itemHeight);
        int count = getItemsCount();
        if (count == 0) {
            return Math.max(0, index);
        }
        if (cyclic) {
            return Math.floorMod(index, count);
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /** Jumps to the item without calling the listener. */
    public void setCurrentItem(int currentItem) {
        stopScrolling();
        position = clampPosition((float) currentItem * itemHeight);
        lastSelected = getCurrentItem();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        position = clampPosition(position);
        invalidate();
    }

    /**
     * Marks the wheel as an options wheel. This wheel has no separate unit label (the pickers put
     * any unit into the item text), so item text is shown exactly as the adapter gives it either way.
     */
    public void setIsOptions(boolean options) {
        this.isOptions = options;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    // ---- measuring and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(maxTextWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = centerY();
        float halfItem = itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - halfItem, getWidth() - getPaddingRight(), centerY - halfItem, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + halfItem, getWidth() - getPaddingRight(), centerY + halfItem, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int base = (int) Math.floor(position / itemHeight);
        float fraction = position - (float) base * itemHeight;
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int k = -reach; k <= reach + 1; k++) {
            int index = base + k;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + (float) k * itemHeight - fraction;
            float distance = Math.abs(y - centerY) / itemHeight;
            Paint paint;
            if (distance < 0.5f) {
                paint = centerPaint;
            } else {
                paint = outerPaint;
                float fade = 1f - distance / (reach + 0.5f);
                paint.setAlpha((int) (255 * Math.max(0.1f, Math.min(1f, fade))));
            }
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(itemText(index), centerX, baseline, paint);
        }
    }

    // ---- touch: drag, fling, tap ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                downY = lastY = event.getY();
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = clampPosition(position + (lastY - y));
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(-velocity);
                    } else {
                        smoothScrollTo(nearestItemPosition(position));
                    }
                } else {
                    // A tap on a row above or below the middle scrolls that row into the middle.
                    int steps = Math.round((event.getY() - centerY()) / itemHeight);
                    smoothScrollTo(nearestItemPosition(position) + (float) steps * itemHeight);
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollTo(nearestItemPosition(position));
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    // ---- internals ----

    /** Steps a running fling or snap once per frame, then settles on the item. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!settling) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                position = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
                return;
            }
            settling = false;
            float target = nearestItemPosition(position);
            if (target != position) {
                smoothScrollTo(target);
                return;
            }
            onSettled();
        }
    };

    private void fling(float velocityY) {
        int start = Math.round(position);
        int min = cyclic ? Integer.MIN_VALUE / 4 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 4 : (getItemsCount() - 1) * itemHeight;
        scroller.fling(0, start, 0, (int) velocityY, 0, 0, min, max);
        scroller.setFinalY(Math.round(nearestItemPosition(scroller.getFinalY())));
        startStepping();
    }

    private void smoothScrollTo(float target) {
        target = clampPosition(target);
        int start = Math.round(position);
        scroller.startScroll(0, start, 0, Math.round(target) - start, SNAP_DURATION_MS);
        startStepping();
    }

    private void startStepping() {
        settling = true;
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void onSettled() {
        int count = getItemsCount();
        if (cyclic && count > 0) {
            // Keep the position near zero so long sessions of wrapping never overflow.
            position = (float) Math.floorMod(Math.round(position / itemHeight), count) * itemHeight;
        }
        int selected = getCurrentItem();
        if (selected != lastSelected) {
            lastSelected = selected;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selected);
            }
        }
        invalidate();
    }

    private void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        settling = false;
        removeCallbacks(scrollStep);
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float nearestItemPosition(float pos) {
        return clampPosition((float) Math.round(pos / itemHeight) * itemHeight);
    }

    private float clampPosition(float pos) {
        if (cyclic) {
            return pos;
        }
        float max = (float) Math.max(0, getItemsCount() - 1) * itemHeight;
        return Math.max(0f, Math.min(max, pos));
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private String itemText(int index) {
        Object item = adapter == null ? null : adapter.getItem(index);
        return item == null ? "" : item.toString();
    }
}
