/*
 * Mutable box whose string value a callee can replace in place.
 */
package com.tuya.smart.jsbridge.holder;

public final class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
