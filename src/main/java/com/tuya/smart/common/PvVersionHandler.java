/*
 * Base for version handlers: subclasses keep the shared context and implement handle for one
 * request.
 */
package com.tuya.smart.common;

public abstract class PvVersionHandler {

    protected final PvContext pvContext;

    public PvVersionHandler(PvContext pvContext) {
        this.pvContext = pvContext;
    }

    public abstract void handle(PvRequest request);

}
