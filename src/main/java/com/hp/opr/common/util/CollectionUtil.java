package com.hp.opr.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Null-safe handling of collections.
 */
public final class CollectionUtil {

    private CollectionUtil() {
        // No instances
    }

    /**
     * Check if a collection is non-null, and has at least one element.
     * 
     * @param c A collection.
     * @return True if c is non-null and non-empty, false otherwise.
     */
    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /**
     * The shared empty list, typed by the given element class.
     * 
     * @param elementClass the class of the elements
     * @return an empty list; it is immutable, so adding to it throws
     *         UnsupportedOperationException.
     */
    public static <T> List<T> emptyListOf(Class<T> elementClass) {
        return Collections.<T>emptyList();
    }
}
