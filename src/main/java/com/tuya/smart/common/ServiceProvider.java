/*
 * Hands out four service objects, with one accessor each, named primary through quaternary.
 */
package com.tuya.smart.common;

public interface ServiceProvider {
    public PrimaryService getPrimaryService();
    public SecondaryService getSecondaryService();
    public TertiaryService getTertiaryService();
    public QuaternaryService getQuaternaryService();
}
