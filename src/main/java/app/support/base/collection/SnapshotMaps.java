package app.support.base.collection;

import java.util.HashMap;
import java.util.Map;

public class SnapshotMaps {
    /**
     * A copy to iterate over while the original map may change.
     */
    public static <K, V> Map<K, V> copyOf(Map<K, V> map) {
        // A shallow copy that shares its entries; a null map throws NullPointerException.
        return new HashMap<>(map);
    }
}
