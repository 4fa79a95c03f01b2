/*
 * A checked exception whose message is always "device offline".
 */
package app.module.common.exception;

public class DeviceOfflineException extends Exception {
    public DeviceOfflineException() {
        super("device offline");
    }
}
