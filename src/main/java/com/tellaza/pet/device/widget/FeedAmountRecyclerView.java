/*
 * Shows a horizontal list of feed portions, one card per portion, with the card's number and its
 * approximate weight in kilograms, and lets the user pick one. setInitData builds the weight
 * strings and creates the adapter, so refresh, setSelectorPosition and taps all depend on it
 * having run first. mSelectorPosition is shared by the adapter, which paints the selected card,
 * and by the click handler and setSelectorPosition, which change it. onTouchEvent adds an elastic
 * padding stretch when the user drags past either end of the list and snaps it back on release.
 */
package com.tellaza.pet.device.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.pet.device.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FeedAmountRecyclerView extends RecyclerView {

    /**
     * Index of the highlighted card; only the card whose adapter position equals it gets the
     * selector background.
     */
    private int mSelectorPosition = 0;
    private FeederAmountAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed unchanged to the click listener on every tap, whatever the tapped card's weight
     * string is.
     */
    private float mPerKG = 0.008f;

    /**
     * Only selects the axis for the drag stretch, 0 for Y and 1 for X;
     * LinearLayoutManager.VERTICAL is 1, so by default the X branch runs.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    private static final int DEFAULT_DEVIDE = 4;
    /**
     * True until the first ACTION_MOVE of a gesture has recorded a start point; reset on UP or
     * CANCEL.
     */
    private boolean firstTouch = true;
    private float downTouch;
    /**
     * Minimum per-event movement in pixels before padding is stretched or reset.
     */
    private static final int MOVE_VERTIFY = 10;
    /**
     * Rest padding restored when a drag ends; all four start at 0.
     */
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public FeedAmountRecyclerView(Context context) {
        super(context);
        init(null, -1);
    }

    /**
     * Replaces any previous adapter, so selection painting and clicks use the new list from here
     * on.
     */
    private void initData(List<String> data) {
        mAdapter = new FeederAmountAdapter(R.layout.device_item_feed_weight, data);
        setAdapter(mAdapter);
    }

    public int getorientation() {
        return this.orientation;
    }

    /**
     * The layout manager is always horizontal, whatever setOrientation chose, and each item gets 5
     * dp spacing.
     */
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
        addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(5.0F)));
    }

    // Stretches the padding when dragging past either end of the list (0 = along Y, 1 = along X)
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = 0;
        float x = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture only records the start coordinate and is not passed
                // to super, so it scrolls nothing.
                if (firstTouch) {
                    if (this.orientation == 0) {
                        downTouch = event.getY();
                    } else if (orientation == 1) {
                        downTouch = event.getX();
                    }
                    firstTouch = false;
                    return false;
                }
                if (this.orientation == 0) {
                    y = event.getY();
                    // The stretch applies only when the list cannot scroll further toward the
                    // drag; in the middle of the list padding is put back to rest.
                    if (!canScrollVertically(-1)) {
                        if (y - downTouch >= MOVE_VERTIFY) {
                            int i = (int) (y - downTouch);
                            // A quarter of the movement is added, e.g. a 40 px drag between two
                            // events adds 10 px of padding; 10 px or more the other way restores
                            // the rest padding.
                            int offset = i / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft(), getPaddingTop() + offset, getPaddingRight(), getPaddingBottom());
                        } else if (y - downTouch <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else if (!canScrollVertically(1)) {
                        if (downTouch - y >= MOVE_VERTIFY) {
                            int i = (int) (downTouch - y);
                            int offset = i / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + offset);
                        } else if (downTouch - y <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else {
                        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                    }
                } else if (this.orientation == 1) {
                    x = event.getX();
                    if (!canScrollHorizontally(-1)) {
                        if (x - downTouch >= MOVE_VERTIFY) {
                            int i = (int) (x - downTouch);
                            int offset = i / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft() + offset, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                        } else if (x - downTouch <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else if (!canScrollHorizontally(1)) {
                        if (downTouch - x >= MOVE_VERTIFY) {
                            int i = (int) (downTouch - x);
                            int offset = i / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + offset, getPaddingBottom());
                        } else if (downTouch - x <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else {
                        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                    }
                }

                // Storing the latest coordinate makes each stretch relative to the previous event,
                // so padding grows step by step while the finger moves.
                downTouch = (this.orientation == 0 ? y : x);
                return super.onTouchEvent(event);
            // Ending the gesture restores the rest padding on the drag axis and re-arms firstTouch
            // for the next gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (this.orientation == 0) {
                    setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                } else if (orientation == 1) {
                    setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
                }
                firstTouch = true;
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Repaints every card; setInitData must have run first, since mAdapter is created there.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public class FeederAmountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public FeederAmountAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The position is read at bind time and captured by the click lambda below.
            int position = helper.getAdapterPosition();
            if (position == mSelectorPosition) {
                helper.getView(R.id.ll_item).setBackgroundResource(R.drawable.ic_feeding_selector);
            } else {
                helper.getView(R.id.ll_item).setBackgroundResource(R.drawable.bg_feeding);
            }

            helper.setText(R.id.tv_feeding_count, FeedAmountRecyclerView.this.getContext().getString(R.string.unit_packer, String.valueOf(position + 1)));
            helper.setText(R.id.tv_feeding_weight, "≈ " + item + "kg");
            // A tap moves the selection, repaints all cards so the old highlight clears, then
            // reports the position and mPerKG.
            helper.setOnClickListener(R.id.ll_item, v -> {
                mSelectorPosition = position;
                mAdapter.notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mPerKG);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, float perKG);
    }

    /**
     * Each entry is i * perNum formatted with three decimals, e.g. initCount 3 and perNum 0.008
     * give "0.008", "0.016", "0.024"; initCount 0 or less gives an empty list.
     */
    public void setInitData(int initCount, float perNum) {
        DecimalFormat format = new DecimalFormat("#0.000");
        List<String> data = new ArrayList<>();
        for (int i = 1; i <= initCount; i++) {
            data.add(format.format(i * perNum));
        }
        initData(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Any value other than 0 or 1 falls back to 0.
     */
    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }
    }

    /**
     * A negative value leaves the stored selection unchanged.
     */
    public void setSelectorPosition(int selectorPosition) {
        if (selectorPosition >= 0) {
            mSelectorPosition = selectorPosition;
        }
        // Repaints and scrolls only once an adapter exists and the index is below its item count.
        if (mAdapter != null && mAdapter.getItemCount() > selectorPosition) {
            refresh();
            this.smoothScrollToPosition(selectorPosition);
        }
    }

    /**
     * Rebinds just one card, e.g. after a selection change that needs no full repaint.
     */
    public void refresh(int selectorPosition) {
        mAdapter.notifyItemChanged(selectorPosition);
    }

    public FeedAmountRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public FeedAmountRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }
}
