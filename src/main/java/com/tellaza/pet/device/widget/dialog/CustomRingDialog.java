/*
 * Shows a dialog whose single image works as a press-and-hold control. Every touch event on the
 * image goes to a listener supplied through the builder, and the image's pressed state is switched
 * to follow the finger. The constructor reads the listener once, so it must be set on the builder
 * before build().
 */
package com.tellaza.pet.device.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tellaza.pet.device.R;

/**
 * 自定义铃声
 */
public class CustomRingDialog extends AlertDialog {
    private final OnRecordingClickListener mOnRecordingClickListener;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_custom_ring);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView imageView = findViewById(R.id.iv_recording);

        // Returning true consumes ACTION_DOWN, so the rest of the gesture (moves, up, cancel)
        // keeps arriving here. It also means a click listener on the image would never fire.
        View.OnTouchListener onTouchListener = (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setPressed(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setPressed(false);
            }
            // Cancel clears the pressed look as well, so a gesture that a parent takes over does
            // not leave the image stuck pressed.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setPressed(false);
            }
            // The listener is optional; without one, the image only changes its pressed look.
            if (mOnRecordingClickListener != null) {
                mOnRecordingClickListener.onTouch(view, event);
            }
            return true;
        };
        imageView.setOnTouchListener(onTouchListener);
    }

    protected CustomRingDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        this.mOnRecordingClickListener = builder.mOnRecordingClickListener;
    }


    public static class Builder {
        protected Context mContext;
        OnRecordingClickListener mOnRecordingClickListener;


        public Builder(Context context) {
            this.mContext = context;
        }

        public CustomRingDialog build() {
            return new CustomRingDialog(this);
        }

        public Builder setOnRecordingClickListener(OnRecordingClickListener onRecordingClickListener) {
            mOnRecordingClickListener = onRecordingClickListener;
            return this;
        }
    }

    public interface OnRecordingClickListener {
        void onTouch(View v, MotionEvent event);
    }
}
