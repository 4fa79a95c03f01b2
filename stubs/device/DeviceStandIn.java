// Stand-in for the app's MQTT devices (feeders, food dispensers, UV lamps), which can't be had here.
// One Paho client (user "device") subscribes to dev/<uid> for every device it serves, announces it
// with {"Cmd":8000,"Online":1,"Topic":"app/<uid>"}, retained as devices keep their state on the
// broker (and Online 0 when it stops serving), and answers each command of the app's command
// table with the same Cmd on the topic the request names (its "Topic", key trimmed, else
// app/<uid>). Replies are computed from per-device state kept in memory: feeding plan (90/82),
// UV-lamp timers (69/68), extra meals, now or after a delay, and the meals the plan has given
// (83 -> 85 day view, 80 history), settings (91/93/92/94/95/96/69/78/79/201/97/100/101 -> 81) and detection alarm
// (60/71/72 -> 61). Formatting the SD card (97) takes FORMAT_MILLIS, while which the card reports
// DiskTotal/DiskFree -100; then it is empty. A fault of the food path (fault(uid, code)) shows in the
// day view's Free (101 food running out, 102 food stuck, 103 dispensing failed), which the device then
// reports at once with Cmd 85; while the food is stuck, extra meals fail. Unknown commands, and any
// command while a device is set offline, get no reply.
// A device reports the Wi-Fi it joined (SSID): the one a pairing gave it (serve(uid, ssid)), else the
// host's HOST_WIFI. The device's SD card is shared with the vendor SDK stand-in's camera (watch,
// recordings): it records while the camera's live view runs and RecordMode is on, and a format
// (97) clears it. Devices paired through the vendor SDK stand-in come online through running().
// Start it with new DeviceStandIn(url).serve(uid) or `java device.DeviceStandIn <brokerUrl> <uid>...`.
package device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class DeviceStandIn {
    /** Settings keys the app may not change (it only echoes them back in 91/93). */
    private static final Set<String> READ_ONLY = Set.of("Ver", "SSID", "DiskTotal", "DiskFree");
    /** Keys of the detection alarm bean (60/61/71/72). */
    private static final String[] DETECTION = {"Week", "HourStart", "MinuteStart", "HourStop",
            "MinuteStop", "MD", "BV", "AI"};
    /** Detection keys that belong to the alarm schedule only, not to the settings beans. */
    private static final Set<String> SCHEDULE = Set.of("Week", "HourStart", "MinuteStart", "HourStop", "MinuteStop");
    /** Food the hopper holds, in packets; Free is the percentage left. */
    private static final int HOPPER_PACKETS = 200;
    /** How long formatting the SD card takes. */
    private static final long FORMAT_MILLIS = 1500;
    private static final Comparator<JsonObject> BY_TIME = Comparator.comparingInt(DeviceStandIn::minuteOfDay);
    /** The Wi-Fi of a device the host serves without a pairing. */
    private static final String HOST_WIFI = "StandIn-WiFi";
    /** The stand-ins running in this process, the newest first. */
    private static final Deque<DeviceStandIn> RUNNING = new ConcurrentLinkedDeque<>();

    private final MqttClient client;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "device-stand-in");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean stopped;

    /** Connects one client for all devices (clean session, user "device"); throws IllegalStateException if it can't. */
    public DeviceStandIn(String brokerUrl) {
        try {
            client = new MqttClient(brokerUrl, "dev-" + Long.toHexString(System.nanoTime()), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override public void connectComplete(boolean reconnect, String uri) {
                    if (reconnect) run(() -> devices.keySet().forEach(DeviceStandIn.this::resubscribe));
                }
                @Override public void connectionLost(Throwable cause) { }
                @Override public void deliveryComplete(IMqttDeliveryToken token) { }
                @Override public void messageArrived(String topic, MqttMessage message) {
                    String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                    run(() -> handle(topic.substring("dev/".length()), payload));
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            options.setUserName("device");
            options.setPassword("device".toCharArray());
            client.connect(options);
            RUNNING.addFirst(this);
        } catch (MqttException e) {
            throw new IllegalStateException("device stand-in cannot connect to " + brokerUrl, e);
        }
    }

    /** Starts serving a device on the Wi-Fi it has (a new one: the host's): subscribes dev/<uid> and announces it online. */
    public void serve(String uid) {
        serve(uid, null);
    }

    /** Starts serving a device that joined the Wi-Fi ssid (null: the one it has), as serve(uid). */
    public void serve(String uid, String ssid) {
        Device d = devices.computeIfAbsent(uid, u -> new Device());
        synchronized (d) {
            d.online = true;
            if (ssid != null) d.settings.addProperty("SSID", ssid);
        }
        resubscribe(uid);
    }

    /** The stand-in started last that still runs, or null: the vendor SDK stand-in's paired devices join it. */
    public static DeviceStandIn running() {
        return RUNNING.peekFirst();
    }

    /** The vendor SDK stand-in's camera of a served device starts (true) or stops showing its live view. */
    public static void watch(String uid, boolean showing) {
        Device d = served(uid);
        if (d == null) return;
        synchronized (d) {
            d.watched = showing;
            d.tick(Instant.now().getEpochSecond());
        }
    }

    /** The stretches {start, end} (epoch seconds) on a served device's SD card that overlap [fromSec, toSec], oldest first. */
    public static List<long[]> recordings(String uid, long fromSec, long toSec) {
        List<long[]> out = new ArrayList<>();
        Device d = served(uid);
        if (d == null) return out;
        synchronized (d) {
            for (long[] r : d.card) if (r[1] >= fromSec && r[0] <= toSec) out.add(r.clone());
        }
        out.sort(Comparator.comparingLong(r -> r[0]));
        return out;
    }

    private static Device served(String uid) {
        for (DeviceStandIn s : RUNNING) {
            Device d = uid == null ? null : s.devices.get(uid);
            if (d != null) return d;
        }
        return null;
    }

    /** Publishes {"Cmd":8000,"Online":0|1}; an offline device stays subscribed but answers nothing. */
    public void setOnline(String uid, boolean online) {
        Device d = devices.get(uid);
        if (d != null) d.online = online;
        JsonObject status = new JsonObject();
        status.addProperty("Cmd", 8000);
        status.addProperty("Online", online ? 1 : 0);
        status.addProperty("Topic", "app/" + uid);
        publish("app/" + uid, status);
    }

    /**
     * A fault the device finds on its food path, as its sensors would: 101 food running out, 102 food
     * stuck, 103 dispensing failed, 0 mended. An online device reports its day view with it at once.
     */
    public void fault(String uid, int code) {
        Device d = devices.get(uid);
        if (d == null) return;
        JsonObject notice = new JsonObject();
        notice.addProperty("Cmd", 85);
        notice.addProperty("Topic", "app/" + uid);
        synchronized (d) {
            d.fault = code;
            for (Map.Entry<String, JsonElement> e : answer(d, 85, new JsonObject()).entrySet()) notice.add(e.getKey(), e.getValue());
        }
        if (d.online) publish("app/" + uid, notice);
    }

    /** Announces every served device offline and disconnects. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        RUNNING.remove(this);
        worker.shutdownNow();
        try {
            if (client.isConnected()) {
                for (String uid : devices.keySet()) setOnline(uid, false);
                client.disconnect(1000);
            }
        } catch (MqttException ignored) {
            // already gone
        } finally {
            try {
                client.close(true);
            } catch (MqttException ignored) {
                // nothing left to release
            }
        }
    }

    /** java device.DeviceStandIn tcp://host:port uid1 uid2 ... ; runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length < 2) {
            System.err.println("usage: java device.DeviceStandIn <brokerUrl> <uid>...");
            System.exit(2);
        }
        DeviceStandIn standIn = new DeviceStandIn(args[0]);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        for (int i = 1; i < args.length; i++) standIn.serve(args[i]);
        System.out.println("device stand-in serving " + (args.length - 1) + " device(s) on " + args[0]);
        new CountDownLatch(1).await();
    }

    /** Work off the Paho callback thread, one message at a time. */
    private void run(Runnable task) {
        try {
            if (!stopped) worker.execute(task);
        } catch (RejectedExecutionException ignored) {
            // stopping
        }
    }

    private void resubscribe(String uid) {
        try {
            client.subscribe("dev/" + uid, 0);
        } catch (MqttException e) {
            throw new IllegalStateException("cannot subscribe dev/" + uid, e);
        }
        Device d = devices.get(uid);
        setOnline(uid, d == null || d.online);
    }

    private void publish(String topic, JsonObject body) {
        try {
            MqttMessage m = new MqttMessage(body.toString().getBytes(StandardCharsets.UTF_8));
            m.setQos(0);
            m.setRetained(body.get("Cmd").getAsInt() == 8000); // the online state stays for later subscribers
            client.publish(topic, m);
        } catch (MqttException e) {
            System.err.println("device stand-in: publish to " + topic + " failed: " + e);
        }
    }

    // ---------------------------------------------------------------- command handling

    private void handle(String uid, String payload) {
        Device d = devices.get(uid);
        if (d == null || !d.online) return;
        JsonObject req = new JsonObject();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(payload).getAsJsonObject().entrySet()) {
                req.add(e.getKey().trim(), e.getValue()); // "Topic " -> "Topic"
            }
            if (!req.has("Cmd")) return;
            int cmd = req.get("Cmd").getAsInt();
            String topic = req.has("Topic") && !req.get("Topic").isJsonNull()
                    && !req.get("Topic").getAsString().isBlank() ? req.get("Topic").getAsString() : "app/" + uid;
            JsonObject reply;
            synchronized (d) {
                reply = answer(d, cmd, req);
                d.tick(Instant.now().getEpochSecond());
            }
            if (reply == null) return;
            JsonObject out = new JsonObject();
            out.addProperty("Cmd", cmd);
            out.addProperty("Topic", topic);
            for (Map.Entry<String, JsonElement> e : reply.entrySet()) out.add(e.getKey(), e.getValue());
            if (out.has("Topic ")) out.addProperty("Topic ", topic);
            publish(topic, out);
        } catch (RuntimeException e) {
            System.err.println("device stand-in: ignoring bad request on dev/" + uid + ": " + e);
        }
    }

    /** The reply body (without Cmd/Topic) for one command, or null for no reply. */
    private JsonObject answer(Device d, int cmd, JsonObject req) {
        long now = Instant.now().getEpochSecond();
        d.advance(now);
        switch (cmd) {
            case 60: case 71: case 72:
                copy(req, d.settings, DETECTION);
                return detection(d);
            case 61:
                return detection(d);
            case 68:
                return timers(d, false);
            case 69:
                if (req.has("Timers")) {
                    d.timers = sorted(req.get("Timers"));
                    return timers(d, true);
                }
                copy(req, d.settings, "UVLed");
                return settings(d);
            case 78:
                copy(req, d.settings, "Ptz");
                return settings(d);
            case 79:
                copy(req, d.settings, "Laser", "Lmov");
                return settings(d);
            case 80: {
                JsonArray his = new JsonArray();
                for (LocalDate day : d.historyDays(now)) his.add(d.dayView(day, day.toEpochSecond(LocalTime.MIDNIGHT, d.zone()), now));
                JsonObject r = new JsonObject();
                r.add("His", his);
                return r;
            }
            case 81: case 101:
                return settings(d);
            case 82: {
                JsonObject r = new JsonObject();
                r.addProperty("Status", 0);
                r.addProperty("Count", d.plans.size());
                r.add("Plans", array(d.plans));
                return r;
            }
            case 83: {
                // Status 2 (busy): an extra meal is still waiting for its delay; 3 (stuck): the food
                // is stuck or the hopper can't give the portions; else 0, given now or after Timer minutes.
                int packet = num(req, "Packet", 1);
                int status = 0;
                if (d.pendingAt > now) {
                    status = 2;
                } else if (d.fault == 102 || d.dispensed + packet > HOPPER_PACKETS) {
                    status = 3;
                } else if (num(req, "Timer", 0) > 0) {
                    d.pendingAt = now + num(req, "Timer", 0) * 60L;
                    d.pendingPacket = packet;
                } else {
                    d.record(LocalDate.ofInstant(Instant.ofEpochSecond(now), d.zone()), now, packet, true);
                }
                JsonObject r = new JsonObject();
                r.addProperty("Status", status);
                return r;
            }
            case 85: {
                long ts = req.has("Timestamp") && !req.get("Timestamp").isJsonNull() ? req.get("Timestamp").getAsLong() : now;
                JsonObject day = d.dayView(LocalDate.ofInstant(Instant.ofEpochSecond(ts), d.zone()), ts, now);
                if (d.fault != 0) day.addProperty("Free", d.fault);
                return day;
            }
            case 90:
                d.plans = sorted(req.get("Plans"));
                return answer(d, 82, req);
            case 91: case 93:
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    String k = e.getKey();
                    if (d.settings.has(k) && !READ_ONLY.contains(k) && e.getValue().isJsonPrimitive()) d.settings.add(k, e.getValue());
                }
                return settings(d);
            case 92:
                copy(req, d.settings, "DesTime");
                return settings(d);
            case 94:
                copy(req, d.settings, "TimeZone");
                return settings(d);
            case 95:
                copy(req, d.settings, "BitRate");
                return settings(d);
            case 96:
                copy(req, d.settings, "RecordMode");
                return settings(d);
            case 97:
                d.settings.add("DiskFree", d.settings.get("DiskTotal"));
                d.card.clear();
                if (d.recordingSince >= 0) d.recordingSince = now;
                d.formattedAt = System.currentTimeMillis() + FORMAT_MILLIS;
                return settings(d);
            case 100:
                d.reset(now);
                return settings(d);
            case 201:
                copy(req, d.settings, "VoiceRec");
                return settings(d);
            default:
                return null;
        }
    }

    private static JsonObject detection(Device d) {
        JsonObject r = new JsonObject();
        copy(d.settings, r, DETECTION);
        return r;
    }

    private static JsonObject settings(Device d) {
        JsonObject r = new JsonObject();
        r.addProperty("Topic ", ""); // the settings beans read "Topic " (trailing space); filled in by handle
        for (Map.Entry<String, JsonElement> e : d.settings.entrySet()) {
            if (!SCHEDULE.contains(e.getKey())) r.add(e.getKey(), e.getValue());
        }
        if (System.currentTimeMillis() < d.formattedAt) {
            r.addProperty("DiskTotal", -100);
            r.addProperty("DiskFree", -100);
        }
        return r;
    }

    private static JsonObject timers(Device d, boolean withStatus) {
        JsonObject r = new JsonObject();
        if (withStatus) r.addProperty("Status", 0);
        r.addProperty("Count", d.timers.size());
        r.add("Timers", array(d.timers));
        return r;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
    }

    private static List<JsonObject> sorted(JsonElement list) {
        List<JsonObject> out = new ArrayList<>();
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject().deepCopy());
        out.sort(BY_TIME);
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    private static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static int minuteOfDay(JsonObject o) {
        return num(o, "Hour", 0) * 60 + num(o, "Minute", 0);
    }

    // ---------------------------------------------------------------- per-device state

    /** One device: settings, feeding plan, UV timers and the meals given so far. */
    private static final class Device {
        volatile boolean online = true;
        JsonObject settings;
        List<JsonObject> plans;
        List<JsonObject> timers;
        /** Meals given: planned ones as the plan fires (see advance) and extra ones (83). */
        final List<Meal> meals = new ArrayList<>();
        long lastTick;
        long formattedAt; // when the SD card's formatting ends (ms)
        /** A delayed extra meal (83 with Timer): when it is due, 0 if none, and its portions. */
        long pendingAt;
        int pendingPacket;
        int dispensed; // packets out of the hopper, not undone by a factory reset
        int fault; // the food path's fault code (see fault), 0 none
        boolean watched; // the camera's live view runs
        long recordingSince = -1; // when the stretch the SD card is recording began, -1 if none
        final List<long[]> card = new ArrayList<>(); // the stretches on the SD card

        Device() {
            reset(Instant.now().getEpochSecond());
        }

        void reset(long now) {
            String ssid = settings == null ? HOST_WIFI : settings.get("SSID").getAsString(); // a reset keeps the Wi-Fi
            settings = new JsonObject();
            settings.addProperty("KeyLock", 0);
            settings.addProperty("Ring", 1);
            settings.addProperty("Adjust", 1);
            settings.addProperty("RingVolume", 15);
            settings.addProperty("SpkVolume", 50);
            settings.addProperty("Led", 1);
            settings.addProperty("RecordMode", 0);
            settings.addProperty("Resolution", 0);
            settings.addProperty("Ver", "1.0.0");
            settings.addProperty("SSID", ssid);
            settings.addProperty("TimeZone", ZoneId.systemDefault().getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds() / 60);
            settings.addProperty("DesTime", now);
            settings.addProperty("DiskTotal", 30436);
            settings.addProperty("DiskFree", 21504); // recordings take part of the card
            settings.addProperty("Security", 1);
            settings.addProperty("Osd", 0);
            settings.addProperty("BitRate", 0);
            settings.addProperty("Ircut", 0);
            settings.addProperty("UVLed", 0);
            settings.addProperty("Laser", 0);
            settings.addProperty("Lmov", 0);
            settings.addProperty("Ptz", 0);
            settings.addProperty("VoiceRec", 0);
            settings.addProperty("Week", 127);
            settings.addProperty("HourStart", 0);
            settings.addProperty("MinuteStart", 0);
            settings.addProperty("HourStop", 23);
            settings.addProperty("MinuteStop", 59);
            settings.addProperty("MD", 0);
            settings.addProperty("BV", 0);
            settings.addProperty("AI", 0);
            plans = new ArrayList<>();
            timers = new ArrayList<>();
            meals.clear();
            pendingAt = 0;
            lastTick = now;
        }

        /** The SD card records while the live view runs and RecordMode is on (1 event, 2 continual). */
        void tick(long now) {
            boolean recording = watched && num(settings, "RecordMode", 0) != 0;
            if (recording && recordingSince < 0) recordingSince = now;
            if (!recording && recordingSince >= 0) {
                card.add(new long[]{recordingSince, now});
                recordingSince = -1;
            }
        }

        ZoneOffset zone() {
            return ZoneOffset.ofTotalSeconds(Math.max(-18 * 60, Math.min(18 * 60, num(settings, "TimeZone", 0))) * 60);
        }

        /** True if the plan item is switched on and repeats on that day (Week bit 0 = Monday; 0 = every day). */
        static boolean firesOn(JsonObject plan, LocalDate day) {
            int week = num(plan, "Week", 127) & 0x7f;
            return num(plan, "On-Off", 1) == 1 && (week == 0 || (week >> (day.getDayOfWeek().getValue() - 1) & 1) == 1);
        }

        /** Gives every planned meal whose time came between the last look and now. */
        void advance(long now) {
            if (now <= lastTick) return;
            ZoneOffset z = zone();
            LocalDate day = LocalDate.ofInstant(Instant.ofEpochSecond(lastTick), z);
            LocalDate end = LocalDate.ofInstant(Instant.ofEpochSecond(now), z);
            if (day.plusDays(400).isBefore(end)) day = end.minusDays(400);
            for (; !day.isAfter(end); day = day.plusDays(1)) {
                long start = day.toEpochSecond(LocalTime.MIDNIGHT, z);
                for (JsonObject p : plans) {
                    long at = start + minuteOfDay(p) * 60L;
                    if (firesOn(p, day) && at > lastTick && at <= now) {
                        meals.add(new Meal(day, minuteOfDay(p), num(p, "Packet", 1), num(p, "Week", 127), false));
                        dispensed += num(p, "Packet", 1);
                    }
                }
            }
            if (pendingAt > 0 && pendingAt <= now) {
                record(LocalDate.ofInstant(Instant.ofEpochSecond(pendingAt), z), pendingAt, pendingPacket, true);
                pendingAt = 0;
            }
            lastTick = now;
        }

        void record(LocalDate day, long at, int packet, boolean extra) {
            int minute = (int) ((at - day.toEpochSecond(LocalTime.MIDNIGHT, zone())) / 60);
            meals.add(new Meal(day, minute, packet, 127, extra));
            dispensed += packet;
        }

        /** Days with meals given, plus today when the plan has meals today; oldest first. */
        List<LocalDate> historyDays(long now) {
            LocalDate today = LocalDate.ofInstant(Instant.ofEpochSecond(now), zone());
            Set<LocalDate> days = new HashSet<>();
            for (Meal m : meals) days.add(m.day);
            for (JsonObject p : plans) if (firesOn(p, today)) days.add(today);
            List<LocalDate> out = new ArrayList<>(days);
            out.sort(null);
            return out;
        }

        /**
         * FeederPlanForDayBean for one day: Plans = planned meals given that day (Status 1) plus,
         * for today and later, the plan's meals still to come (Status 0), sorted by time;
         * PlanCount = Plans size; Count = Executed = planned meals given; AddCount = extra meals;
         * Total = packets given that day; Free = food left in the hopper (percent).
         */
        JsonObject dayView(LocalDate day, long timestamp, long now) {
            LocalDate today = LocalDate.ofInstant(Instant.ofEpochSecond(now), zone());
            List<JsonObject> items = new ArrayList<>();
            Set<Integer> given = new HashSet<>();
            int total = 0, extra = 0;
            for (Meal m : meals) {
                if (!m.day.equals(day)) continue;
                total += m.packet;
                if (m.extra) {
                    extra++;
                } else {
                    given.add(m.minute);
                    items.add(item(m.minute, m.packet, m.week, 1));
                }
            }
            if (!day.isBefore(today)) {
                for (JsonObject p : plans) {
                    if (firesOn(p, day) && !given.contains(minuteOfDay(p))) {
                        items.add(item(minuteOfDay(p), num(p, "Packet", 1), num(p, "Week", 127), 0));
                    }
                }
            }
            items.sort(BY_TIME);
            JsonObject r = new JsonObject();
            r.addProperty("Timestamp", timestamp);
            r.addProperty("Total", total);
            r.addProperty("PlanCount", items.size());
            r.addProperty("Free", Math.max(0, (HOPPER_PACKETS - dispensed) * 100 / HOPPER_PACKETS));
            r.addProperty("Count", given.size());
            r.addProperty("AddCount", extra);
            r.addProperty("Executed", given.size());
            r.add("Plans", array(items));
            return r;
        }

        static JsonObject item(int minuteOfDay, int packet, int week, int status) {
            JsonObject o = new JsonObject();
            o.addProperty("Hour", minuteOfDay / 60);
            o.addProperty("Minute", minuteOfDay % 60);
            o.addProperty("Packet", packet);
            o.addProperty("On-Off", 1);
            o.addProperty("Week", week);
            o.addProperty("Status", status);
            return o;
        }
    }

    private static final class Meal {
        final LocalDate day;
        final int minute;
        final int packet;
        final int week;
        final boolean extra;

        Meal(LocalDate day, int minute, int packet, int week, boolean extra) {
            this.day = day;
            this.minute = minute;
            this.packet = packet;
            this.week = week;
            this.extra = extra;
        }
    }
}
