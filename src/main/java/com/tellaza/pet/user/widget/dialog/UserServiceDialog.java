/*
 * Shows a full-width consent dialog with cancel, confirm, agreement and privacy controls, and
 * forwards each tap to a listener supplied through the nested Builder. Settings are gathered on
 * the Builder, copied into the dialog by the private constructor, and applied to the window and
 * views only in onCreate, which runs when the dialog is first shown. None of the handlers
 * dismisses the dialog; each listener receives the dialog instance, and closing it is left to the
 * listener.
 */
package com.tellaza.pet.user.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.pet.user.R;

public class UserServiceDialog extends AlertDialog {

    /**
     * Copied from the Builder and applied in onCreate, so changing this field after the dialog has
     * been created has no effect on the window.
     */
    private       boolean          mIsTouchOutside;
    private       boolean          isCancelable;
    /**
     * Any of these four may be null, and the matching tap is then ignored, except cancel, which
     * still shows its toast.
     */
    private ItemClickListener mItemConfirmClickListener;
    private ItemClickListener mItemCancelClickListener;
    private ItemClickListener mItemAgreementClickListener;
    private ItemClickListener mItemPrivacyClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_user_service);

        // Runs after setContentView so the window stretches across the screen horizontally while
        // its height follows the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // The toast text joins three string resources, with an ampersand between the last two,
            // and the toast appears before the cancel listener runs.
            ToastUtils.showLong(getContext().getString(R.string.user_rule_service_agreement_not_agreed) + getContext().getString(R.string.user_agreement) + "&" + getContext().getString(R.string.user_privacy_policy));
            if (mItemCancelClickListener != null) {
                mItemCancelClickListener.onItemClicked(this);
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mItemConfirmClickListener != null) {
                mItemConfirmClickListener.onItemClicked(this);
            }
        });
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> {
            if (mItemAgreementClickListener != null) {
                mItemAgreementClickListener.onItemClicked(this);
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            if (mItemPrivacyClickListener != null) {
                mItemPrivacyClickListener.onItemClicked(this);
            }
        });
    }

    /**
     * Private, so instances come only from Builder.build(), which passes in the fixed
     * base_dialog_style theme.
     */
    private UserServiceDialog(UserServiceDialog.Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        this.isCancelable = builder.isCancelable;
        this.mIsTouchOutside = builder.isTouchOutside;
        this.mItemConfirmClickListener = builder.mItemConfirmClickListener;
        this.mItemCancelClickListener = builder.mItemCancelClickListener;
        mItemAgreementClickListener = builder.mItemAgreementClickListener;
        mItemPrivacyClickListener = builder.mItemPrivacyClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(UserServiceDialog dialog);
    }

    /**
     * Each setter returns the same Builder for chaining. build() can be called more than once, and
     * each call creates a separate dialog that shares the same listener objects.
     */
    public static class Builder {

        protected Context           mContext;
        /**
         * Both flags default to true, so without the setters the dialog closes on back press and
         * on outside taps.
         */
        boolean                     isTouchOutside = true;
        boolean                     isCancelable   = true;
        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;
        ItemClickListener mItemAgreementClickListener;
        ItemClickListener mItemPrivacyClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public UserServiceDialog build() {
            return new UserServiceDialog(this);
        }

        public UserServiceDialog.Builder setAgreementClickListener(ItemClickListener itemAgreementClickListener) {
            mItemAgreementClickListener = itemAgreementClickListener;
            return this;
        }

        public UserServiceDialog.Builder setCancel(final ItemClickListener itemClickListener) {
            mItemCancelClickListener = itemClickListener;
            return this;
        }

        public UserServiceDialog.Builder setCancelable(final boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public UserServiceDialog.Builder setCanceledOnTouchOutside(final boolean isCanceledOnTouchOutside) {
            this.isTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /**
         * Registers the listener for the confirm button; no text is set here.
         */
        public UserServiceDialog.Builder setConfirmStr(final ItemClickListener itemClickListener) {
            mItemConfirmClickListener = itemClickListener;
            return this;
        }

        public UserServiceDialog.Builder setPrivacyClickListener(ItemClickListener itemPrivacyClickListener) {
            mItemPrivacyClickListener = itemPrivacyClickListener;
            return this;
        }
    }
}
