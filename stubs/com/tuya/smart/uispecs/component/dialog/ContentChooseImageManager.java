/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContentChooseImageManager {
    /** Leaves the given space around each item. */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public ItemDecoration(int space) { this.space = space; }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(space / 2, space / 2, space / 2, space / 2);
        }
    }
}
