/*
 * Shows a bottom dialog with a launch button and a close icon. Pressing the button calls the
 * builder's click listener and leaves the dialog open. The cancel-on-outside-touch flag, the
 * cancelable flag and the dismiss listener are copied from the builder in the constructor, but
 * they are only applied to the dialog in onCreate.
 */
package com.tellaza.pet.device.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.tellaza.pet.device.R;

/**
 * 发射
 */
public class HurlFoodDialog extends AlertDialog {
    private OnClickListener mOnClickListener;
    private boolean mIsTouchOutside;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private boolean isCancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_hurl_food);

        // 获取屏幕尺寸
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // 获取dialog参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window spans the full display width and half its height. For example, a 1080 by 2340
        // display gives a 1080 by 1170 dialog anchored at the bottom.
        p.width = d.getWidth();
        p.height = d.getHeight() / 2;
        getWindow().setAttributes(p);

        // 底部
        getWindow().setGravity(Gravity.BOTTOM);
        // Applying these here rather than in the constructor means they take effect when the
        // dialog is first created. Both flags default to true in the builder.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);
        setOnDismissListener(mOnDismissListener);

        findViewById(R.id.btn_hurl).setOnClickListener(v -> {
            // With no listener set, the button does nothing.
            if (mOnClickListener != null)
                mOnClickListener.onClicked();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    private HurlFoodDialog(Builder builder) {
        super(builder.mContext, R.style.base_bottom_dialog_style);
        this.mIsTouchOutside = builder.isTouchOutside;
        this.isCancelable = builder.isCancelable;
        this.mOnDismissListener = builder.mOnDismissListener;
        this.mOnClickListener = builder.mOnClickListener;
    }


    public static class Builder {
        protected Context mContext;
        /**
         * The defaults let an outside touch and the back press both cancel the dialog. The builder
         * only offers a setter for the outside-touch flag.
         */
        boolean isTouchOutside = true;
        boolean isCancelable = true;
        DialogInterface.OnDismissListener mOnDismissListener;
        OnClickListener mOnClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }



        public HurlFoodDialog build() {
            return new HurlFoodDialog(this);
        }

        public HurlFoodDialog.Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            isTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public HurlFoodDialog.Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            mOnDismissListener = dismissListener;
            return this;
        }

        public HurlFoodDialog.Builder setOnClickListener(OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            return this;
        }
    }

    public interface OnClickListener {
        void onClicked();
    }
}
