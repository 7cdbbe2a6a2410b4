package com.hp.opr.common.util;

import java.lang.reflect.Array;
import java.util.EnumSet;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * EnumHelper converts comma separated strings to Enum sets and arrays.
 *
 */
public final class EnumHelper {

    /**
     * Hide constructor since we do not want to create objects of this class.
     */
    private EnumHelper() {

    }
    /**
     * This function returns an EnumSet from a comma separated string.
     * @param <T> any class extending enum.
     * @param s a string of comma separated values.
     * @param enumType the enum class type.
     * @return an EnumSet containing all valid strings of s in upper case casted to the generic enum type T.
     */
    public static <T extends Enum<T>> EnumSet<T> asSet(final String s, final Class<T> enumType) {
        EnumSet<T> enumConstants = EnumSet.noneOf(enumType);
        // StringTokenizer skips empty fields between consecutive commas. An empty string yields an
        // empty set.
        StringTokenizer tokens = new StringTokenizer(s, ",");
        while (tokens.hasMoreTokens()) {
           // Trimmed and upper-cased, so " red ,Blue" matches RED and BLUE. This only works for
           // constants whose names are upper case.
           String token = tokens.nextToken().trim().toUpperCase(Locale.ROOT);
           if (!"".equals(token)) {
               // An unknown name throws IllegalArgumentException from Enum.valueOf. Duplicate
               // names collapse into one entry.
               enumConstants.add(Enum.valueOf(enumType, token));
           }
        }
        return enumConstants;
    }
    /**
     * This function returns an Array of enums from a comma separated string.
     * @param <T> any class extending enum.
     * @param s a string of comma separated values.
     * @param enumType the enum class type.
     * @return an Array containing all valid strings of s in upper case casted to the generic enum type T.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T[] asArray(final String s, final Class<T> enumType) {
        EnumSet<T> enumConstants = EnumHelper.asSet(s, enumType);
        // The array is sized exactly to the set and filled in ordinal order, which is EnumSet
        // iteration order.
        T[] enumArray = (T[]) Array.newInstance(enumType, enumConstants.size());
        enumArray = enumConstants.toArray(enumArray);
        return enumArray;
    }
}
