/*
 * Parent-relationship states mapped to and from ExtendedBooleanFilterType in the same way as the
 * OwnedInOM states: YES gives HAS_PARENTS, NO gives HAS_NO_PARENTS and NOTFILTERED gives both.
 */
package com.hp.opr.common.model.filters;

import java.util.Arrays;
import java.util.List;

/**
 * Enum type used to support filtering of events by their relationship
 * to a parent.
 */
public enum ParentRelationshipFilterType {
    HAS_PARENTS, HAS_NO_PARENTS;

    public static ParentRelationshipFilterType[] toArray(ExtendedBooleanFilterType ft) {
        ParentRelationshipFilterType[] filterTypes;
        switch(ft) {
            case YES:
                filterTypes = new ParentRelationshipFilterType[] { HAS_PARENTS };
                break;
            case NO:
                filterTypes = new ParentRelationshipFilterType[] { HAS_NO_PARENTS };
                break;
            case NOTFILTERED:
                filterTypes = new ParentRelationshipFilterType[] { HAS_PARENTS, HAS_NO_PARENTS };
                break;
            default:
                filterTypes = new ParentRelationshipFilterType[0];
        }
        return filterTypes;
    }

    public static List<ParentRelationshipFilterType> toList(ExtendedBooleanFilterType ft) {
        // Arrays.asList wraps the array in a fixed-size list, so add or remove on the result
        // throws UnsupportedOperationException.
        return Arrays.asList(toArray(ft));
    }

    public static ExtendedBooleanFilterType toExtendedBoolean(List<ParentRelationshipFilterType> filterTypes) {
        ExtendedBooleanFilterType ret;

        // Example: [HAS_NO_PARENTS] has size 1 and lacks HAS_PARENTS, so it gives NO;
        // [HAS_PARENTS, HAS_NO_PARENTS] has size 2, equal to the constant count, so it gives
        // NOTFILTERED.
        if (filterTypes.size() == values().length)
            ret = ExtendedBooleanFilterType.NOTFILTERED;
        else if (filterTypes.contains(HAS_PARENTS))
            ret = ExtendedBooleanFilterType.YES;
        else
            ret = ExtendedBooleanFilterType.NO;

        return ret;
    }
}
