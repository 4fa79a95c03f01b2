// Stand-in for the app's REST server (which can't be had here): what it hears of the devices.
// The service learns each device's state from what the device says on the MQTT broker: one Paho
// client (user "server") subscribes to app/+ and hands every device notice to the Store, which
// keeps the online state of Cmd 8000 and turns a fault newly reported in a day view (Cmd 85's Free)
// into alarm messages. Started by ApiServer.start when the server is given a broker.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

final class DeviceNotices {
    private final MqttClient client;

    /** Connects and subscribes app/+; throws IllegalStateException if it can't. */
    DeviceNotices(Store store, String brokerUrl) {
        try {
            client = new MqttClient(brokerUrl, "server-" + Long.toHexString(System.nanoTime()), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override public void connectComplete(boolean reconnect, String uri) {
                    if (reconnect) subscribe();
                }
                @Override public void connectionLost(Throwable cause) { }
                @Override public void deliveryComplete(IMqttDeliveryToken token) { }
                @Override public void messageArrived(String topic, MqttMessage message) {
                    try {
                        JsonObject n = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
                        JsonElement cmd = n.get("Cmd");
                        if (cmd == null) return;
                        String uid = topic.substring("app/".length());
                        synchronized (store) {
                            if (cmd.getAsInt() == 8000 && n.has("Online")) store.online.put(uid, n.get("Online").getAsInt());
                            if (cmd.getAsInt() == 85 && n.has("Free")) store.dayReport(uid, n.get("Free").getAsInt());
                        }
                    } catch (RuntimeException e) {
                        System.err.println("server: ignoring a notice on " + topic + ": " + e);
                    }
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            options.setUserName("server");
            client.connect(options);
            subscribe();
        } catch (MqttException e) {
            throw new IllegalStateException("server cannot connect to " + brokerUrl, e);
        }
    }

    private void subscribe() {
        try {
            client.subscribe("app/+", 0);
        } catch (MqttException e) {
            System.err.println("server: cannot subscribe app/+: " + e);
        }
    }

    void stop() {
        try {
            if (client.isConnected()) client.disconnect(1000);
            client.close(true);
        } catch (MqttException ignored) {
            // already gone
        }
    }
}
