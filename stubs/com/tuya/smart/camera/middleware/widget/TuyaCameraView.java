/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The camera's video view: a plain FrameLayout holding one plain render view (there is no video to
 * draw). createVideoView makes the render view and reports it through onCreated; createdView()
 * returns it for the camera to draw into. Touches: a tap is videoViewClick, a swipe is
 * startCameraMove plus the matching OnRenderDirectionCallback direction (onCancel when the finger
 * lifts), and every lift is onActionUP.
 */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuyasmart.camera.devicecontrol.model.PTZDirection;

public class TuyaCameraView extends FrameLayout {
    public interface CreateVideoViewCallback<T> {
        void onCreated(T view);

        void videoViewClick();

        void startCameraMove(PTZDirection direction);

        void onActionUP();
    }

    /** The surface a camera draws into. */
    private static final class RenderView extends View implements IRegistorIOTCListener {
        RenderView(Context context) {
            super(context);
        }
    }

    private CreateVideoViewCallback<? super View> callback;
    private OnRenderDirectionCallback directionCallback;
    private RenderView renderView;
    private float downX;
    private float downY;
    private PTZDirection moving;

    public TuyaCameraView(Context context) {
        super(context);
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TuyaCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCameraViewCallback(CreateVideoViewCallback<? super View> callback) {
        this.callback = callback;
    }

    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        directionCallback = callback;
    }

    /** Both providers (1 and 2) get the same plain render view. */
    public void createVideoView(int sdkProvider) {
        if (renderView != null) removeView(renderView);
        renderView = null;
        View view = (View) createdView();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null && view == renderView) callback.onCreated(view);
        });
    }

    public Object createdView() {
        if (renderView == null) {
            renderView = new RenderView(getContext());
            addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return renderView;
    }

    public void onResume() {
        // Nothing to restart: the render view draws nothing.
    }

    public void onPause() {
        // Nothing to pause: the render view draws nothing.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moving = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moving == null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moving = Math.abs(dx) > Math.abs(dy)
                                ? (dx > 0 ? PTZDirection.RIGHT : PTZDirection.LEFT)
                                : (dy > 0 ? PTZDirection.DOWN : PTZDirection.UP);
                        if (callback != null) callback.startCameraMove(moving);
                        if (directionCallback != null) {
                            switch (moving) {
                                case LEFT: directionCallback.onLeft(); break;
                                case RIGHT: directionCallback.onRight(); break;
                                case UP: directionCallback.onUp(); break;
                                default: directionCallback.onDown(); break;
                            }
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving != null) {
                    if (directionCallback != null) directionCallback.onCancel();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (callback != null) callback.videoViewClick();
                    performClick();
                }
                moving = null;
                if (callback != null) callback.onActionUP();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
