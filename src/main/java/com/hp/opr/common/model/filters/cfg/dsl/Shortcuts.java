/*
 * Builds common assignment filters from typed properties and Expression combinators. Each call
 * assembles a new expression tree.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import static com.hp.opr.common.model.filters.cfg.dsl.Expression.*;
import static com.hp.opr.common.model.filters.cfg.dsl.Properties.*;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.PredefinedVariables;

/**
 * Provides the ability to refer to expression shortcuts instead of building them anew every time they are needed.
 */
public final class Shortcuts {
    private Shortcuts() {
    }

    /**
     * Matches events that are neither assigned in OMi nor owned in OM.
     * 
     * @return filter expression for unassigned events
     */
    public static FilterExpression unassigned() {
        // Builds And(user<0 AND group<0, Not(ownedInOm)); notAssignedInOmi here is this class's
        // own method.
        return filter(notAssignedInOmi(), and(not(property(OWNED_IN_OM).isTrue())));
    }

    public static FilterExpression assignedToMe() {
        return filter(property(ASSIGNED_USER_ID).isEqualTo(PredefinedVariables.CURRENT_USER_ID));
    }

    public static FilterExpression notAssignedToMe() {
        // Gives Not(Or(userId equals current user, groupId in current groups)), so the user is
        // matched on either of the two ids.
        return not(property(ASSIGNED_USER_ID).isEqualTo(PredefinedVariables.CURRENT_USER_ID),
                or(property(ASSIGNED_GROUP_ID).isOneIn(PredefinedVariables.CURRENT_GROUP_IDS)));
    }

    public static FilterExpression assignedToOthers() {
        return filter(isAssigned(), and(notAssignedToMe()));
    }

    /**
     * A negative id means no assignment. With user -1 and group 5, this is false, and
     * isAssignedInOmi is true.
     */
    public static FilterExpression notAssignedInOmi() {
        return filter(property(ASSIGNED_USER_ID).isSmallerThan(0), and(property(ASSIGNED_GROUP_ID).isSmallerThan(0L)));
    }

    public static FilterExpression isAssigned() {
        return filter(isAssignedInOmi(), or(property(OWNED_IN_OM).isTrue()));
    }

    /**
     * By De Morgan, this is the complement of notAssignedInOmi: at least one id is zero or more.
     */
    public static FilterExpression isAssignedInOmi() {
        return filter(property(ASSIGNED_USER_ID).isGreaterThanOrEquals(0), or(property(ASSIGNED_GROUP_ID).isGreaterThanOrEquals(0L)));
    }

    public static FilterExpression assignedToMyGroup() {
        return filter(property(ASSIGNED_GROUP_ID).isOneIn(PredefinedVariables.CURRENT_GROUP_IDS));
    }
}
