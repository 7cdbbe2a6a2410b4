/*
 * Maps a three-way boolean filter choice to the child-relationship constants and back. YES and NO
 * each map to one constant, and NOTFILTERED maps to both.
 */
package com.hp.opr.common.model.filters;

import java.util.Arrays;
import java.util.List;

/**
 * A set of constants used to filter by child relationship.
 */
public enum ChildRelationshipFilterType {
    HAS_CHILDREN,
    HAS_NO_CHILDREN;

    /**
     * A null argument throws NullPointerException from the switch, and any unlisted constant
     * yields an empty array.
     */
    public static ChildRelationshipFilterType[] toArray(ExtendedBooleanFilterType ft) {
        ChildRelationshipFilterType[] ret;

        switch (ft) {
            case YES:
                ret = new ChildRelationshipFilterType[]{ChildRelationshipFilterType.HAS_CHILDREN };
                break;
            case NO:
                ret = new ChildRelationshipFilterType[]{ChildRelationshipFilterType.HAS_NO_CHILDREN };
                break;
            case NOTFILTERED:
                ret = new ChildRelationshipFilterType[]{
                        ChildRelationshipFilterType.HAS_CHILDREN,
                        ChildRelationshipFilterType.HAS_NO_CHILDREN
                };
                break;
            default:
                ret = new ChildRelationshipFilterType[0];
        }
        return ret;
    }

    /**
     * The list is fixed-size and backed by the array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<ChildRelationshipFilterType> toList(ExtendedBooleanFilterType ft) {
        return Arrays.asList(toArray(ft));
    }

    /**
     * Only a list holding neither constant gives NO here besides the HAS_NO_CHILDREN case, for
     * example a list of nulls.
     */
    public static ExtendedBooleanFilterType toExtendedBoolean(List<ChildRelationshipFilterType> l) {
        if (l.isEmpty()) {
            throw new IllegalArgumentException("An empty list cannot be converted to ExtendedBoolean.");
        }
        ExtendedBooleanFilterType ret;
        if (l.contains(HAS_CHILDREN) && (l.contains(HAS_NO_CHILDREN))) {
            ret = ExtendedBooleanFilterType.NOTFILTERED;
        } else if (l.contains(HAS_CHILDREN)) {
            ret = ExtendedBooleanFilterType.YES;
        } else {
            ret = ExtendedBooleanFilterType.NO;
        }
        return ret;
    }
}
