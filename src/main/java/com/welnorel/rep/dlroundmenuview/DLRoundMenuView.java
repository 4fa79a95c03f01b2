/*
 * Draws a round pad split into equal wedges around an optional centre button, and turns touches on
 * it into click and long-press reports. The constructor reads each look setting from XML
 * attributes, falling back to the library's own resources. The geometry helpers work out the
 * centre, radii and angles from the current size and padding on every call, so a resize needs no
 * extra step. onDraw and positionAt both use sectorCenterAngle, so the touch area of each sector
 * is the wedge drawn for it. onTouchEvent keeps pressedPosition up to date; onDraw reads it to
 * colour the pressed part, and longClickRunnable reads it when it fires.
 */
package com.welnorel.rep.dlroundmenuview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.welnorel.rep.dlroundmenuview.listener.OnMenuLongClickListener;
import com.welnorel.rep.dlroundmenuview.listener.OnMenuTouchListener;

/**
 * A round direction pad: a circle cut into n equal sectors around an optional round centre button.
 *
 * Positions: the centre button is -1; the sectors are 0..n-1, going clockwise. With a deviation of
 * 0 the middle of sector 0 is at the top of the pad; the deviation (degrees) turns the sectors
 * clockwise, so the app's 2-sector pads at -90 have sector 0 on the left and sector 1 on the right.
 * A touch outside the circle belongs to no position (-2) and is not reported as a click.
 *
 * Every touch event goes to {@link OnMenuTouchListener} first. A press held on one position for
 * longClickTime ms reports {@link OnMenuLongClickListener#OnMenuLongClick(int)} once; a press
 * released before that calls performClick().
 * While the view is disabled touches are ignored and reported to no listener.
 */
public class DLRoundMenuView extends View {

    /**
     * Stands both for a touch outside the circle and for "nothing pressed", so one value ends
     * every press.
     */
    private static final int OUTSIDE = -2;
    private static final int CORE = -1;

    private boolean hasCoreMenu;
    private int coreMenuNormalBackgroundColor;
    private int coreMenuSelectedBackgroundColor;
    private int coreMenuStrokeColor;
    private float coreMenuStrokeSize;
    private Drawable coreMenuDrawable;
    /** Negative means a third of the pad's radius. */
    private float coreMenuRoundRadius;

    private int roundMenuNumber;
    private int roundMenuDeviationDegree;
    private Drawable roundMenuDrawable;
    private boolean isDrawLineToCenter;
    private int roundMenuNormalBackgroundColor;
    private int roundMenuSelectedBackgroundColor;
    private int roundMenuStrokeColor;
    private float roundMenuStrokeSize;
    /**
     * Fraction of the outer radius at which each sector's icon centre sits.
     */
    private float roundMenuDistance;

    /**
     * Defaults to the system long-press timeout; setLongClickTime replaces it.
     */
    private long longClickTime = ViewConfiguration.getLongPressTimeout();

    private OnMenuLongClickListener onMenuLongClickListener;
    private OnMenuTouchListener onMenuTouchListener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /** Position under the current press, or OUTSIDE when nothing is pressed. */
    private int pressedPosition = OUTSIDE;
    /**
     * Set by longClickRunnable. It keeps ACTION_UP from also clicking, and it stops ACTION_MOVE
     * from cancelling a press that has already been long-pressed.
     */
    private boolean longClickFired;

    /**
     * Posted on ACTION_DOWN with a delay of longClickTime. It reports pressedPosition as it is
     * when it runs; a slide onto another position clears the press and removes the runnable, so
     * that value is the position first touched.
     */
    private final Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            longClickFired = true;
            if (onMenuLongClickListener != null) {
                onMenuLongClickListener.OnMenuLongClick(pressedPosition);
            }
        }
    };

    public DLRoundMenuView(Context context) {
        this(context, null);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        // The TypedArray is recycled right after the last read, so every attribute must be read
        // before that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLRoundMenuView, defStyleAttr, 0);
        hasCoreMenu = a.getBoolean(R.styleable.DLRoundMenuView_RMHasCoreMenu,
                res.getBoolean(R.bool.default_has_core_menu));
        coreMenuNormalBackgroundColor = a.getColor(R.styleable.DLRoundMenuView_RMCoreMenuNormalBackgroundColor,
                ContextCompat.getColor(context, R.color.default_core_menu_normal_background_color));
        coreMenuSelectedBackgroundColor = a.getColor(R.styleable.DLRoundMenuView_RMCoreMenuSelectedBackgroundColor,
                ContextCompat.getColor(context, R.color.default_core_menu_selected_background_color));
        coreMenuStrokeColor = a.getColor(R.styleable.DLRoundMenuView_RMCoreMenuStrokeColor,
                ContextCompat.getColor(context, R.color.default_core_menu_stroke_color));
        coreMenuStrokeSize = a.getDimension(R.styleable.DLRoundMenuView_RMCoreMenuStrokeSize,
                res.getDimension(R.dimen.default_core_menu_stroke_size));
        coreMenuDrawable = a.getDrawable(R.styleable.DLRoundMenuView_RMCoreMenuDrawable);
        // -1 is kept as a marker. coreRadius turns it into a third of the outer radius at draw
        // time, so the core scales with the view.
        coreMenuRoundRadius = a.getDimension(R.styleable.DLRoundMenuView_RMCoreMenuRoundRadius, -1f);
        roundMenuNumber = a.getInteger(R.styleable.DLRoundMenuView_RMRoundMenuNumber,
                res.getInteger(R.integer.default_round_menu_number));
        roundMenuDeviationDegree = a.getInteger(R.styleable.DLRoundMenuView_RMRoundMenuDeviationDegree,
                res.getInteger(R.integer.default_round_menu_deviation_degree));
        roundMenuDrawable = a.getDrawable(R.styleable.DLRoundMenuView_RMRoundMenuDrawable);
        isDrawLineToCenter = a.getBoolean(R.styleable.DLRoundMenuView_RMIsDrawLineToCenter,
                res.getBoolean(R.bool.default_is_draw_line_to_center));
        roundMenuNormalBackgroundColor = a.getColor(R.styleable.DLRoundMenuView_RMRoundMenuNormalBackgroundColor,
                ContextCompat.getColor(context, R.color.default_round_menu_normal_background_color));
        roundMenuSelectedBackgroundColor = a.getColor(R.styleable.DLRoundMenuView_RMRoundMenuSelectedBackgroundColor,
                ContextCompat.getColor(context, R.color.default_round_menu_selected_background_color));
        roundMenuStrokeColor = a.getColor(R.styleable.DLRoundMenuView_RMRoundMenuStrokeColor,
                ContextCompat.getColor(context, R.color.default_round_menu_stroke_color));
        roundMenuStrokeSize = a.getDimension(R.styleable.DLRoundMenuView_RMRoundMenuStrokeSize,
                res.getDimension(R.dimen.default_round_menu_stroke_size));
        // With base and pbase both 1, "60%" and "60%p" both give 0.6.
        roundMenuDistance = a.getFraction(R.styleable.DLRoundMenuView_RMRoundMenuDistance, 1, 1,
                res.getFraction(R.fraction.default_round_menu_distance, 1, 1));
        a.recycle();

        // The two paints are shared by all shapes; colour and width are set before each use in
        // onDraw.
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** How long (ms) a press must be held before it counts as a long press. */
    public void setLongClickTime(int longClickTime) {
        // Only presses that start later use the new delay; a runnable that is already posted keeps
        // its old one.
        this.longClickTime = longClickTime;
    }

    public void setRoundMenuNumber(int roundMenuNumber) {
        this.roundMenuNumber = roundMenuNumber;
        invalidate();
    }

    /** Clockwise turn of sector 0 away from the top, in degrees. */
    public void setRoundMenuDeviationDegree(int roundMenuDeviationDegree) {
        this.roundMenuDeviationDegree = roundMenuDeviationDegree;
        invalidate();
    }

    public void setOnMenuLongClickListener(OnMenuLongClickListener onMenuLongClickListener) {
        this.onMenuLongClickListener = onMenuLongClickListener;
    }

    public void setOnMenuTouchListener(OnMenuTouchListener onMenuTouchListener) {
        this.onMenuTouchListener = onMenuTouchListener;
    }

    // ---- geometry ----

    private float centerX() {
        // Centre of the area inside the padding, e.g. width 200 with left 10 and right 30 gives 10
        // + 160 / 2 = 90.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float outerRadius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the shorter content side, less half the rim stroke so the whole stroke stays
        // inside; e.g. 200 x 160 with stroke 4 gives 80 - 2 = 78. Clamped at 0 for views too
        // small.
        return Math.max(0f, Math.min(w, h) / 2f - roundMenuStrokeSize / 2f);
    }

    private float coreRadius() {
        // E.g. an outer radius of 78 with no set radius gives 26.
        return coreMenuRoundRadius >= 0 ? coreMenuRoundRadius : outerRadius() / 3f;
    }

    private float sweepAngle() {
        // Reached only after callers check roundMenuNumber > 0, so there is no division by zero.
        return 360f / roundMenuNumber;
    }

    /** Canvas angle (degrees, clockwise from 3 o'clock) of the middle of sector i. */
    private float sectorCenterAngle(int i) {
        // -90 moves the canvas's 0 degrees from 3 o'clock to 12 o'clock. With 4 sectors and no
        // deviation, sector 1 centres at 0 (right). With 2 sectors at -90, sector 0 centres at
        // -180 (left) and sector 1 at 0 (right).
        return -90f + roundMenuDeviationDegree + i * sweepAngle();
    }

    /** Position at a point in view coordinates: -1 centre, 0..n-1 sectors, -2 outside. */
    private int positionAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        // A point exactly on the rim still counts as inside.
        if (distance > outerRadius()) {
            return OUTSIDE;
        }
        // The core is tested before the sectors, so it takes the middle of the wedges it covers.
        // Without a core, that middle belongs to the sectors.
        if (hasCoreMenu && distance <= coreRadius()) {
            return CORE;
        }
        if (roundMenuNumber <= 0) {
            return OUTSIDE;
        }
        // With screen y growing downward, atan2 gives degrees clockwise from 3 o'clock in (-180,
        // 180], the same frame the canvas arcs use.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // Measured from the start edge of sector 0, wrapped into [0, 360).
        double fromStart = angle - (sectorCenterAngle(0) - sweepAngle() / 2f);
        // Java's % keeps the sign of the left operand, so adding 360 and taking % again maps
        // negatives into [0, 360). E.g. with 4 sectors sector 0 starts at -135; a touch straight
        // left (180) gives 315, and 315 / 90 = 3.5 gives sector 3, whose centre is at 180.
        fromStart = ((fromStart % 360) + 360) % 360;
        // Keeps the index at n - 1 when float rounding of the quotient reaches n near the end of
        // the last sector.
        return Math.min((int) (fromStart / sweepAngle()), roundMenuNumber - 1);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float radius = outerRadius();
        // Zero before layout or when padding leaves no room; nothing is drawn then.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Reset on every draw because the core's stroke settings overwrite this paint later in the
        // same pass.
        strokePaint.setColor(roundMenuStrokeColor);
        strokePaint.setStrokeWidth(roundMenuStrokeSize);

        if (roundMenuNumber > 0) {
            float sweep = sweepAngle();
            for (int i = 0; i < roundMenuNumber; i++) {
                float start = sectorCenterAngle(i) - sweep / 2f;
                fillPaint.setColor(pressedPosition == i
                        ? roundMenuSelectedBackgroundColor : roundMenuNormalBackgroundColor);
                // useCenter true fills a pie wedge down to the centre rather than a thin arc.
                canvas.drawArc(oval, start, sweep, true, fillPaint);
                // Outlining each wedge draws the lines to the centre; this needs at least two
                // sectors and a visible stroke.
                if (isDrawLineToCenter && roundMenuNumber > 1 && roundMenuStrokeSize > 0) {
                    canvas.drawArc(oval, start, sweep, true, strokePaint);
                }
            }
            if (roundMenuDrawable != null) {
                // E.g. a radius of 78 with a fraction of 0.6 puts each icon 46.8 from the centre.
                float distance = radius * roundMenuDistance;
                for (int i = 0; i < roundMenuNumber; i++) {
                    float angle = sectorCenterAngle(i);
                    double rad = Math.toRadians(angle);
                    // Point on the sector's centre angle, the same angle positionAt measures from.
                    float ix = cx + (float) (distance * Math.cos(rad));
                    float iy = cy + (float) (distance * Math.sin(rad));
                    // save/restore keeps each icon's rotation from reaching the next icon and the
                    // core.
                    canvas.save();
                    // The icon's top points away from the centre.
                    canvas.rotate(angle + 90f, ix, iy);
                    // One drawable instance serves every sector; drawCentered sets new bounds
                    // before each draw. An icon with no size gets a square of side radius / 2.
                    drawCentered(canvas, roundMenuDrawable, ix, iy, radius / 4f);
                    canvas.restore();
                }
            }
        }
        // The rim is drawn after the wedges, so it covers their outer edges.
        if (roundMenuStrokeSize > 0) {
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }

        // The core is drawn last and covers the inner tips of the wedges.
        if (hasCoreMenu) {
            float core = coreRadius();
            fillPaint.setColor(pressedPosition == CORE
                    ? coreMenuSelectedBackgroundColor : coreMenuNormalBackgroundColor);
            canvas.drawCircle(cx, cy, core, fillPaint);
            if (coreMenuStrokeSize > 0) {
                strokePaint.setColor(coreMenuStrokeColor);
                strokePaint.setStrokeWidth(coreMenuStrokeSize);
                canvas.drawCircle(cx, cy, core, strokePaint);
            }
            if (coreMenuDrawable != null) {
                // An icon with no size fills a square as wide as the core's diameter.
                drawCentered(canvas, coreMenuDrawable, cx, cy, core);
            }
        }
    }

    /** Draws the drawable at its own size centred on (x, y); one without a size gets a square of side 2 * halfSize. */
    private static void drawCentered(Canvas canvas, Drawable drawable, float x, float y, float halfSize) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables that report no intrinsic size give -1, which falls into this branch.
        if (w <= 0 || h <= 0) {
            w = h = Math.round(halfSize * 2);
        }
        int left = Math.round(x - w / 2f);
        int top = Math.round(y - h / 2f);
        // setBounds changes the drawable itself, so the bounds belong to the last place it was
        // drawn.
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Disabled views still consume the event, so it is not passed to a parent, and the
            // press state is left alone.
            return true;
        }
        if (onMenuTouchListener != null) {
            // The touch listener gets every action, including touches outside the circle, before
            // the press state changes.
            onMenuTouchListener.OnTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset per gesture so a long press from an earlier gesture cannot block this
                // one's click.
                longClickFired = false;
                setPressedPosition(positionAt(event.getX(), event.getY()));
                // A press that starts outside the circle never starts a long-press timer.
                if (pressedPosition != OUTSIDE) {
                    postDelayed(longClickRunnable, longClickTime);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding off the pressed position before the long press cancels the press.
                if (!longClickFired && pressedPosition != OUTSIDE
                        && positionAt(event.getX(), event.getY()) != pressedPosition) {
                    removeCallbacks(longClickRunnable);
                    setPressedPosition(OUTSIDE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The runnable is removed before the click check; if it has already run,
                // longClickFired blocks the click.
                removeCallbacks(longClickRunnable);
                // Copied because setPressedPosition clears the field on the next line.
                int position = pressedPosition;
                setPressedPosition(OUTSIDE);
                if (!longClickFired && position != OUTSIDE) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longClickRunnable);
                // A cancelled gesture clears the press with no click and no long press.
                setPressedPosition(OUTSIDE);
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes the rest of the gesture's events come to
        // this view.
        return true;
    }

    private void setPressedPosition(int position) {
        // Redraws only on a change, so move events over the same position cost no drawing.
        if (pressedPosition != position) {
            pressedPosition = position;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending long press from reaching the listener after detach, and makes a
        // reattached view draw unpressed.
        removeCallbacks(longClickRunnable);
        pressedPosition = OUTSIDE;
        super.onDetachedFromWindow();
    }
}
