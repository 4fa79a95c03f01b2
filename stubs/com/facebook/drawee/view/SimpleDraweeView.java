/*
 * Plain stand-in for Fresco (its image pipeline loads native code that a JVM can't): only the members
 * that the SDK's dialogs and loading views call.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

/** An ImageView: a local image is shown by ImageView itself; a res:// controller shows that resource. */
public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) { super(context); }
    public SimpleDraweeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        Uri uri = controller == null ? null : controller.getUri();
        if (uri != null && "res".equals(uri.getScheme()) && uri.getLastPathSegment() != null) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        }
    }

    public DraweeController getController() { return controller; }
}
