/*
 * Holds float scale factors and slash-terminated relative path prefixes as public constants.
 */
package com.tuya.smart.common;

public class PathConstants {
    public static final float scale21 = 2.1f;
    public static final float scale2 = 2f;
    public static final float scale11 = 1.1f;
    /**
     * scale22a and scale22b hold the same value, so changing one leaves the other unchanged.
     */
    public static final float scale22a = 2.2f;
    public static final float scale22b = 2.2f;

    /**
     * mbInPath and mbOutPath both begin with the value of mbPath.
     */
    public static final String mbInPath = "smart/mb/in/";
    public static final String mbOutPath = "smart/mb/out/";
    public static final String mbPath = "smart/mb/";

    public static final String dgPath = "m/dg/";
    public static final String ugPath = "m/ug/";
    public static final String wPath = "m/w/";
}
