/*
 * Plain stand-in for Fresco (its image pipeline loads native code that a JVM can't): only the members
 * that the SDK's dialogs and loading views call.
 */
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    /**
     * Needs no Fresco.initialize here, unlike Fresco, which fails without it.
     */
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
