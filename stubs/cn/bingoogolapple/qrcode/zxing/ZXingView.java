/*
 * Replacement for BGAQRCode's ZXingView (bga-qrcode-zxing 1.3.7, not served here): the zxing
 * flavour of QRCodeView, for layouts. There is no camera here, so it adds nothing to QRCodeView.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
