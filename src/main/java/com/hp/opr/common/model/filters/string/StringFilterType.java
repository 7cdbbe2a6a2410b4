/*
 * Lists the string filter kinds a setting can choose from, with EQUALS as the default.
 */
package com.hp.opr.common.model.filters.string;

/**
 * Enumeration for string filter types.
 */
public enum StringFilterType {

    EQUALS, CONTAINS, ISEMPTY, NOTEQUALS, NOTCONTAINS, NOTISEMPTY, ISONEOF, MATCHES, NOTMATCHES;

    public static StringFilterType getDefault() {
        return EQUALS;
    }

}
