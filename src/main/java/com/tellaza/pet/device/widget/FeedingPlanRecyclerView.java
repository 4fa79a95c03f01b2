/*
 * Shows a day's feeding plans as a scrolling row of cards, each with a time, the feed name and
 * packet count, an estimated weight, and a status icon and background, followed by a footer panel
 * with an add button. Construction lays the list out horizontally, binds an adapter to mDataList
 * and attaches the footer. setData later refills that same list and notifies the adapter. Taps on
 * cards, on the footer and on its add button, and long presses on cards, go to the two listener
 * interfaces set from outside. onTouchEvent adds a rubber-band effect: when the list is already at
 * an edge, dragging further grows the padding on that side, and lifting the finger restores the
 * padding captured in init.
 */
package com.tellaza.pet.device.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellaza.common.db.entity.FeederPlanForDayBean;
import com.tellaza.common.db.entity.FeederPlanItemBean;
import com.tellaza.pet.device.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FeedingPlanRecyclerView extends RecyclerView {

    /**
     * Handed to the adapter in initData; setData clears and refills this same instance rather than
     * replacing it, then notifies the adapter.
     */
    private List<FeederPlanItemBean> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    // 添加计划按钮
    private FeederAddPlanView mAddFeederPlanView;
    /**
     * Divisor for drag distance: each qualifying move grows the edge padding by a quarter of the
     * finger travel since the previous move event.
     */
    private static final int DEFAULT_DEVIDE = 4;
    /**
     * Last recorded touch coordinate on the tracked axis, Y when orientation is 0 and X when it is
     * 1. The first move of a gesture sets it, and each later move updates it.
     */
    private float downTouch;
    /**
     * onTouchEvent acts only on 0 and 1. With 0 it tracks vertical drags and top/bottom padding;
     * with 1 it tracks horizontal drags and left/right padding. The default,
     * LinearLayoutManager.VERTICAL, equals 1, so the horizontal handling is used, matching the
     * horizontal layout manager set in init.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    private FeederPlanAdapter mAdapter;
    // 判断是否是第一次触摸view
    private boolean firstTouch = true;

    /**
     * Minimum travel, in pixels, between two move events before the padding is grown or reset.
     */
    private static final int MOVE_VERTIFY = 10;
    // 当前历史数据的实体
    private FeederPlanForDayBean mFeederHistoryBean;
    // padding
    private int paddingTop = 0;
    /**
     * Resting paddings, captured once in init; every reset and the snap-back on release restore
     * these values.
     */
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public FeedingPlanRecyclerView(Context context) {
        super(context);
        init(null, -1);

    }

    /**
     * Builds the adapter over the given list and attaches it, then adds the add-plan footer and
     * wires its two click targets. The add button and the rest of the panel report separately, as
     * onAddClick and onClick.
     */
    private void initData(List<FeederPlanItemBean> data) {
        mAdapter = new FeederPlanAdapter(R.layout.device_item_feeding_plan, data);
        setAdapter(mAdapter);
        mAddFeederPlanView = new FeederAddPlanView(getContext());
        // 初始化Footer Veiw
        mAdapter.addFooterView(mAddFeederPlanView);
        // 点击添加
        mAddFeederPlanView.getAddView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onAddClick();
            }
        });
        // 小面板点击
        mAddFeederPlanView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick();
            }
        });
    }

    public class FeederPlanAdapter extends BaseQuickAdapter<FeederPlanItemBean, BaseViewHolder> {

        public FeederPlanAdapter(int layoutResId, @Nullable List<FeederPlanItemBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one plan card. The click listeners capture the adapter position at bind time, so a
         * card reports the index it had when last bound. A null item is skipped and keeps whatever
         * the recycled view last showed.
         */
        @Override
        protected void convert(BaseViewHolder helper, FeederPlanItemBean item) {
            if (item == null) return;
            int position = helper.getAdapterPosition();
            // Hour and minute are each zero-padded to two digits, e.g. hour 7 and minute 5 give
            // "07:05".
            helper.setText(R.id.tv_feeding_time,
                    String.format("%02d:%02d", item.getHour(), item.getMinute()));
            helper.setText(R.id.tv_feeding_count, item.getFeedName() + ":" + FeedingPlanRecyclerView.this.getContext().getString(R.string.unit_packer, String.valueOf(item.getPacket())));
            // Weight is estimated at 0.01 kg per packet, shown with three decimals, e.g. 5 packets
            // gives "≈ 0.050kg".
            helper.setText(R.id.tv_feeding_weight, "≈ " + new DecimalFormat("#0.000").format(0.01f * item.getPacket()) + "kg");
            // Default icon, which the switch overrides for statuses 0 to 3; any other status keeps
            // this icon and the view's current background.
            helper.setImageResource(R.id.iv_feed_status, item.getStatus() == 1 ? R.drawable.ic_feeding_completed : R.drawable.ic_feeding);
            // Statuses 0 and 3 share a background and differ only in their icon; 1 gets the
            // completed style; 2 gets a gray background with the failure icon.
            switch (item.getStatus()) {
                case 0: //准备中
                case 3: //中止
                    helper.setBackgroundRes(R.id.ll_item, R.drawable.bg_feeding);
                    helper.setImageResource(R.id.iv_feed_status, item.getStatus() == 0 ? R.drawable.ic_feeding : R.drawable.ic_feeder_failure);
                    break;
                case 1: //完成
                    helper.setBackgroundRes(R.id.ll_item, R.drawable.ic_feeding_selector);
                    helper.setImageResource(R.id.iv_feed_status, R.drawable.ic_feeding_completed);
                    break;
                case 2: //过期
                    helper.setBackgroundRes(R.id.ll_item, R.drawable.ic_feeding_status_gray);
                    helper.setImageResource(R.id.iv_feed_status, R.drawable.ic_feeder_failure);
                    break;
                default:
                    break;
            }
            helper.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });

            // The long press is consumed only when a listener is set; otherwise it returns false
            // and the press is not consumed.
            helper.itemView.setOnLongClickListener(v -> {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            });
        }
    }

    public int getorientation() {
        return orientation;
    }

    @SuppressLint("DefaultLocale")
    protected void convertData(RecyclerView.ViewHolder holder, FeederPlanItemBean item, int position) {
    }

    /**
     * The first move of a gesture only records the start coordinate and returns false without
     * passing the event to RecyclerView. Later moves adjust the padding and then reach super, so
     * normal scrolling still runs. ACTION_DOWN goes straight to super.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent evet) {
        int motionEvent = evet.getAction();
        switch (motionEvent) {
            case MotionEvent.ACTION_MOVE: {
                // Cleared here and set again only on up or cancel, so each gesture records its
                // start point once.
                if (firstTouch) {
                    if (orientation == 0) {
                        downTouch = evet.getY();
                    } else if (orientation == 1) {
                        downTouch = evet.getX();
                    }
                    firstTouch = false;
                    return false;
                } else {
                    //判断rv是否能在当前方向上滑动
                    float moveLength = 0;
                    if (orientation == 0) {
                        moveLength = evet.getY();
                        //下滑
                        if (!canScrollVertically(-1)) {
                            // At the top edge, a move from y=100 to y=140 between two events gives
                            // 40, which passes the threshold, so (int) 40 / 4 = 10 pixels are
                            // added to the top padding, and further moves keep adding. Moving back
                            // 10 or more pixels resets to the saved paddings.
                            if (moveLength - downTouch >= MOVE_VERTIFY) {
                                int paddingMoveLength = (int) (evet.getY() - downTouch) / DEFAULT_DEVIDE;
                                setPadding(getPaddingLeft(), getPaddingTop() + paddingMoveLength, getPaddingRight(), getPaddingBottom());
                            } else if (moveLength - downTouch <= -MOVE_VERTIFY) {
                                setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                            }
                            //上滑
                        } else if (!canScrollVertically(1)) {
                            if (downTouch - moveLength >= MOVE_VERTIFY) {
                                int paddingMoveLength = (int) (downTouch - evet.getY()) / DEFAULT_DEVIDE;
                                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + paddingMoveLength);
                            } else if (downTouch - moveLength <= -MOVE_VERTIFY) {
                                setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);

                            }
                        } else {
                            // Away from both edges, any stretch is cleared.
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else if (orientation == 1) {
                        moveLength = evet.getX();
                        //右滑
                        if (!canScrollHorizontally(-1)) {
                            if (moveLength - downTouch >= MOVE_VERTIFY) {
                                int paddingMoveLength = (int) (evet.getX() - downTouch) / DEFAULT_DEVIDE;
                                setPadding(getPaddingLeft() + paddingMoveLength, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                            } else if (moveLength - downTouch <= -MOVE_VERTIFY) {
                                setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                            }
                            //左滑
                        } else if (!canScrollHorizontally(1)) {
                            if (downTouch - moveLength >= MOVE_VERTIFY) {
                                int paddingMoveLength = (int) (downTouch - evet.getX()) / DEFAULT_DEVIDE;
                                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + paddingMoveLength, getPaddingBottom());
                            } else if (downTouch - moveLength <= -MOVE_VERTIFY) {
                                setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                            }
                        } else {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }

                    }
                    // Deltas are measured from the previous move event, not from the gesture
                    // start, so the stretch builds up in steps while the finger keeps moving.
                    downTouch = moveLength;
                    break;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                //回弹
                if (orientation == 0) {
                    setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                } else if (orientation == 1) {
                    setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
                }
                firstTouch = true;
            }
        }
        return super.onTouchEvent(evet);
    }

    /**
     * The paddings are read first, after the super constructor has applied any XML padding, and
     * become the resting values the touch code restores. The layout is horizontal whatever
     * orientation is set; attrs and defStyleAttr are not read.
     */
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        initData(mDataList);
    }

    public FeedingPlanRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public FeedingPlanRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The day bean is stored even when it has no plans, but a null plan list leaves the shown
     * cards unchanged. A non-null list replaces all the cards.
     */
    public void setData(@NonNull FeederPlanForDayBean bean) {
        mFeederHistoryBean = bean;
        if (bean.getPlans() == null) return;
        mDataList.clear();
        mDataList.addAll(bean.getPlans());
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Any value other than 0 or 1 falls back to 0, the vertical-drag handling; the layout
     * manager's direction is not changed.
     */
    public void setOrientation(int o) {
        if (o == 0
                || o == 1) {
            this.orientation = o;
        } else {
            this.orientation = 0;
        }
    }

    public void refresh(int idx) {
        mAdapter.notifyItemChanged(idx);
    }

    /**
     * onAddClick is for the footer's add button, onClick for the rest of the footer panel, and
     * onItemClick carries the bound position of a plan card.
     */
    public interface OnItemClickListener {
        void onAddClick();

        void onClick();

        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
