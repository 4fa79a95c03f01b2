/*
 * Shows a dialog with an optional title, a single text field and confirm and cancel buttons, built
 * through the nested Builder whose values the private constructor copies. onCreate inflates the
 * layout, binds the button texts and listeners, and limits the field's length and input type. It
 * also keeps the confirm button enabled only while the field holds text. Listeners receive the
 * dialog so they can read getEditString() and close it, since the buttons themselves do not
 * dismiss.
 */
package com.tellaza.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tellaza.common.R;

public class EditDialog extends Dialog {
    public interface ItemClickListener {                                //点击事件回调
        void onItemClicked(EditDialog dialog);
    }

    public static class Builder {                                           //建造者构造
        protected Context mContext;
        /**
         * The defaults give a plain text field limited to 32 characters. The setters take int, so
         * these never become null through the builder.
         */
        Integer mInputType = InputType.TYPE_CLASS_TEXT, mMaxLen = 32;

        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;

        String titleStr,
                contentStr,
                confirmStr,
                cancelStr;

        public Builder(Context context) {
            this.mContext = context;
        }

        public EditDialog build() {                                      //创建dialog
            return new EditDialog(this);
        }

        public Builder setCancel(String cancelStr, ItemClickListener l) {
            this.mItemCancelClickListener = l;
            this.cancelStr = cancelStr;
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

        public Builder setInputType(int type) {
            this.mInputType = type;
            return this;
        }

        public Builder setMaxLen(int max) {
            this.mMaxLen = max;
            return this;
        }

        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }
    }

/*************************************************************************************************/

    //用户化基础dialog
    private String mCancelStr;
    private String mConfirmStr;
    private String mTitleStr;
    private String mContentStr;
    private Integer mInputType, mMaxLen;

    private ItemClickListener mItemCancelClickListener;
    private ItemClickListener mItemConfirmClickListener;

    private TextView mTitleText;
    private EditText mContentEdit;

    /**
     * Skips the view entirely when the text is null or empty, leaving the layout's state and no
     * handler. Otherwise it sets the text and a handler that passes this dialog to the listener
     * when one is given.
     */
    private void initView(@IdRes int id, String content, ItemClickListener clickListener) {      //按钮文字
        if (TextUtils.isEmpty(content)) {
            return;
        } else {
            TextView confirmTv = findViewById(id);
            confirmTv.setText(content);
            confirmTv.setOnClickListener(v -> {                                     //响应
                if (clickListener != null)
                    clickListener.onItemClicked(this);
            });
        }
    }

    /**
     * Works only after onCreate has run, since mContentEdit is assigned there. It trims
     * surrounding whitespace, so "  ab " returns "ab", and a field of only spaces returns an empty
     * string even though confirm is enabled.
     */
    public String getEditString() {
        return mContentEdit.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_dialog_edit);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(R.id.tv_cancel, mCancelStr, mItemCancelClickListener);
        initView(R.id.tv_confirm, mConfirmStr, mItemConfirmClickListener);

        mTitleText = findViewById(R.id.tv_title);
        // Visibility is changed only when a title is given; otherwise the layout's setting for the
        // title stands.
        if (mTitleStr != null && !mTitleStr.isEmpty()) {
            mTitleText.setText(mTitleStr);
            mTitleText.setVisibility(View.VISIBLE);
        }

        mContentEdit = findViewById(R.id.edit_content);
        // The initial text is set before the watcher is added, so it does not touch the confirm
        // button. Until the first edit, the button keeps the state the layout gives it.
        mContentEdit.setText(mContentStr);
        if (mInputType != null) {
            // The length filter caps what can be entered; at the default of 32, a 33rd character
            // is not accepted.
            mContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});
        }

        if (mInputType != null) {
            mContentEdit.setInputType(mInputType);
        }

        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses the raw length, so whitespace alone enables confirm, and emptying the field
                // disables it again.
                findViewById(R.id.tv_confirm).setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The back key and an outside touch call the cancel listener too; a button that
        // dismisses does not, so a confirm is never followed by a cancel.
        setOnCancelListener(dialog -> {
            if (mItemCancelClickListener != null) {
                mItemCancelClickListener.onItemClicked(this);
            }
        });
    }

    private EditDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        mTitleStr = builder.titleStr;
        mContentStr = builder.contentStr;
        mCancelStr = builder.cancelStr;
        mConfirmStr = builder.confirmStr;
        mInputType = builder.mInputType;
        mMaxLen = builder.mMaxLen;

        mItemConfirmClickListener = builder.mItemConfirmClickListener;
        mItemCancelClickListener = builder.mItemCancelClickListener;
    }
}
