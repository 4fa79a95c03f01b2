/*
 * Plain stand-in for Fresco (its image pipeline loads native code that a JVM can't): only the members
 * that the SDK's dialogs and loading views call.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> implements ControllerListener<INFO> {
    @Override
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) { }
}
