/*
 * Provides a single-button footer whose label comes from the caller and is drawn bold unless asked
 * otherwise, reporting taps to a confirm-and-cancel listener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterBottomManager extends IFooterManager {
    private String confirm;
    private boolean isBold;

    public FooterBottomManager(Context context, String confirm, BooleanConfirmAndCancelListener listener) {
        this(context, confirm, true, listener);
    }

    public FooterBottomManager(Context context, String confirm, boolean isBold, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_bottom, listener);
        this.confirm = confirm;
        this.isBold = isBold;
        initView();
    }

    private void initView() {
        TextView mTv = mContentView.findViewById(R.id.tv);
        TextPaint paint = mTv.getPaint();
        if (isBold) {
            paint.setFakeBoldText(true);
        }
        mTv.setText(confirm);
        // The dialog closes only when a listener exists and onConfirm returns true; an empty
        // string is passed because this footer reads no content data, and the stored dialog is
        // cleared after dismissing.
        ViewUtil.preventRepeatedClick(mTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener && mListener.onConfirm("")) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }
}
