/*
 * A single process-wide instance, created eagerly, keeps three in-memory maps: node states and
 * TuyaSigMeshBean objects keyed by uuid, and boolean flags keyed by uuid followed by a flag name.
 * Callers can set, reset, query or drop single flags, or drop every flag belonging to a uuid at
 * once.
 */
package com.tuya.smart.common;

import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SigMeshCacheManager {

    private HashMap<String, MeshNodeState> nodeStates = new HashMap<>(15);

    /**
     * Keys are the plain concatenation uuid + flag, so uuid "u1" with flag "ok" is stored under
     * "u1ok".
     */
    private HashMap<String, Boolean> pendingFlags = new HashMap<>(15);

    private HashMap<String, TuyaSigMeshBean> beans = new HashMap<>(15);

    private static final SigMeshCacheManager instance = new SigMeshCacheManager();

    private SigMeshCacheManager(){}

    public static SigMeshCacheManager getInstance(){
        return instance;
    }

    public MeshNodeState getNodeState(String uuid) {
        return nodeStates.get(uuid);
    }

    public TuyaSigMeshBean getBean(String uuid) {
        return beans.get(uuid);
    }

    public void removeBean(String uuid) {
        beans.remove(uuid);
    }

    /**
     * Matching keys are gathered into a separate list and removed afterwards, because removing
     * inside the entrySet loop would throw ConcurrentModificationException. Any key starting with
     * uuid is dropped, including keys of other uuids that begin with the same text.
     */
    public void removeFlagsWithPrefix(String uuid) {
        List<String> removeFlags = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : pendingFlags.entrySet()) {
            String keys = entry.getKey();
            if (keys.startsWith(uuid)) {
                removeFlags.add(keys);
            }
        }
        for (String keys : removeFlags) {
            pendingFlags.remove(keys);
        }
    }

    public void putNodeState(String uuid, MeshNodeState state) {
        nodeStates.put(uuid, state);
    }

    /**
     * This keeps the key with a false value, unlike removeFlag, which deletes the key; isFlagSet
     * returns false in both cases.
     */
    public void resetFlag(String uuid, String flag) {
        pendingFlags.put(uuid + flag, false);
    }

    public void removeFlag(String uuid, String flag) {
        pendingFlags.remove(uuid + flag);
    }

    public boolean isFlagSet(String uuid, String flag) {
        String key = uuid + flag;
        Boolean value = pendingFlags.get(key);
        // A missing key gives null, which is treated as false instead of being unboxed and
        // throwing NullPointerException.
        return value != null && value;
    }

    public void removeNodeState(String uuid) {
        nodeStates.remove(uuid);
    }

    public void clearFlags() {
        pendingFlags.clear();
    }

    public void putBean(String uuid, TuyaSigMeshBean bean) {
        beans.put(uuid, bean);
    }


    public void setFlag(String uuid, String flag) {
        pendingFlags.put(uuid + flag, true);
    }

}
