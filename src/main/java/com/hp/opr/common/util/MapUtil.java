package com.hp.opr.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Null-safe handling of maps. Makes a null map become an empty map.
 */
public final class MapUtil {

    private MapUtil() {
        // No instances
    }

    /**
     * Return an empty map if the passed map is null. This enables null-safe
     * usage of the Map interface.
     * 
     * @param m A map that may, or may not be null.
     * @return The passed in map if it was non-null, otherwise the shared empty map.
     */
    @SuppressWarnings("unchecked")
    public static <T, S> Map<T, S> nullSafe(Map<T, S> m) {
        // The shared empty map is immutable, so putting into the result of a null argument throws
        // UnsupportedOperationException.
        return (m == null) ? Collections.EMPTY_MAP : m;
    }

    /**
     * Makes a clone of the given map, excluding the selected key
     * @param <T> generic type of key
     * @param <S> generic type of value
     * @param input the map to be "cloned minus key"
     * @param keyToRemove the key to be excluded
     * @return a new map without the given key
     */
    public static <T, S> Map<T, S> copyWithout(Map<T, S> input, T keyToRemove) {
        // A null input throws NullPointerException here. The copy is shallow and the input is left
        // untouched; removing an absent key is a no-op.
        Map<T, S> copy = new HashMap<T, S>(input);
        copy.remove(keyToRemove);
        return copy;
    }

    /**
     * Check if a map is non-null, and has at least one entry.
     * 
     * @param map A map.
     * @return True if map is non-null and non-empty, false otherwise.
     */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return (map != null && !map.isEmpty());
    }
}
