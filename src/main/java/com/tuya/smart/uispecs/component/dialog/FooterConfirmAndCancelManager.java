/*
 * Provides a two-button footer of cancel and confirm. Each button is made visible and labelled
 * only when its text is non-empty. A tap passes the content manager's data, or an empty string
 * when there is none, to the listener and closes the dialog only if the listener returns true.
 * With the extra flag set, handleData ties the confirm button's state to the text of a
 * ContentInputManager.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterConfirmAndCancelManager extends IFooterManager {
    private String confirm;
    private String cancle;

    private TextView mTvCancle;
    private TextView mTvConfirm;
    /**
     * Read in handleData rather than initView, so setting it after the chained constructor has
     * already built the views still takes effect.
     */
    private boolean isNotEmpty = false;


    public FooterConfirmAndCancelManager(Context context, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, listener);
        this.cancle = cancel;
        this.confirm = confirm;
        initView();
    }

    /**
     * @param isNotEmpty true, has disable style
     */
    public FooterConfirmAndCancelManager(Context context, String cancle, String confirm, boolean isNotEmpty, BooleanConfirmAndCancelListener listener) {
        this(context, cancle, confirm, listener);
        this.isNotEmpty = isNotEmpty;
    }

    private void initView() {
        mTvCancle = mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = mContentView.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDialog is cleared after dismiss, so a later tap finds null and does not dismiss
                // again.
                if (null != mListener && mListener.onCancel(null == mContentManager ? "" : mContentManager.getData())) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener && mListener.onConfirm(null == mContentManager ? "" : mContentManager.getData())) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }

    /**
     * The first colour goes to the confirm text and the second to the cancel text; the views exist
     * once construction has finished.
     */
    public void setConfirmAndCancelColor(int colorBlack, int parseColor) {
        mTvCancle.setTextColor(parseColor);
        mTvConfirm.setTextColor(colorBlack);
    }

    /**
     * After the base call, mContentManager is read. When the flag is set and the content is a
     * ContentInputManager, confirm starts at 0.2 alpha and unclickable if the current data is
     * empty, and a text listener keeps that state in step with each edit. If getData returns null,
     * String.valueOf yields "null", which counts as non-empty.
     */
    @Override
    public void handleData(IContentManager iContentManager) {
        super.handleData(iContentManager);
        if (isNotEmpty) {
            if (mContentManager instanceof ContentInputManager) {//如果有input则特殊处理
                if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))) {
                    mTvConfirm.setAlpha(0.2F);
                    mTvConfirm.setClickable(false);
                } else {
                    mTvConfirm.setAlpha(1F);
                    mTvConfirm.setClickable(true);
                }
                ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                    @Override
                    public void onTextChange(String s) {
                        if (TextUtils.isEmpty(s)) {
                            mTvConfirm.setAlpha(0.2F);
                            mTvConfirm.setClickable(false);
                        } else {
                            mTvConfirm.setAlpha(1F);
                            mTvConfirm.setClickable(true);
                        }
                    }
                });
            }
        }
    }

}
