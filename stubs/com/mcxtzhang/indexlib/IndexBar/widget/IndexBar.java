/*
 * Replacement for indexlib's IndexBar (com.mcxtzhang:SuspensionIndexBar 1.2.0, not served here).
 * A vertical letter strip: A-Z and "#" (or, with setNeedRealIndex(true), only the tags present in the
 * data). Touching or dragging over a letter scrolls the list's LinearLayoutManager so the first item
 * with that tag is at the top. The data must already be tagged and sorted by
 * getDataHelper().sortSourceDatas(...).
 */
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexBar extends View {

    private static final List<String> ALL_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = 0xFF666666;
    private final int pressedTextColor = 0xFF000000;
    private final int pressedBackground = 0x39000000;
    private final IIndexBarDataHelper dataHelper = new IndexBarDataHelperImpl();

    private List<String> indexDatas = new ArrayList<>(ALL_LETTERS);
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only View itself gets attrs here: the text size and pressed background are fixed in this
     * stub, unlike the library's IndexBar, which reads its own attributes for them from XML.
     */
    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    /** true: show only the tags present in the data; false: always A-Z and "#". */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        rebuildIndex();
        return this;
    }

    /** The layout manager of the list this bar scrolls. */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** The list's data, tagged and sorted by getDataHelper().sortSourceDatas. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        rebuildIndex();
        return this;
    }

    public IIndexBarDataHelper getDataHelper() {
        return dataHelper;
    }

    private void rebuildIndex() {
        indexDatas = isNeedRealIndex && mSourceDatas != null
                ? dataHelper.getSortedIndexDatas(mSourceDatas)
                : new ArrayList<>(ALL_LETTERS);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String letter : indexDatas) {
            maxWidth = Math.max(maxWidth, paint.measureText(letter));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float rowHeight = (fm.descent - fm.ascent) * 1.3f;
        int horizontalPad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics()));
        int wantedWidth = (int) Math.ceil(maxWidth) + 2 * horizontalPad + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(rowHeight * Math.max(1, indexDatas.size()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = indexDatas.size();
        if (count == 0) {
            return;
        }
        float rowHeight = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < count; i++) {
            float centerY = getPaddingTop() + rowHeight * i + rowHeight / 2f;
            paint.setColor(i == pressedIndex ? pressedTextColor : textColor);
            paint.setFakeBoldText(i == pressedIndex);
            canvas.drawText(indexDatas.get(i), centerX, centerY - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    @SuppressWarnings("fallthrough")
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(pressedBackground);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touched letter counts at once
            case MotionEvent.ACTION_MOVE: {
                int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
                index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                if (index != pressedIndex) {
                    pressedIndex = index;
                    scrollToTag(indexDatas.get(index));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                pressedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void scrollToTag(String tag) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            BaseIndexPinyinBean bean = mSourceDatas.get(i);
            if (bean != null && tag.equals(bean.getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, indexDatas.size());
    }
}
