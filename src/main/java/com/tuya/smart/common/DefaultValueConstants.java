/*
 * Holds a single shared integer constant, DEFAULT_VALUE, equal to zero.
 */
package com.tuya.smart.common;

public class DefaultValueConstants {
    public static final int DEFAULT_VALUE = 0;
}
