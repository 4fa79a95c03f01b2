/*
 * Replacement for indexlib's BaseIndexPinyinBean (com.mcxtzhang:SuspensionIndexBar 1.2.0, not served
 * here). An indexed item whose tag comes from the pinyin of getTarget(); the IndexBar's data helper
 * fills baseIndexPinyin and the tag. Items that answer false to isNeedToPinyin() are left as they are.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private static final long serialVersionUID = 1L;

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text whose pinyin decides the item's letter and order. */
    public abstract String getTarget();
}
