/*
 * Plain stand-in for Fresco (its image pipeline loads native code that a JVM can't): only the members
 * that the SDK's dialogs and loading views call.
 */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
