/*
 * Replacement for indexlib's IndexBarDataHelperImpl (com.mcxtzhang:SuspensionIndexBar 1.2.0, not
 * served here). Converts each item's getTarget() to pinyin with Pinyin.toPinyin, tags it with the
 * pinyin's first letter (A-Z, anything else "#"), and sorts: items that need no pinyin first (in their
 * order), then letters A-Z by pinyin, then "#".
 */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.github.promeg.pinyinhelper.Pinyin;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    private static final Comparator<BaseIndexPinyinBean> ORDER = (a, b) -> {
        int ga = group(a);
        int gb = group(b);
        if (ga != gb || ga == 0) {
            return Integer.compare(ga, gb);
        }
        return sortKey(a).compareTo(sortKey(b));
    };

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (bean == null || !bean.isNeedToPinyin()) {
                continue;
            }
            String target = bean.getTarget();
            String pinyin = target == null ? "" : Pinyin.toPinyin(target.trim(), "");
            bean.setBaseIndexPinyin(pinyin);
            char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        if (datas.size() > 1) {
            sortInPlace(datas);
        }
        return this;
    }

    @Override
    public List<String> getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        List<String> tags = new ArrayList<>();
        if (sourceDatas == null) {
            return tags;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean == null ? null : bean.getBaseIndexTag();
            if (tag != null && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private static <T extends BaseIndexPinyinBean> void sortInPlace(List<T> list) {
        Collections.sort(list, ORDER);
    }

    private static int group(BaseIndexPinyinBean bean) {
        if (bean == null || !bean.isNeedToPinyin()) {
            return 0;
        }
        return "#".equals(bean.getBaseIndexTag()) ? 2 : 1;
    }

    private static String sortKey(BaseIndexPinyinBean bean) {
        String pinyin = bean.getBaseIndexPinyin();
        return pinyin == null ? "" : pinyin.toUpperCase(Locale.ROOT);
    }
}
