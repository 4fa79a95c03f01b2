/*
 * Replacement for indexlib's IIndexBarDataHelper (com.mcxtzhang:SuspensionIndexBar 1.2.0, not served
 * here). sortSourceDatas tags and sorts the list in place; getSortedIndexDatas lists the tags in it.
 */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    /** Fills each item's pinyin and tag (first letter, or "#"), then sorts the list in place. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /** The distinct tags of a sorted list, in list order. */
    List<String> getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas);
}
