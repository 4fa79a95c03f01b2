/*
 * Replacement for indexlib's SuspensionDecoration (com.mcxtzhang:SuspensionIndexBar 1.2.0, not served
 * here). A RecyclerView decoration for a vertical LinearLayoutManager list: it opens a header row above
 * the first item of each tag group (getSuspensionTag(), only for items with isShowSuspension()), draws
 * the tag in it, and keeps the current group's header pinned at the top, pushed up by the next one.
 */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;
    private List<? extends ISuspensionInterface> mDatas;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        DisplayMetrics dm = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        headerHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm));
        textLeft = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        backgroundPaint.setColor(0xFFEEEEEE);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used directly as an index into mDatas: this stub has no
        // header-view count, unlike the library's decoration, which subtracts the count given to
        // setHeaderViewCount before looking up the item.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, startsGroup(position) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawHeader(c, left, bottom - headerHeight, right, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        ISuspensionInterface item = mDatas.get(position);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return;
        }
        String tag = item.getSuspensionTag();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        int top = parent.getPaddingTop();
        if (holder != null && position + 1 < mDatas.size()) {
            ISuspensionInterface next = mDatas.get(position + 1);
            View child = holder.itemView;
            // The next group's header pushes this one up as it arrives.
            if (next != null && !tag.equals(next.getSuspensionTag())
                    && child.getBottom() < parent.getPaddingTop() + headerHeight) {
                top = child.getBottom() - headerHeight;
            }
        }
        drawHeader(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, tag);
    }

    private boolean startsGroup(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        ISuspensionInterface previous = mDatas.get(position - 1);
        return previous == null || !item.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    private void drawHeader(Canvas c, int left, int top, int right, int bottom, String tag) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        c.drawText(tag, left + textLeft, baseline, textPaint);
    }
}
