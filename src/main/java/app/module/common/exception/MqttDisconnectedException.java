/*
 * A checked exception that carries whatever message its caller passes in.
 */
package app.module.common.exception;

public class MqttDisconnectedException extends Exception {
    public MqttDisconnectedException(String message) {
        super(message);
    }
}
