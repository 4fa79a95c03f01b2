/*
 * Replacement for indexlib's BaseIndexBean (com.mcxtzhang:SuspensionIndexBar 1.2.0, not served here).
 * Holds an item's index tag (a letter or "#"), which is also its suspension header tag.
 * Serializable, so beans passed in intents keep their tag and the app's Serializable subclasses read
 * back either way.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

import java.io.Serializable;

public abstract class BaseIndexBean implements ISuspensionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
