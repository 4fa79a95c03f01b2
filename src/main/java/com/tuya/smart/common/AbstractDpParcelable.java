/*
 * Holds data-point items keyed by integer id, an ordered list of those ids, raw byte-array entries
 * and an optional header, and moves them through an Android Parcel. writeFields writes type, ids,
 * items, header and raw entries, and the Parcel constructor reads them back in that same order.
 * The add and remove helpers keep the id list and the item map in step, and raw entries are
 * deduplicated by content rather than by array identity.
 */
package com.tuya.smart.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDpParcelable implements Parcelable {
    protected int type;

    /**
     * Ids are kept in first-insertion order without duplicates; addItem and removeItem keep this
     * list matching the keys of items.
     */
    final List<Integer> ids = new ArrayList<>();
    final Map<Integer, String> names = new LinkedHashMap<>();
    final Map<Integer, DpItem> items = new LinkedHashMap<>();
    final List<byte[]> rawEntries = new ArrayList<>();

    DpHeader header;

    public AbstractDpParcelable(int type) {
        this.type = type;
    }

    public abstract int getType();

    public abstract String getName();

    /**
     * Entries are compared with Arrays.equals because byte arrays inherit identity equals, so
     * List.indexOf would only find the very same array object; returns -1 when no entry matches.
     */
    private int indexOfRaw(byte[] target) {
        int i = 0;
        for(byte[] entry: rawEntries) {
            if(Arrays.equals(entry, target)) return i;
            i++;
        }
        return -1;
    }

    private boolean containsRaw(byte[] target) {
        for(byte[] entry: rawEntries) {
            if(Arrays.equals(entry, target)) return true;
        }
        return false;
    }

    /**
     * A Parcel carries no field names, so this order must match the reads in the Parcel
     * constructor; reordering either side would misread every later value.
     */
    protected final void writeFields(Parcel out, int flags) {
        out.writeInt(type);
        out.writeList(ids);
        out.writeMap(items);
        out.writeValue(header);
        out.writeList(rawEntries);
    }

    public DpItem getItem(int id) {
        return items.get(id);
    }

    public List<Integer> getIds() {
        return Collections.unmodifiableList(ids);
    }

    @Deprecated
    public Map<Integer, String> getNames() {
        return Collections.unmodifiableMap(names);
    }
    /**
     * Unlike the other getters this returns the live map, so changes made through it alter this
     * object's items without touching ids.
     */
    public Map<Integer, DpItem> getItems() {
        return items;
    }

    public List<byte[]> getRawEntries() {
        return Collections.unmodifiableList(rawEntries);
    }

    /**
     * Together with getNonMatchingEntries this splits rawEntries by RawEntryUtils.isMatching,
     * keeping the original order within each list.
     */
    public List<byte[]> getMatchingEntries() {
        List<byte[]> entries = new ArrayList<>();
        for (byte[] entry : rawEntries) {
            if (RawEntryUtils.isMatching(entry)) entries.add(entry);
        }

        return entries;
    }

    public boolean hasMatchingEntries(){
        for (byte[] entry : rawEntries) {
            if (RawEntryUtils.isMatching(entry)) return true;
        }

        return false;
    }

    public List<byte[]> getNonMatchingEntries() {
        List<byte[]> entries = new ArrayList<>();
        for (byte[] entry : rawEntries) {
            if (!RawEntryUtils.isMatching(entry)) entries.add(entry);
        }

        return entries;
    }

    public DpHeader getHeader() {
        return header;
    }

    AbstractDpParcelable() {}

    /**
     * Adding an id that is already present replaces its item but keeps its existing position in
     * ids.
     */
    protected void addItem(int id, DpItem item) {
        if (!this.ids.contains(id)) {
            this.ids.add(id);
        }
        this.items.put(id, item);
    }

    protected void removeItem(int id) {
        if (this.ids.contains(id)) {
            // Removing by index avoids List.remove(int) treating the id as a position: for ids [7,
            // 3], removeItem(3) finds index 1 and removes 3, while ids.remove(3) would be an
            // out-of-range position.
            int index = this.ids.indexOf(id);
            ids.remove(index);
        }
        this.items.remove(id);
    }

    /**
     * Null is ignored, and an array with the same bytes as an existing entry is not added a second
     * time.
     */
    protected void addRaw(byte[] target) {
        if (target == null) return;
        if (!containsRaw(target)) {
            rawEntries.add(target);
        }
    }

    protected void removeRaw(byte[] target) {
        if (target == null) return;

        int index = indexOfRaw(target);
        if (index > -1) {
            rawEntries.remove(index);
        }
    }

    @SuppressWarnings("unchecked")
    protected AbstractDpParcelable(Parcel source) {
        int rawType = source.readInt();

        // values in the short range are narrowed to a signed short
        if (rawType >= -32768 && rawType <= 32767) {
            type = (short) rawType;
        } else {
            type = rawType;
        }

        // readHashMap returns the items in hash order, so putAllSorted rebuilds items in ascending
        // id order.
        source.readList(ids, Integer.class.getClassLoader());
        HashMap<Integer, DpItem> itemsMap = source.readHashMap(DpItem.class.getClassLoader());
        putAllSorted(itemsMap);
        // If reading the header or the raw entries throws, the error is printed and the object
        // keeps whatever was read before it, so header may stay null and rawEntries may hold fewer
        // entries.
        try {
            header = (DpHeader) source.readValue(DpHeader.class.getClassLoader());
            source.readList(rawEntries, byte[].class.getClassLoader());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // copies the map into items ordered by ascending id
    private void putAllSorted(HashMap<Integer, DpItem> map) {
        Set<Integer> keySet = map.keySet();
        List<Integer> list1 = new ArrayList<>(keySet);
        // For keys {5, 1, 3} the loop inserts 1, 3, 5, so iterating items afterwards yields that
        // order.
        Collections.sort(list1);
        for (int k : list1) {
            items.put(k, map.get(k));
        }
    }
}
