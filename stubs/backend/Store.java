// Stand-in for the app's REST server (which can't be had here): the in-memory state.
// This file holds the accounts, tokens, verify codes, pets and their members, devices and their
// shares, what the devices last reported on the broker (see DeviceNotices), per-user messages and
// notification settings, and uploaded pictures, with the lookups and permission rules the endpoints
// share. Nothing is persisted; one lock (the Store itself)
// guards it all.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    static final class User {
        String id;            // UserID, numeric text
        String username;
        String passwordHash;  // as the app sent it
        String nickName = "";
        String areaCode = "";
        String phone = "";
        String email = "";
        int sex = 0;          // 0 not set, 1 male, 2 female
        String birthday = "";
        String image = "";
        String qqId, wxId;    // third-party identities
        final LinkedHashMap<String, Integer> msgConfig = new LinkedHashMap<>();

        User() {
            msgConfig.put("notification", 1);
            msgConfig.put("operation", 1);
            msgConfig.put("alarmsound", 1);
            msgConfig.put("EmailAlarmMsg", 0);
            msgConfig.put("SMS", 0);
            msgConfig.put("telephone", 0);
        }
    }

    static final class Pet {
        String id, homeId, ownerId;
        String name = "", weight = "", breed = "", birthday = "", color = "", foods = "", image = "";
        int type = 1;   // 1 cat, 2 dog
        int sex = 0;    // 0 male, 1 female, 2 sterilised
        long created;
        /** userId -> member authority (0 operator, 2 administrator); the owner is not in here. */
        final LinkedHashMap<String, Integer> members = new LinkedHashMap<>();
    }

    static final class Device {
        String uid, petId, ownerId;
        int devType;
        String name = "", tuyaId = "", simNumber = "", password = "", wifiSsid = "", wifiPassword = "";
        String roomName = "";
        int roomSn, timeZone;
        long bound;
        /** userId -> device authority (0 read only, 1 read/write) granted by agreeshare. */
        final LinkedHashMap<String, Integer> grants = new LinkedHashMap<>();
        /** userId -> authority offered by a pet share, waiting for agreeshare. */
        final LinkedHashMap<String, Integer> offers = new LinkedHashMap<>();
        /** users who refused or dropped this device although they are members of its pet. */
        final Set<String> refused = new HashSet<>();
    }

    static final class Message {
        long id;
        String userId;
        int type;          // 0 system, 1 alarm, 2 operation
        long time;         // epoch seconds
        String title = "", text = "", url = "";
        int unread = 0;    // wire "uread": 0 unread, 1 read
        int sound, dialog, openType;
        String pUid = "", pToUser = "", pUrl = "";
        int pAuthority;
    }

    static final class Picture {
        final String mime;
        final byte[] data;

        Picture(String mime, byte[] data) {
            this.mime = mime;
            this.data = data;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001, nextPetId = 300001, nextHomeId = 50000001, nextMessageId = 1, nextPicId = 1;

    final Map<String, User> users = new LinkedHashMap<>();       // by id
    final Map<String, String> tokens = new HashMap<>();          // token -> user id
    final Map<String, String[]> codes = new HashMap<>();         // account -> {code, expiry}
    final Map<String, String> lastCodes = new HashMap<>();       // account -> last code made
    final Map<String, Pet> pets = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();   // by UID
    final List<Message> messages = new ArrayList<>();
    final Map<String, Picture> pictures = new HashMap<>();
    /** By UID, bound or not: the Online of the device's last Cmd 8000 notice, and the fault its day view last reported. */
    final Map<String, Integer> online = new HashMap<>();
    private final Map<String, Integer> faults = new HashMap<>();

    /** The alarm's title and text by the fault code of a feeder's day view (its Free), %s the device's name. */
    private static final Map<Integer, String[]> FAULTS = Map.of(
            101, new String[] {"Food is running out", "%s is running out of food, please fill it up."},
            102, new String[] {"Food is stuck", "The food is stuck in %s, please check the feeder."},
            103, new String[] {"Food dispensing failed", "%s could not dispense the food, please check the feeder."});

    // ---------------------------------------------------------------- ids, tokens, codes

    String newUserId() { return String.valueOf(nextUserId++); }
    String newPetId() { return String.valueOf(nextPetId++); }
    String newHomeId() { return String.valueOf(nextHomeId++); }
    String newPictureName() { return "p" + (nextPicId++) + "-" + hex(4); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String issueToken(User u) {
        String t = hex(16);
        tokens.put(t, u.id);
        return t;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    void revokeTokens(User u, String keep) {
        tokens.entrySet().removeIf(e -> e.getValue().equals(u.id) && !e.getKey().equals(keep));
    }

    static String accountKey(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }

    String makeCode(String account) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String k = accountKey(account);
        codes.put(k, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        lastCodes.put(k, code);
        return code;
    }

    /** True (and the code is used up) when code is the live code made for this account. */
    boolean useCode(String account, String code) {
        String k = accountKey(account);
        String[] c = codes.get(k);
        if (c == null || code == null || !c[0].equals(code.trim())) return false;
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            codes.remove(k);
            return false;
        }
        codes.remove(k);
        return true;
    }

    // ---------------------------------------------------------------- users

    /** The account a name refers to: its user name, or a bound phone number or e-mail address. */
    User byAccount(String account) {
        String a = account == null ? "" : account.trim();
        if (a.isEmpty()) return null;
        for (User u : users.values()) if (u.username.equalsIgnoreCase(a)) return u;
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && (u.phone.equals(a) || (u.areaCode + u.phone).equals(a))) return u;
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(a)) return u;
        }
        return null;
    }

    void deleteUser(User u) {
        revokeTokens(u, null);
        for (Pet p : new ArrayList<>(pets.values())) {
            if (p.ownerId.equals(u.id)) deletePet(p, u);
            else p.members.remove(u.id);
        }
        for (Device d : new ArrayList<>(devices.values())) {
            if (d.ownerId.equals(u.id)) deleteDevice(d, u);
            d.grants.remove(u.id);
            d.offers.remove(u.id);
            d.refused.remove(u.id);
        }
        messages.removeIf(m -> m.userId.equals(u.id));
        users.remove(u.id);
    }

    // ---------------------------------------------------------------- pets

    /** The caller's authority on a pet: 1 owner, a member's 0/2, or null when it is not theirs. */
    Integer petAuthority(User u, Pet p) {
        if (p.ownerId.equals(u.id)) return 1;
        return p.members.get(u.id);
    }

    /** Pets the user owns or was given a share of, oldest first. */
    List<Pet> petsOf(User u) {
        List<Pet> out = new ArrayList<>();
        for (Pet p : pets.values()) if (petAuthority(u, p) != null) out.add(p);
        return out;
    }

    /** Whether the user may read the pet: owner, member, or holder of one of its devices. */
    boolean canSeePet(User u, Pet p) {
        if (petAuthority(u, p) != null) return true;
        for (Device d : devices.values()) if (p.id.equals(d.petId) && deviceAuthority(u, d) != null) return true;
        return false;
    }

    void deletePet(Pet p, User by) {
        for (Device d : new ArrayList<>(devices.values())) if (p.id.equals(d.petId)) deleteDevice(d, by);
        for (String memberId : p.members.keySet()) {
            message(memberId, 0, "Pet removed", name(by) + " deleted the pet " + p.name + ".", 7, "", "", 0);
        }
        pets.remove(p.id);
    }

    // ---------------------------------------------------------------- devices

    /**
     * The caller's authority on a device (0 read only, 1 read/write) or null when it is not
     * visible: the owner has 1; a share accepted or granted through agreeshare has its own value;
     * a member of the device's pet sees it (administrator 1, operator 0) unless they refused it.
     */
    Integer deviceAuthority(User u, Device d) {
        if (d.ownerId.equals(u.id)) return 1;
        Integer g = d.grants.get(u.id);
        if (g != null) return g;
        if (d.refused.contains(u.id)) return null;
        Pet p = pets.get(d.petId);
        if (p != null) {
            Integer m = p.members.get(u.id);
            if (m != null) return m == 2 ? 1 : 0;
        }
        return null;
    }

    List<Device> devicesOf(User u) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.values()) if (deviceAuthority(u, d) != null) out.add(d);
        return out;
    }

    void deleteDevice(Device d, User by) {
        Set<String> told = new HashSet<>(d.grants.keySet());
        Pet p = pets.get(d.petId);
        if (p != null) told.addAll(p.members.keySet());
        told.remove(d.ownerId);
        for (String id : told) {
            message(id, 0, "Device removed", name(by) + " unbound the device " + d.name + ".", 7, d.uid, "", 0);
        }
        devices.remove(d.uid);
    }

    /**
     * A device's day view as it reported it: its Free is the food left in percent or a fault code,
     * and 0 is running out like 101. A fault it did not report last time is an alarm message for
     * everyone who sees the device.
     */
    void dayReport(String uid, int free) {
        int fault = free == 0 ? 101 : free;
        Integer last = faults.put(uid, fault);
        Device d = devices.get(uid);
        String[] alarm = FAULTS.get(fault);
        if (d == null || alarm == null || Integer.valueOf(fault).equals(last)) return;
        for (User u : users.values()) {
            if (deviceAuthority(u, d) != null) message(u.id, 1, alarm[0], String.format(alarm[1], d.name), 2, d.uid, "", 0);
        }
    }

    // ---------------------------------------------------------------- messages

    Message message(String userId, int type, String title, String text, int openType, String uid,
                    String toUser, int authority) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.userId = userId;
        m.type = type;
        m.time = System.currentTimeMillis() / 1000;
        m.title = title;
        m.text = text;
        m.openType = openType;
        m.pUid = uid == null ? "" : uid;
        m.pToUser = toUser == null ? "" : toUser;
        m.pAuthority = authority;
        m.dialog = openType == 6 ? 1 : 0;
        User u = users.get(userId);
        m.sound = type == 1 && u != null && u.msgConfig.getOrDefault("alarmsound", 1) == 1 ? 1 : 0;
        messages.add(m);
        return m;
    }

    /** The user's messages of one type (all types when type is null), newest first. */
    List<Message> messagesOf(User u, Integer type) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.userId.equals(u.id) && (type == null || m.type == type)) out.add(m);
        }
        return out;
    }

    Message messageOf(User u, long id) {
        for (Message m : messages) if (m.id == id && m.userId.equals(u.id)) return m;
        return null;
    }

    static String timeText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seconds * 1000));
    }

    static String name(User u) {
        if (u == null) return "Someone";
        return u.nickName == null || u.nickName.isEmpty() ? u.username : u.nickName;
    }
}
