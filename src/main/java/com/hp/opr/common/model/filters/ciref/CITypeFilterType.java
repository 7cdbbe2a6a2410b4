package com.hp.opr.common.model.filters.ciref;

public enum CITypeFilterType {

    /**
     * Indicates whether the structureType of the ConfigurationItem equals the filterValue
     */
    EQUALS,

    /**
     * Indicates whether the filterValue is the structureType or a derived StructureType
     */
    IS_DERIVED;

    /**
     * @param typeString The string representation of the filter type
     * @return The appropriate filter type enum
     * @throws IllegalArgumentException If the string cannot be converted to a CITypeFilterType
     */
    public static CITypeFilterType stringToCITypeFilterType(String typeString) {

        final CITypeFilterType type;
        // Case is ignored, so "Equals" and "ISDERIVED" are accepted. A null argument throws
        // NullPointerException, not IllegalArgumentException.
        if (typeString.equalsIgnoreCase("equals")) {
            type = EQUALS;
        } else if (typeString.equalsIgnoreCase("isderived")) {
            type = IS_DERIVED;
        } else {
            throw new IllegalArgumentException("Could not convert given string: \"" + typeString
                + "\" to CITypeFilterType.");
        }
        return type;
    }

}
