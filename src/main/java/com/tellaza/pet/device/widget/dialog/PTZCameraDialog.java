/*
 * Shows a bottom half-screen dialog that holds a round direction menu and turns its touches into
 * numeric positions for an OnMenuClickListener. A long press on a segment is saved in status and
 * mapped to a position through clickResult. A later finger lift reports position 0 unless the
 * saved value is -1. Window options come from the builder and are applied in onCreate.
 */
package com.tellaza.pet.device.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.welnorel.rep.dlroundmenuview.DLRoundMenuView;
import com.tellaza.pet.device.R;

/**
 * 云台
 */
public class PTZCameraDialog extends AlertDialog {
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * This is never changed after construction, so the menu always has two segments and gets the
     * -90 deviation below.
     */
    private int menuNumber = 2;
    private boolean mIsTouchOutside;
    private DialogInterface.OnDismissListener mOnDismissListener;
    // 最近一次长按菜单的结果
    private int status = 100;
    private boolean isCancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_ptz_camera);

        // 获取屏幕尺寸
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // 获取dialog参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight() / 2;
        getWindow().setAttributes(p);

        // 底部
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);
        setOnDismissListener(mOnDismissListener);

        DLRoundMenuView roundMenuView = (DLRoundMenuView) findViewById(R.id.round_menu_view);
        roundMenuView.setLongClickTime(50);
        roundMenuView.setRoundMenuNumber(menuNumber);
        if (menuNumber == 2) {
            roundMenuView.setRoundMenuDeviationDegree(-90);
        }
        roundMenuView.setOnMenuTouchListener(event -> {
            if (event == null) return;
            // A lift is reported as position 0 only when the last long-press value is not -1.
            // Because status starts at 100, lifts are also reported before any long press. Other
            // actions are ignored.
            if (status != -1 && mOnMenuClickListener != null) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mOnMenuClickListener.onItemClicked(this, 0);
                }
            }
        });

        // The value is stored first so the touch handler sees it, and it is translated only when a
        // listener exists.
        roundMenuView.setOnMenuLongClickListener(integer -> {
            status = integer;
            if (mOnMenuClickListener != null) {
                clickResult(integer);
            }

        });

        // Close only dismisses the dialog; the builder's dismiss listener runs if one was set.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Maps a long-press value to a listener position: -1 gives 5, 0 gives 1, 1 gives 2, and any
     * other value reports nothing. Callers must check first that the listener is non-null.
     */
    private void clickResult(int integer) {

        if (integer == -1) {
            mOnMenuClickListener.onItemClicked(this, 5);
            return;
        }
        switch (integer) {
            case 0:
                mOnMenuClickListener.onItemClicked(this, 1);
                break;
            case 1:
                mOnMenuClickListener.onItemClicked(this, 2);
                break;
            default:
                break;

        }
    }

    private PTZCameraDialog(Builder builder) {
        super(builder.mContext, R.style.base_bottom_dialog_style);
        this.mIsTouchOutside = builder.isTouchOutside;
        this.isCancelable = builder.isCancelable;
        this.mOnDismissListener = builder.mOnDismissListener;
        this.mOnMenuClickListener = builder.mOnMenuClickListener;
    }


    public static class Builder {
        protected Context mContext;
        boolean isTouchOutside = true;
        boolean isCancelable = true;
        DialogInterface.OnDismissListener mOnDismissListener;
        OnMenuClickListener mOnMenuClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }



        public PTZCameraDialog build() {
            return new PTZCameraDialog(this);
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            isTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            mOnDismissListener = dismissListener;
            return this;
        }

        public Builder setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
            this.mOnMenuClickListener = onMenuClickListener;
            return this;
        }
    }

    public interface OnMenuClickListener {
        void onItemClicked(Dialog dialog, int position);
    }
}
