/*
 * Shows a dialog with a user name taken from the supplied parameter and a role picker offering
 * operator or administrator, plus confirm and cancel buttons. Callers configure it through the
 * nested Builder, whose settings are copied into the dialog by the private constructor and applied
 * in onCreate. The confirm and cancel buttons only hand the dialog to the registered listeners,
 * which read the chosen role index through getAuthority; nothing here dismisses the dialog on
 * those buttons.
 */
package com.tellaza.pet.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.tellaza.pet.message.R;
import com.tellaza.pet.message.model.MessageBean;

public class ShareDeviceDialog extends AlertDialog {
    //是否可点击外部消失
    private boolean mIsTouchOutside = true;
    //是否可取消消失
    private boolean isCancelable = true;
    /**
     * Index of the selected role in the authority list; it follows the supplied data, or 0 without
     * data, until the user picks from the list.
     */
    private int mAuthority = 0;

    private ShareDeviceDialog.ItemClickListener mItemConfirmClickListener;

    private ShareDeviceDialog.ItemClickListener mItemCancelClickListener;

    /**
     * Optional data that presets the user name and role in onCreate; null leaves the layout's own
     * texts and index 0.
     */
    private MessageBean.Parameter parameter;

    private TextView mAuthorityText;
    private TextView mUsernameText;

    /**
     * Returns 0 for operator or 1 for administrator, matching the order of the picker array built
     * in onCreate.
     */
    public int getAuthority() {
        return mAuthority;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog_share_device);
        //设置window属性
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // These flags come from the Builder and default to true, so the dialog closes on outside
        // touch and back press unless the caller turned that off.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);

        mAuthorityText = findViewById(R.id.text_authority);
        mUsernameText = findViewById(R.id.text_username);
        final CharSequence[] authority =
                new CharSequence[] {getContext().getString(R.string.device_member_manage_operator),
                        getContext().getString(R.string.device_member_manage_administrator)};
        // The picker is a separate list dialog shown on the top activity; choosing row which
        // stores that index and shows its label, so the index always stays 0 or 1.
        findViewById(R.id.text_authority).setOnClickListener(v -> new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setItems(authority, (dialog, which) -> {
                    mAuthority = which;
                    mAuthorityText.setText(String.valueOf(authority[which]));
                })
                .show());

        // A missing listener makes the button do nothing, not even close the dialog.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mItemConfirmClickListener != null)
                mItemConfirmClickListener.onItemClicked(this);
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mItemCancelClickListener != null)
                mItemCancelClickListener.onItemClicked(this);
        });

        // Applied after the views are found, since it writes to them; this runs on each onCreate,
        // so a preset replaces any earlier pick.
        if (parameter != null) {
            mUsernameText.setText(parameter.getToUser());
            // Any nonzero authority selects administrator and only 0 selects operator, e.g. a
            // value of 2 still gives index 1.
            mAuthority = parameter.getAuthority() == 0 ? 0 : 1;
            mAuthorityText
                    .setText(String.valueOf(authority[mAuthority]));
        }
    }

    /**
     * Private so the dialog is built only through Builder.build(), always with the
     * base_dialog_style theme.
     */
    private ShareDeviceDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        this.mIsTouchOutside = builder.isTouchOutside;
        this.isCancelable = builder.isCancelable;
        this.parameter = builder.parameter;
        this.mItemConfirmClickListener = builder.mItemConfirmClickListener;
        this.mItemCancelClickListener = builder.mItemCancelClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(ShareDeviceDialog dialog);
    }

    /**
     * Collects options until build(); unset listeners stay null and both flags default to true.
     */
    public static class Builder {
        boolean isTouchOutside = true;
        boolean isCancelable = true;
        protected Context mContext;
        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;
        MessageBean.Parameter parameter;


        public Builder(Context context) {
            mContext = context;
        }

        public ShareDeviceDialog build() {
            return new ShareDeviceDialog(this);
        }

        public ShareDeviceDialog.Builder setCancel(ItemClickListener listener) {
            mItemCancelClickListener = listener;
            return this;
        }

        public ShareDeviceDialog.Builder setCancelable(boolean isCanCel) {
            this.isCancelable = isCanCel;
            return this;
        }


        public ShareDeviceDialog.Builder setCanceledOnTouchOutside(boolean isCanCel) {
            this.isTouchOutside = isCanCel;
            return this;
        }

        /**
         * Despite the name, this registers the confirm-button listener rather than any text.
         */
        public ShareDeviceDialog.Builder setConfirmStr(ItemClickListener listener) {
            mItemConfirmClickListener = listener;
            return this;
        }

        public ShareDeviceDialog.Builder setData(MessageBean.Parameter parameter) {
            this.parameter = parameter;
            return this;
        }
    }

}
