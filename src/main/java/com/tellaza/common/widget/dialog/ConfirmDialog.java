/*
 * Shows a confirmation dialog with an optional title, an optional message and two buttons,
 * configured through the nested Builder. The Builder setters only record values. build() passes
 * them to the private constructor, which copies them, and onCreate later inflates the layout and
 * binds each text and listener. The buttons do not dismiss the dialog on their own, so each
 * listener receives the dialog and must close it if needed.
 */
package com.tellaza.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tellaza.common.R;

public class ConfirmDialog extends AlertDialog {
    public interface ItemClickListener {                                //点击事件回调
        void onItemClicked(ConfirmDialog dialog);
    }

    /**
     * Collects settings before the dialog exists. Each setter returns this so calls chain, and a
     * repeated call to the same setter replaces the earlier value.
     */
    public static class Builder {                                           //建造者构造
        protected Context   mContext;

        ItemClickListener    mItemConfirmClickListener;
        ItemClickListener    mItemCancelClickListener;

        /**
         * Both default to true, so an unconfigured dialog closes on back press and on a touch
         * outside it.
         */
        boolean             isTouchOutside = true,   isCancelable = true;
        String              titleStr,
                            contentStr,
                            confirmStr,
                            cancelStr;
        DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public ConfirmDialog build() {                                      //创建dialog
            return new ConfirmDialog(this);
        }

        public Builder setCancel(String cancelStr, ItemClickListener l) {
            this.mItemCancelClickListener = l;
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setCancelable(boolean b) {
            this.isCancelable = b;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean b) {
            this.isTouchOutside = b;
            return this;
        }

        public Builder setConfirmStr(String confirmStr, ItemClickListener l) {
            this.mItemConfirmClickListener = l;
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setContentStr(String contentStr) {
            this.contentStr = contentStr;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
            this.mOnDismissListener = mOnDismissListener;
            return this;
        }

        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }
    }

/*************************************************************************************************/

                                                                        //用户化基础dialog
    private boolean isCancelable;
    private boolean mIsTouchOutside;
    private DialogInterface.OnDismissListener mOnDismissListener;

    private ItemClickListener mItemCancelClickListener;
    private ItemClickListener mItemConfirmClickListener;
    private String mCancelStr;
    private String mConfirmStr;
    private String mTitleStr;
    private String mContentStr;

    /**
     * Leaves the view untouched when the text is null or empty, so the layout's own text remains
     * and no handler is attached. Otherwise it sets the text and a handler that passes this dialog
     * to the listener; with a null listener a tap does nothing.
     */
    private void initView(@IdRes int id, String content,  ItemClickListener clickListener) {      //设置文字及点击
        if (TextUtils.isEmpty(content)) {
            return;
        } else {
            TextView  confirmTv = findViewById(id);
            confirmTv.setText(content);
            confirmTv.setOnClickListener(v -> {                                     //响应
                if (clickListener != null)
                    clickListener.onItemClicked(this);
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView runs, because findViewById searches the content
        // view. The window is then made full width with its height fitted to the content.
        setContentView(R.layout.common_dialog_confirm);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);
        setOnDismissListener(mOnDismissListener);

        // Title and message get a null listener, so tapping them does nothing; only the two
        // buttons forward clicks.
        initView(R.id.tv_title, mTitleStr, null);
        initView(R.id.tv_content, mContentStr, null);
        initView(R.id.tv_confirm, mConfirmStr, mItemConfirmClickListener);
        initView(R.id.tv_cancel,  mCancelStr, mItemCancelClickListener);
    }

    /**
     * Private, so instances come only from Builder.build(). It copies every builder field, so
     * later builder calls do not change this dialog.
     */
    private ConfirmDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        mTitleStr = builder.titleStr;
        mContentStr = builder.contentStr;
        mCancelStr = builder.cancelStr;
        mConfirmStr = builder.confirmStr;

        mIsTouchOutside = builder.isTouchOutside;
        isCancelable = builder.isCancelable;
        mItemConfirmClickListener = builder.mItemConfirmClickListener;
        mItemCancelClickListener = builder.mItemCancelClickListener;
        mOnDismissListener = builder.mOnDismissListener;
    }
}
