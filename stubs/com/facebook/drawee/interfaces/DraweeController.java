/*
 * Plain stand-in for Fresco (its image pipeline loads native code that a JVM can't): only the members
 * that the SDK's dialogs and loading views call.
 */
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    /** The image this controller shows (stand-in only). */
    Uri getUri();
}
