/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The SDK's static entry point: account, homes, members, sharing, devices and Wi-Fi pairing,
 * all kept in memory for this process. Every answer is posted to the main looper, as the real SDK
 * answers on the main thread.
 *
 * State (static, guarded by LOCK):
 * - accounts: uid -> password of every uid that logged in; the current user.
 * - homes: homeId -> its members and paired device ids, in the order they were added. A home is
 *   known from the first call that names its id (getHomeDetail, addMember, sharing, pairing token),
 *   or made by createHome.
 * - devices: devId -> DeviceBean of every device paired here, and the home it was paired into.
 * - tokens: pairing token -> the homeId it was issued for.
 * A device that pairs joins the Wi-Fi it was given and comes online on MQTT through the device
 * stand-in running here (device.DeviceStandIn), by its uuid, the uid the app binds it with.
 */
package com.tuya.smart.home.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import device.DeviceStandIn;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TuyaHomeSdk {
    /** A pairing job reports its device this long after start() (capped by the job's time-out). */
    static final long PAIRING_DELAY_MS = 5000;
    /** The error code of a pairing whose device another home holds. */
    static final String BOUND_ELSEWHERE = "1007";

    private static final Object LOCK = new Object();
    private static Application application;
    private static INeedLoginListener needLoginListener;
    private static final Map<String, String> accounts = new HashMap<>();
    private static User currentUser;
    private static final Map<Long, Home> homes = new LinkedHashMap<>();
    private static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private static final Map<String, Long> deviceHome = new HashMap<>();
    private static final Map<String, Long> tokens = new HashMap<>();
    private static long lastMemberId;
    private static long lastHomeId;
    private static long lastToken;

    private static final class Home {
        final long id;
        final List<MemberBean> members = new ArrayList<>();
        final List<String> deviceIds = new ArrayList<>();

        Home(long id) {
            this.id = id;
        }

        HomeBean bean() {
            return new HomeBean(id, deviceIds);
        }
    }

    public static void init(Application app) {
        TuyaSdk.init(app);
        application = app;
    }

    /** Kept, never called: the stand-in has no server session that could expire. */
    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new HomeImpl(homeId);
    }

    public static ITuyaHomeMember getMemberInstance() {
        return MEMBERS;
    }

    public static ITuyaHomeDeviceShare getDeviceShareInstance() {
        return SHARE;
    }

    public static IHomeCacheManager getDataInstance() {
        return DATA;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new DeviceImpl(devId);
    }

    public static ITuyaDeviceActivator getActivatorInstance() {
        return ACTIVATOR;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Caller holds LOCK. */
    private static Home home(long homeId) {
        Home h = homes.get(homeId);
        if (h == null) {
            h = new Home(homeId);
            homes.put(homeId, h);
        }
        return h;
    }

    /** Caller holds LOCK. */
    private static MemberBean findMember(Home h, String account) {
        for (MemberBean m : h.members) {
            if (account != null && account.equals(m.getAccount())) return m;
        }
        return null;
    }

    // ---- account ----

    private static final ITuyaUser USER = new ITuyaUser() {
        @Override
        public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
            final User user;
            synchronized (LOCK) {
                String known = accounts.get(uid);
                if (uid == null || uid.isEmpty() || (known != null && !known.equals(passwd))) {
                    user = null;
                } else {
                    accounts.put(uid, passwd);
                    currentUser = new User(uid, uid, countryCode);
                    user = currentUser;
                }
            }
            if (user == null) {
                post(() -> callback.onError("USER_PASSWD_WRONG", "uid or password does not match the registered account"));
            } else {
                post(() -> callback.onSuccess(user));
            }
        }

        @Override
        public void logout(ILogoutCallback callback) {
            synchronized (LOCK) {
                currentUser = null;
            }
            post(callback::onSuccess);
        }

        @Override
        public User getUser() {
            synchronized (LOCK) {
                return currentUser;
            }
        }
    };

    // ---- homes ----

    private static final ITuyaHomeManager HOME_MANAGER = new ITuyaHomeManager() {
        @Override
        public void queryHomeList(ITuyaGetHomeListCallback callback) {
            List<HomeBean> list = new ArrayList<>();
            synchronized (LOCK) {
                for (Home h : homes.values()) list.add(h.bean());
            }
            post(() -> callback.onSuccess(list));
        }

        /** A new empty home with an id no home holds yet; the name, place and rooms are not kept. */
        @Override
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               ITuyaHomeResultCallback callback) {
            HomeBean bean;
            synchronized (LOCK) {
                long id = ++lastHomeId;
                while (homes.containsKey(id)) id = ++lastHomeId;
                bean = home(id).bean();
            }
            post(() -> callback.onSuccess(bean));
        }
    };

    private static final class HomeImpl implements ITuyaHome {
        private final long homeId;

        HomeImpl(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            HomeBean bean;
            synchronized (LOCK) {
                bean = home(homeId).bean();
            }
            post(() -> callback.onSuccess(bean));
        }

        /** Forgets the home, its members and the devices paired into it. An unknown home is already gone. */
        @Override
        public void dismissHome(IResultCallback callback) {
            synchronized (LOCK) {
                Home h = homes.remove(homeId);
                if (h != null) {
                    for (String devId : h.deviceIds) {
                        devices.remove(devId);
                        deviceHome.remove(devId);
                    }
                }
            }
            post(callback::onSuccess);
        }
    }

    // ---- members and sharing ----

    /** Adds the account to the home; null when it is a member already. Caller holds LOCK. */
    private static MemberBean addMemberLocked(long homeId, String nickName, String account, int role) {
        Home h = home(homeId);
        if (findMember(h, account) != null) return null;
        MemberBean m = new MemberBean(++lastMemberId, homeId, nickName, account, role);
        h.members.add(m);
        return m;
    }

    private static final ITuyaHomeMember MEMBERS = new ITuyaHomeMember() {
        @Override
        public void addMember(MemberWrapperBean wrapper, ITuyaDataCallback<MemberBean> callback) {
            MemberBean m;
            synchronized (LOCK) {
                m = addMemberLocked(wrapper.getHomeId(), wrapper.getNickName(), wrapper.getAccount(), wrapper.getRole());
            }
            if (m == null) {
                post(() -> callback.onError("USER_IS_IN_FAMILY_GROUP", "the account is already a member of this home"));
            } else {
                post(() -> callback.onSuccess(m));
            }
        }

        @Override
        public void addMember(long homeId, String countryCode, String nickName, String account, boolean autoAccept,
                              ITuyaMemberResultCallback callback) {
            MemberBean m;
            synchronized (LOCK) {
                m = addMemberLocked(homeId, nickName, account, 0);
            }
            if (m == null) {
                post(() -> callback.onError("USER_IS_IN_FAMILY_GROUP", "the account is already a member of this home"));
            } else {
                post(() -> callback.onSuccess(m));
            }
        }

        @Override
        public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
            List<MemberBean> list = new ArrayList<>();
            synchronized (LOCK) {
                Home h = homes.get(homeId);
                if (h != null) list.addAll(h.members);
            }
            post(() -> callback.onSuccess(list));
        }

        @Override
        public void removeMember(long memberId, IResultCallback callback) {
            boolean removed = false;
            synchronized (LOCK) {
                for (Home h : homes.values()) {
                    for (Iterator<MemberBean> it = h.members.iterator(); it.hasNext(); ) {
                        if (it.next().getMemberId() == memberId) {
                            it.remove();
                            removed = true;
                        }
                    }
                }
            }
            if (removed) {
                post(callback::onSuccess);
            } else {
                post(() -> callback.onError("MEMBER_NOT_EXIST", "no member with id " + memberId));
            }
        }
    };

    /** Sharing makes the account a member of the home (if it is not one yet). */
    private static final ITuyaHomeDeviceShare SHARE = (homeId, countryCode, userAccount, devIds, callback) -> {
        SharedUserInfoBean bean;
        synchronized (LOCK) {
            MemberBean m = addMemberLocked(homeId, userAccount, userAccount, 0);
            if (m == null) m = findMember(home(homeId), userAccount);
            bean = new SharedUserInfoBean(m.getMemberId(), userAccount);
        }
        post(() -> callback.onSuccess(bean));
    };

    // ---- devices ----

    private static final IHomeCacheManager DATA = devId -> {
        synchronized (LOCK) {
            return devices.get(devId);
        }
    };

    private static final class DeviceImpl implements ITuyaDevice {
        private final String devId;

        DeviceImpl(String devId) {
            this.devId = devId;
        }

        /** Forgets the device. Removing a device the stand-in does not hold succeeds too. */
        @Override
        public void removeDevice(IResultCallback callback) {
            synchronized (LOCK) {
                devices.remove(devId);
                Long homeId = deviceHome.remove(devId);
                Home h = homeId == null ? null : homes.get(homeId);
                if (h != null) h.deviceIds.remove(devId);
            }
            post(callback::onSuccess);
        }

        @Override
        public void onDestroy() {
            // Nothing is held per instance.
        }
    }

    // ---- pairing ----

    /**
     * Holds the device that waits on this SSID for this kind of pairing (one per SSID and kind) in
     * the home the token was issued for, and it joins that Wi-Fi. Null when that device is held by
     * another home.
     */
    private static DeviceBean pair(String token, String ssid, String ui) {
        // Unlike the real SDK, which reports the device that actually answered, this uuid depends
        // only on the SSID and the pairing kind. Pairing the same SSID and kind again gives the
        // same device. The devId is "vdev" plus the first 18 hex digits of that uuid, 22
        // characters in all.
        String uuid = UUID.nameUUIDFromBytes((ssid + "\n" + ui).getBytes(StandardCharsets.UTF_8)).toString();
        String devId = "vdev" + uuid.replace("-", "").substring(0, 18);
        DeviceBean bean = new DeviceBean(devId, uuid, ui, new HashMap<>());
        synchronized (LOCK) {
            Long homeId = tokens.get(token);
            Long holder = deviceHome.get(devId);
            if (holder != null && !holder.equals(homeId)) return null;
            devices.put(devId, bean);
            if (homeId != null) {
                deviceHome.put(devId, homeId);
                Home h = home(homeId);
                if (!h.deviceIds.contains(devId)) h.deviceIds.add(devId);
            }
        }
        DeviceStandIn mqtt = DeviceStandIn.running();
        if (mqtt != null) mqtt.serve(uuid, ssid);
        return bean;
    }

    private static final ITuyaDeviceActivator ACTIVATOR = new ITuyaDeviceActivator() {
        /** Always answers with a new token for the home (the app retries a failure without end). */
        @Override
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
            String token;
            synchronized (LOCK) {
                home(homeId);
                // The token is built here rather than issued by the cloud. The counter is shared
                // by all homes, so after two earlier tokens, home 7 gets "tk7x3".
                token = "tk" + homeId + "x" + (++lastToken);
                tokens.put(token, homeId);
            }
            post(() -> callback.onSuccess(token));
        }

        @Override
        public ITuyaActivator newActivator(ActivatorBuilder builder) {
            return new WifiActivator(builder);
        }

        @Override
        public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
            return new WifiActivator(builder);
        }

        @Override
        public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
            return new CameraActivator(builder);
        }
    };

    /** Runs one pairing: after the delay the device is held and handed to onFound. */
    private abstract static class PairingJob {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long delayMs;
        private Runnable pending;
        private boolean done;
        private boolean destroyed;

        PairingJob(long timeOutSec) {
            // Here the time-out only shortens the wait, whereas the real SDK ends a pairing that
            // outlasts it with an error. A time-out of 3 s gives 3000 ms; 100 s, 0 or a negative
            // value gives 5000 ms.
            delayMs = timeOutSec > 0 ? Math.min(PAIRING_DELAY_MS, timeOutSec * 1000) : PAIRING_DELAY_MS;
        }

        abstract void onFound();

        void begin() {
            if (pending != null || done || destroyed) return;
            pending = () -> {
                pending = null;
                done = true;
                onFound();
            };
            handler.postDelayed(pending, delayMs);
        }

        void cancel(boolean destroy) {
            if (pending != null) handler.removeCallbacks(pending);
            pending = null;
            destroyed |= destroy;
        }
    }

    private static final class WifiActivator extends PairingJob implements ITuyaActivator {
        private final ActivatorBuilder b;

        WifiActivator(ActivatorBuilder b) {
            super(b.getTimeOut());
            this.b = b;
        }

        @Override
        void onFound() {
            DeviceBean bean = pair(b.getToken(), b.getSsid(), String.valueOf(b.getActivatorModel()));
            ITuyaSmartActivatorListener l = b.getListener();
            if (l != null && bean == null) l.onError(BOUND_ELSEWHERE, "The device is bound to another home.");
            else if (l != null) l.onActiveSuccess(bean);
        }

        @Override
        public void start() {
            begin();
        }

        @Override
        public void onDestroy() {
            cancel(true);
        }
    }

    private static final class CameraActivator extends PairingJob implements ITuyaCameraDevActivator {
        private final TuyaCameraActivatorBuilder b;

        CameraActivator(TuyaCameraActivatorBuilder b) {
            super(b.getTimeOut());
            this.b = b;
        }

        @Override
        void onFound() {
            DeviceBean bean = pair(b.getToken(), b.getSsid(), "QR");
            ITuyaSmartCameraActivatorListener l = b.getListener();
            if (l != null && bean == null) l.onError(BOUND_ELSEWHERE, "The device is bound to another home.");
            else if (l != null) l.onActiveSuccess(bean);
        }

        /** The QR text carries the Wi-Fi name, password and token the camera needs. */
        @Override
        public void createQRCode() {
            String qr;
            try {
                qr = new JSONObject().put("s", b.getSsid()).put("p", b.getPassword()).put("t", b.getToken()).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ITuyaSmartCameraActivatorListener l = b.getListener();
            if (l != null) post(() -> l.onQRCodeSuccess(qr));
        }

        @Override
        public void start() {
            begin();
        }

        @Override
        public void stop() {
            cancel(false);
        }

        @Override
        public void onDestroy() {
            cancel(true);
        }
    }
}
