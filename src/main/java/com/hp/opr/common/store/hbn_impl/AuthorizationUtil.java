/*
 * Adds an event-visibility restriction, built from EventPermissions, to a Criteria, a
 * DetachedCriteria or an HQL query builder. An event passes if it is assigned to the user, or to
 * one of the user's groups when there are any, or if its category meets the category rule.
 * getDecoration builds this logic as Criterion objects and decorateQuery builds the same logic as
 * HQL text with named parameters.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.security.EventPermissions;
import com.hp.opr.common.store.event.StoreEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public final class AuthorizationUtil {

    private AuthorizationUtil() {
    }

    /**
     * Treats null the same as an empty collection.
     */
    private static boolean isNotEmpty(Collection<?> c) {

        if (c != null) {
            return !c.isEmpty();
        }
        return false;
    }

    /**
     * Both overloads add the same restriction and return true in every case.
     */
    static boolean decorateCriteria(EventPermissions permDetails, Criteria criteria) {
        boolean matchedEvents = true;
        Criterion permCriterion = getDecoration(permDetails);

        criteria.add(permCriterion);

        return matchedEvents;

    }

    static boolean decorateCriteria(EventPermissions permDetails, DetachedCriteria criteria) {
        boolean matchedEvents = true;
        Criterion permCriterion = getDecoration(permDetails);

        criteria.add(permCriterion);

        return matchedEvents;

    }

    /**
     * Example: user 7 in groups [G1], allowed to view the default category, denied categories [X].
     * The result is (assignedUserId = 7 or assignedGroupId in (G1)) or (category not in (X) or
     * category is null).
     */
    private static Criterion getDecoration(EventPermissions permDetails) {
        Criterion assignedToUsersGroup = null;
        Criterion assignedToUser = null;
        Criterion assigned = null;

        // The group criterion is created even for an empty membership list, but it is combined in
        // only when memberships are non-empty.
        assignedToUsersGroup = Restrictions.in(StoreEvent.ASSIGNED_GROUP_ID, permDetails.getGroupMemberships());
        assignedToUser = Restrictions.eq(StoreEvent.ASSIGNED_USER_ID, permDetails.getUserid());

        if (isNotEmpty(permDetails.getGroupMemberships())) {

            assigned = Restrictions.or(assignedToUser, assignedToUsersGroup);
        } else {
            assigned = assignedToUser;
        }

        Criterion catPermissions = null;

        // With default-category view and a non-empty deny list, events whose category is outside
        // the list, or who have no category, pass the category rule.
        if (permDetails.canViewDefaultCategory() && permDetails.getNotPermittedCategories() != null
                && isNotEmpty(permDetails.getNotPermittedCategories())) {
            catPermissions = Restrictions.or(Restrictions.not(Restrictions.in(StoreEvent.CATEGORY, permDetails.getNotPermittedCategories())), 
                            Restrictions.isNull(StoreEvent.CATEGORY));
        } else if (!permDetails.canViewDefaultCategory() && permDetails.getPermittedCategories() != null
                && isNotEmpty(permDetails.getPermittedCategories())) {

            // Without default-category view, only events whose category is in a non-empty allow
            // list pass; events with no category do not.
            catPermissions = Restrictions.in(StoreEvent.CATEGORY, permDetails.getPermittedCategories());

        } else if (permDetails.canViewDefaultCategory()) {
            // view all categories, similar to no restrictions on category
            catPermissions = Restrictions.or (Restrictions.like(StoreEvent.CATEGORY, "%%"), Restrictions.isNull(StoreEvent.CATEGORY)); 
        }

        // The remaining branch, default-category view with no deny list, uses like '%%' or null,
        // which matches every category value including none. If no branch matched, because the
        // user lacks default-category view and has no permitted categories, only the assignment
        // rule grants visibility.
        Criterion result = null;
        if (catPermissions != null) {

            result = Restrictions.or(assigned, catPermissions);
        } else {
            result = assigned;
        }

        return result;
    }

    /**
     * Builds the same logic as getDecoration in HQL. The fragment starts with and, so the builder
     * must already hold a where clause with a condition. The parameter names groupMemberships,
     * usersIds, notPermittedCategories and permittedCategories must not clash with others in the
     * same query.
     */
    static boolean decorateQuery(EventPermissions permDetails, EventQueryBuilder builder) {
        boolean matchedEvents = true;
        Map<String, Object> params = new HashMap<String, Object>();
        String assignedQuery = null;
        String catPermissionQuery = null;
        String assignedToUserGroupQuery = " " + StoreEvent.ASSIGNED_GROUP_ID + " in( :groupMemberships ) ";
        params.put("groupMemberships", permDetails.getGroupMemberships());
        String assignedToUserQuery = " " + StoreEvent.ASSIGNED_USER_ID + " =  :usersIds ";
        params.put("usersIds", permDetails.getUserid());

        if (isNotEmpty(permDetails.getGroupMemberships())) {

            assignedQuery = " ( " + assignedToUserQuery + " or " + assignedToUserGroupQuery + " ) ";
        } else {
            assignedQuery = assignedToUserQuery;
        }

        if (permDetails.canViewDefaultCategory() && permDetails.getNotPermittedCategories() != null
                && isNotEmpty(permDetails.getNotPermittedCategories())) {

            catPermissionQuery = " ( not " + StoreEvent.CATEGORY + " in( :notPermittedCategories ) or "
                    + StoreEvent.CATEGORY + " is null ) ";
            params.put("notPermittedCategories", permDetails.getNotPermittedCategories());
        } else if (!permDetails.canViewDefaultCategory() && permDetails.getPermittedCategories() != null
                && isNotEmpty(permDetails.getPermittedCategories())) {

            catPermissionQuery = " " + StoreEvent.CATEGORY + " in( :permittedCategories )";
            params.put("permittedCategories", permDetails.getPermittedCategories());

        } else if (permDetails.canViewDefaultCategory()) {
            // view all categories. similar to no permission requirements
            catPermissionQuery = " ( " + StoreEvent.CATEGORY + " like '%%' or " + StoreEvent.CATEGORY + " is null ) ";
        }
        String query = null;
        if (catPermissionQuery != null) {

            query = " ( " + assignedQuery + " or " + catPermissionQuery + " ) ";
        } else {
            query = assignedQuery;
        }

        // Hands the text and its parameter values to the builder together.
        builder.appendToQuery(" and " + query, params);

        return matchedEvents;

    }
}
