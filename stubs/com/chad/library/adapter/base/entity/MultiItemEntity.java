/*
 * Stand-in replacement for BaseRecyclerViewAdapterHelper (BRVAH) 2.x, which no registry here
 * serves. MultiItemEntity: a row that tells BaseMultiItemQuickAdapter which view type (and so
 * which layout) it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
