package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.filters.cfg.dsl.Expression;
import com.hp.opr.common.model.filters.cfg.dsl.Properties;

/**
 * The PredefinedFilters class provides access to all predefined filter expressions in OMi.
 * Each access to any of the filter expressions causes a new instantiation of its filter
 * expression.
 * 
 */
public final class PredefinedFilters {

    /**
     * Every method builds a new tree, so a caller may modify the result (for example, add mapped
     * attributes) without affecting other callers.
     */
    private PredefinedFilters() {
        // private constructor to avoid any instantiation
    }

    /**
     * returns the predefined filter expression that allows to find OMi event that are not
     * currently assigned to any group.
     * 
     * @return a filter expression that checks whether or not a event is assigned to a group 
     */
    public static FilterExpression notAssignedToAGroup() {
        // A negative group id means "no group", so -1 is unassigned and 0 counts as assigned. The
        // long literal matches the group id's value type.
        return Expression.filter(Properties.ASSIGNED_GROUP_ID.isSmallerThan(0L));
    }

    /**
     * returns the predefined filter expression that allows to find OMi event that are not
     * currently assigned to any user.
     * 
     * @return a filter expression that checks whether or not a event is assigned to a user
     */
    public static FilterExpression notAssignedToAUser() {
        // Same negative-means-unassigned rule as for groups, using an int literal for the user id.
        return Expression.filter(Properties.ASSIGNED_USER_ID.isSmallerThan(0));
    }

    /**
     * returns the predefined filter expression that allows to find OMi event that are
     * currently assigned to some group.
     * 
     * @return a filter expression that checks whether or not a event is assigned to a group
     */
    public static FilterExpression assignedToAGroup() {
         // The exact complement of notAssignedToAGroup: every id is either below 0 or at least 0.
         return Expression.filter(Properties.ASSIGNED_GROUP_ID.isGreaterThanOrEquals(0L));
    }

    /**
     * returns the predefined filter expression that allows to find OMi event that are
     * currently assigned to some user.
     * 
     * @return a filter expression that checks whether or not an event is assigned to a user
     */
    public static FilterExpression assignedToAUser() {
         return Expression.filter(Properties.ASSIGNED_USER_ID.isGreaterThanOrEquals(0));
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is assigned to one of our groups.
     * <p>
     * Besides this filter returns a constant map for virtual attribute
     * ASSIGNMENT_VALUE = MY_GROUP
     *
     * @return a filter expression that checks whether or not an event is
     * assigned to one of my groups.
     */
    public static FilterExpression assignedToMyGroups() {
        // The group id is matched against the variable holding the current user's group ids, so
        // the result depends on who evaluates it.
        FilterExpression expression = Expression.filter(
                Properties.ASSIGNED_GROUP_ID.isOneIn(PredefinedVariables.CURRENT_GROUP_IDS));
        // These attributes are set only on the returned root. When this expression is nested
        // inside another tree, it keeps them at its own level.
        expression.mapAttribute("ASSIGNMENT_VALUE", "MY_GROUP");
        expression.mapAttribute("VIRTUAL_TYPE", "assignment");
        return expression;
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event was assigned to us.
     *
     * @return a filter expression that checks whether or not an event was
     * assigned to current user.
     */
    public static FilterExpression assignedToMe() {
        FilterExpression expression = Expression.filter(
                Properties.ASSIGNED_USER_ID.isEqualTo(PredefinedVariables.CURRENT_USER_ID));
        expression.mapAttribute("ASSIGNMENT_VALUE", "ME");
        expression.mapAttribute("VIRTUAL_TYPE", "assignment");
        return expression;
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is assigned in Operations Management.
     *
     * @return a filter expression that checks whether or not an event is
     * assigned in Operations Management.
     */
    public static FilterExpression assignedInOm() {
        return Expression.filter(Properties.OWNED_IN_OM.isTrue());
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is assigned to any group or user in Operations
     * Management Interface.
     *
     * @return a filter expression that checks whether or not an event is
     * assigned to any group or user in Operations Management Interface.
     */
    public static FilterExpression isAssignedInOmi() {
        // Assigned to a user or to a group within OMi, ignoring ownership in OM.
        return Expression.filter(
                assignedToAUser(),
                Expression.or(assignedToAGroup()));
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is assigned to any group, user or in
     * Operations Management.
     *
     * @return a filter expression that checks whether or not an event is
     * assigned to any group, user or in Operations Management.
     */
    public static FilterExpression isAssigned() {
        // Adds OM ownership to isAssignedInOmi. notAssigned is the negation of this, term by term.
        return Expression.filter(
                isAssignedInOmi(),
                Expression.or(assignedInOm())
        );
    }

    /**
     * returns a predefined filter expression that we can use to check whether
     * an event is not assigned to me and my groups.
     *
     * @return a filter expression that we can use to find out whether an event
     * assigned to me nor my groups.
     */
    public static Not isNotAssignedToMeOrMyGroups() {
        // Nests assignedToMe and assignedToMyGroups, including their mapped attributes, under the
        // negation.
        return not(Expression.filter(
                assignedToMe(),
                Expression.or(assignedToMyGroups())));
    }

    /**
     * Negates the given filter expression.
     *
     * @param expression a filter expression that will be negated
     * @return a negated filter expression
     */
    public static Not not(FilterExpression expression) {
        return new Not(expression);
    }

    /**
     * returns a predefined filter expression that we can use to find out
     * whether an event is assigned to another user or group.
     *
     * @return a predefined filter expression that we can use to find out
     * whether an event is assigned to another user or group.
     */
    public static FilterExpression assignedToOthers() {
        // Assigned somewhere, but neither to the current user nor to any of that user's groups.
        FilterExpression expression = Expression.filter(
                isAssigned(),
                Expression.and(isNotAssignedToMeOrMyGroups()));
        expression.mapAttribute("ASSIGNMENT_VALUE", "OTHERS");
        expression.mapAttribute("VIRTUAL_TYPE", "assignment");
        return expression;
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is not assigned to any group or user in Operations
     * Management Interface.
     *
     * @return a filter expression that checks whether or not an event is
     * not assigned to any group or user in Operations Management Interface.
     */
    public static FilterExpression notAssignedInOmi() {
        // Both ids are below 0. This is the negation of isAssignedInOmi (not (a or b) equals not a
        // and not b).
        return Expression.filter(
                notAssignedToAUser(),
                Expression.and(notAssignedToAGroup()));
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is not assigned to any group, user or in
     * Operations Management.
     *
     * @return a filter expression that checks whether or not an event is
     * not assigned to any group, user or in Operations Management.
     */
    public static FilterExpression notAssigned() {
        // Adds the requirement that the event is not owned in OM, which makes this the complement
        // of isAssigned.
        FilterExpression expression = Expression.filter(
                notAssignedInOmi(),
                Expression.and(not(assignedInOm()))
        );
        expression.mapAttribute("ASSIGNMENT_VALUE", "UNASSIGNED");
        expression.mapAttribute("VIRTUAL_TYPE", "assignment");
        return expression;
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is assigned to user or assigned in Operations Management.
     *
     * @return a predefined filter expression that we can use to find out
     * whether an event is assigned to user or assigned in Operations Management.
     */
    public static FilterExpression assignedToAnyUser() {
        // For integer ids, "greater than -1" selects the same values as assignedToAUser's ">= 0".
        FilterExpression expression = Expression.filter(
                Properties.ASSIGNED_USER_ID.isGreaterThan(-1),
                Expression.or(
                        assignedInOm()
                ));
        expression.mapAttribute("VIRTUAL_TYPE", "user");
        return expression;
    }

    /**
     * returns the predefined filter expression that we can use to find out
     * whether an event is not assigned to user and not assigned in Operations Management.
     *
     * @return a predefined filter expression that we can use to find out
     * whether an event is not assigned to user and not assigned in Operations Management.
     */
    public static FilterExpression notAssignedToAnyUser() {
        // Requires the id to be below 0 and the event not owned in OM.
        FilterExpression expression = Expression.filter(
                Properties.ASSIGNED_USER_ID.isSmallerThan(0),
                Expression.and(
                        not(assignedInOm())
                )
        );
        expression.mapAttribute("VIRTUAL_TYPE", "user");
        return expression;
    }
}
