/*
 * Replacement for indexlib's ISuspensionInterface (com.mcxtzhang:SuspensionIndexBar 1.2.0, not served
 * here). An item of a list drawn with SuspensionDecoration: the header tag it belongs under, and
 * whether it gets a header at all.
 */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    String getSuspensionTag();

    boolean isShowSuspension();
}
