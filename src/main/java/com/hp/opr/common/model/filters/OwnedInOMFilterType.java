/*
 * Two OwnedInOM states converted to and from the three-way ExtendedBooleanFilterType: YES maps to
 * OWNED_IN_OM, NO to NOT_OWNED_IN_OM and NOTFILTERED to both.
 */
package com.hp.opr.common.model.filters;

import java.util.Arrays;
import java.util.List;

/**
 * Enum to represent the states of the &quot;OwnedInOM&quot; property.
 */
public enum OwnedInOMFilterType {
    OWNED_IN_OM, NOT_OWNED_IN_OM;

    public static OwnedInOMFilterType[] toArray(ExtendedBooleanFilterType ft) {
        OwnedInOMFilterType[] ret;
        switch (ft) {
            case YES:
                ret = new OwnedInOMFilterType[] { OWNED_IN_OM };
                break;
            case NO:
                ret = new OwnedInOMFilterType[] { NOT_OWNED_IN_OM };
                break;
            case NOTFILTERED:
                ret = new OwnedInOMFilterType[] { OWNED_IN_OM, NOT_OWNED_IN_OM };
                break;
            // Any other constant yields an empty array; a null ft throws NullPointerException at
            // the switch.
            default:
                ret = new OwnedInOMFilterType[0];
        }
        return ret;
    }

    public static List<OwnedInOMFilterType> toList(ExtendedBooleanFilterType ft) {
        return Arrays.asList(toArray(ft));
    }

    public static ExtendedBooleanFilterType toExtendedBoolean(List<OwnedInOMFilterType> types) {
        ExtendedBooleanFilterType ret;
        
        // Only the size is checked here, so a list holding OWNED_IN_OM twice also gives
        // NOTFILTERED; an empty list falls through to NO.
        if (types.size() == values().length) {
            ret = ExtendedBooleanFilterType.NOTFILTERED;
        } else if (types.contains(OWNED_IN_OM)) {
            ret = ExtendedBooleanFilterType.YES;
        } else {
            ret = ExtendedBooleanFilterType.NO;
        }
        return ret;
    }
}
