/*
 * A checked exception with a fixed message: the device did not answer in time.
 */
package app.module.common.exception;

public class ResponseTimeoutException extends Exception {
    public ResponseTimeoutException() {
        super("no response from the device in time");
    }
}
