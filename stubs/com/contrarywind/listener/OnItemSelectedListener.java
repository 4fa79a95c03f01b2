/*
 * Replacement for wheelview's OnItemSelectedListener (com.contrarywind:wheelview 4.1.0, not served
 * here). A WheelView calls it with the new index when a drag, fling or tap settles on another item.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
