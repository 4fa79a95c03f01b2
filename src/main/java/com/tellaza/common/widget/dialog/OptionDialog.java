/*
 * Shows up to four tappable option rows plus a cancel row, each option configured through the
 * Builder with its text and callback. An option is made visible only when its text is non-empty,
 * and tapping it runs its callback and then dismisses the dialog. Cancel only dismisses.
 */
package com.tellaza.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tellaza.common.R;

public class OptionDialog extends AlertDialog {
    public interface ItemClickListener {                                //点击事件回调
        void onItemClicked();
    }

    /**
     * Each setItemStrN fills one slot, and calling it again replaces both the text and the
     * listener for that slot. Slots that are never set are not made visible.
     */
    public static class Builder {                                           //建造者构造
        protected Context mContext;

        ItemClickListener    mItemStr1ClickListener;
        ItemClickListener    mItemStr2ClickListener;
        ItemClickListener    mItemStr3ClickListener;
        ItemClickListener    mItemStr4ClickListener;

        String itemStr1,
                itemStr2,
                itemStr3,
                itemStr4;

        public Builder(Context context) {
            this.mContext = context;
        }

        public OptionDialog build() {                                      //创建dialog
            return new OptionDialog(this);
        }

        public Builder setItemStr1(String str, ItemClickListener l) {
            this.mItemStr1ClickListener = l;
            this.itemStr1 = str;
            return this;
        }
        public Builder setItemStr2(String str, ItemClickListener l) {
            this.mItemStr2ClickListener = l;
            this.itemStr2 = str;
            return this;
        }
        public Builder setItemStr3(String str, ItemClickListener l) {
            this.mItemStr3ClickListener = l;
            this.itemStr3 = str;
            return this;
        }
        public Builder setItemStr4(String str, ItemClickListener l) {
            this.mItemStr4ClickListener = l;
            this.itemStr4 = str;
            return this;
        }
    }

/*************************************************************************************************/
                                                                        //用户化基础dialog
    private String itemStr1;
    private String itemStr2;
    private String itemStr3;
    private String itemStr4;


    private ItemClickListener mItemStr1ClickListener;
    private ItemClickListener mItemStr2ClickListener;
    private ItemClickListener mItemStr3ClickListener;
    private ItemClickListener mItemStr4ClickListener;

    /**
     * Does nothing when the text is null or empty, so that row keeps its layout visibility.
     * Otherwise it shows the row, sets its text, and attaches a handler that calls the listener if
     * there is one and then dismisses, so a null listener still closes the dialog. A color of 0
     * keeps the layout's text color; any other value is applied as a color int.
     */
    private void initItemView(@IdRes int id, int color,  String content,  ItemClickListener clickListener) {      //选项文字
        if (!TextUtils.isEmpty(content)) {
            TextView  confirmTv = findViewById(id);
            confirmTv.setVisibility(View.VISIBLE);
            confirmTv.setText(content);

            confirmTv.setOnClickListener(v -> {                               //响应
                if (clickListener != null)
                    clickListener.onItemClicked();
                dismiss();
            });

            if (color != 0) {
                confirmTv.setTextColor(color);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first because initItemView looks up its views with findViewById.
        setContentView(R.layout.common_dialog_option);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // All four rows pass 0, so their text colors come from the layout.
        initItemView(R.id.tv_item1,  0, itemStr1, mItemStr1ClickListener);
        initItemView(R.id.tv_item2,  0, itemStr2, mItemStr2ClickListener);
        initItemView(R.id.tv_item3,  0, itemStr3, mItemStr3ClickListener);
        initItemView(R.id.tv_item4,  0, itemStr4, mItemStr4ClickListener);

        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }

    /**
     * Private, so dialogs are made only by Builder.build(). It copies each text and listener from
     * the builder, slot for slot.
     */
    private OptionDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);

        itemStr1 = builder.itemStr1;
        itemStr2 = builder.itemStr2;
        itemStr3 = builder.itemStr3;
        itemStr4 = builder.itemStr4;

        mItemStr1ClickListener = builder.mItemStr1ClickListener;
        mItemStr2ClickListener = builder.mItemStr2ClickListener;
        mItemStr3ClickListener = builder.mItemStr3ClickListener;
        mItemStr4ClickListener = builder.mItemStr4ClickListener;
    }
}
