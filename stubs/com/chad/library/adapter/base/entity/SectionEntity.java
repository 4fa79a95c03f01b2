/*
 * Stand-in replacement for BaseRecyclerViewAdapterHelper (BRVAH) 2.x, which no registry here
 * serves. SectionEntity: one row of a BaseSectionQuickAdapter, either a header carrying a title
 * (isHeader true, header set) or an item wrapping a value t.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
