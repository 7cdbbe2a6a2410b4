package com.hp.opr.common.model.filters.ciref;

/**
 * Enum defining the possible filter types of a CI ref.
 *
 */
public enum CiRefFilterType {

    /**
     * Indicates whether the string matches the value of the object to filter.
     */
    EQUALS,

    /**
     * Indicates whether the value of the string is included in the string representation of the object to filter.
     */
    CONTAINS,

    /**
     * Indicates whether the string representation of the object to filter is empty.
     */
    ISEMPTY,

    /**
     * Constant names must stay as they are, because CiRefFilterSetting parses type strings with
     * valueOf.
     */
    NOTEQUALS,
    NOTCONTAINS,
    NOTISEMPTY,
    ISONEOF;

    /**
     * Returns the default filter type.
     *
     * @return The default filter type.
     */
    public static CiRefFilterType getDefault()
    {
        // Used by the CiRefFilterSetting constructors that take no filter type.
        return EQUALS;
    }

}
