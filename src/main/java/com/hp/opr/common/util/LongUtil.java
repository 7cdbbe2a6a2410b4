package com.hp.opr.common.util;

/**
 * A LongUtil.
 *
 */
public final class LongUtil {

    /**
     * Hidden constructor. To prevent instantiation by others.
     */
    private LongUtil() {

    }
    /**
     * Casts an object to a Long.
     *
     * Only casting of Numbers is supported,
     * since the functionality provided by this helper class is not possible for Object (e.g. HashMaps whos keytype
     * equals Object). Casting objects that are Numbers, immediately implies
     * converting them to a Long value.
     *
     *
     * @param o a given object. must be a subtype of Number
     * @return a long
     * @throws IllegalArgumentException if <code>o</code> is not a know subtype of Number.
     */
    public static Long toLong(final Object o) {
        if (o instanceof Short) {
            return ((Short) o).longValue();
        } else if (o instanceof Integer) {
            return ((Integer) o).longValue();
        } else if (o instanceof Long) {
            return (Long) o;
        } else if (o instanceof Float) {
            // Float and Double truncate toward zero, e.g. 2.9 gives 2 and -2.9 gives -2. NaN gives
            // 0, and out-of-range values clamp to Long.MIN_VALUE or Long.MAX_VALUE.
            return ((Float) o).longValue();
        } else if (o instanceof Double) {
            return ((Double) o).longValue();
        } else {
            // Byte, BigDecimal and other Number types are rejected here. A null o throws
            // NullPointerException from getClass() instead.
            throw new IllegalArgumentException("cannot convert " + o.getClass().getName() + " to long!");
        }
    }
}
