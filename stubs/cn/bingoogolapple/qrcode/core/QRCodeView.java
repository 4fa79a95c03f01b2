/*
 * Replacement for BGAQRCode's QRCodeView (cn.bingoogolapple:bga-qrcode-zxing 1.3.7, not served
 * here). Scanning reads camera frames, and there is no camera here: this is a plain FrameLayout
 * whose every attempt to open the camera reports Delegate.onScanQRCodeOpenCameraError(), as the
 * library does when the camera can't be opened. Scanning state and the torch switch are only
 * kept; a picture file is decoded with QRCodeDecoder instead.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    protected Delegate mDelegate;
    protected boolean mSpotAble;
    protected boolean mScanRectShown;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the back camera's preview; none can be opened here, which the delegate is told. */
    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Closes the preview: decoding stops and the scan box is hidden. */
    public void stopCamera() {
        stopSpot();
        mScanRectShown = false;
        mFlashlightOn = false;
    }

    /** Shows the scan box and starts decoding frames, opening the camera first. */
    public void startSpotAndShowRect() {
        mSpotAble = true;
        mScanRectShown = true;
        startCamera();
    }

    /** Stops decoding frames; the preview stays. */
    public void stopSpot() {
        mSpotAble = false;
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
