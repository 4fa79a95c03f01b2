/*
 * Plain stand-in for Fresco (its image pipeline loads native code that a JVM can't): only the members
 * that the SDK's dialogs and loading views call.
 */
package com.facebook.drawee.controller;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

/** Collects the settings of a controller; build() hands back a controller for the given image. */
public abstract class AbstractDraweeControllerBuilder<BUILDER extends AbstractDraweeControllerBuilder<BUILDER>> {
    protected Uri uri;
    protected boolean autoPlayAnimations;
    protected ControllerListener controllerListener;

    @SuppressWarnings("unchecked")
    public BUILDER setUri(Uri uri) {
        this.uri = uri;
        return (BUILDER) this;
    }

    @SuppressWarnings("unchecked")
    public BUILDER setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return (BUILDER) this;
    }

    @SuppressWarnings("unchecked")
    public BUILDER setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        return (BUILDER) this;
    }

    /**
     * The listener is never called and animations never play here, unlike Fresco.
     */
    public DraweeController build() {
        final Uri built = uri;
        return () -> built;
    }
}
