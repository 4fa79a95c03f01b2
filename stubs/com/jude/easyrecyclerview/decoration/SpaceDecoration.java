/*
 * Replacement for EasyRecyclerView's SpaceDecoration (com.jude.easyrecyclerview, not served here).
 * It puts spacePx between items and along the list's edges, for the app's vertical and horizontal
 * LinearLayoutManager lists and its GridLayoutManager grid (where every column keeps the same width).
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int lineIndex = position;
        boolean vertical = true;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            spanCount = glm.getSpanCount();
            spanIndex = glm.getSpanSizeLookup().getSpanIndex(position, spanCount);
            lineIndex = glm.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            vertical = glm.getOrientation() == RecyclerView.VERTICAL;
        } else if (lm instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        }
        // Across the lines: each of spanCount cells gives up an equal share of the spanCount + 1 gaps.
        int crossStart = space - spanIndex * space / spanCount;
        int crossEnd = (spanIndex + 1) * space / spanCount;
        // Along the lines: a gap after every line, and one before the first.
        int mainStart = lineIndex == 0 ? space : 0;
        int mainEnd = space;
        if (vertical) {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        } else {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        }
    }
}
