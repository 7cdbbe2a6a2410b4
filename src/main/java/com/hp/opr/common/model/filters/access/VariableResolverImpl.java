/*
 * Resolves the predefined filter variables for the user of the UserInfoProvider. The user id is
 * returned boxed as an Integer. For the group ids, the user id is first mapped to a login name in
 * the operators and groups cache, and that login is then mapped to its list of group ids, which is
 * returned as a Long array. Any other variable name throws.
 */
package com.hp.opr.common.model.filters.access;

import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.PredefinedVariables;
import com.hp.opr.common.model.filters.cfg.VariableResolutionException;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.web.UserInfoProvider;

import java.util.List;

/**
 * Resolves the predefined variables for the user of the UserInfoProvider: $current_user_id to the
 * user's id, $current_group_ids to the ids of the user's groups in the operators and groups cache.
 */
public class VariableResolverImpl implements VariableResolver {

    private final UserInfoProvider m_userInfoProvider;
    private final OperatorsWorkgroupsCache m_operatorsWorkgroupsCache;

    public VariableResolverImpl(UserInfoProvider userInfoProvider, OperatorsWorkgroupsCache operatorsWorkgroupsCache) {
        m_userInfoProvider = userInfoProvider;
        m_operatorsWorkgroupsCache = operatorsWorkgroupsCache;
    }

    public <T> T resolve(Argument<T> argument, Class<T> argumentType) {
        if (PredefinedVariables.CURRENT_USER_ID_NAME.equals(argument.getName())) {
            // argumentType.cast throws a ClassCastException unless the caller asks for Integer or
            // one of its supertypes.
            return argumentType.cast(Integer.valueOf(m_userInfoProvider.getUserId()));
        } else if (PredefinedVariables.CURRENT_GROUP_IDS_NAME.equals(argument.getName())) {
            String login = m_operatorsWorkgroupsCache.getOperatorLoginName(m_userInfoProvider.getUserId());
            List<Long> groupIds = m_operatorsWorkgroupsCache.getWorkgroupIdsForUser(login);
            // The array has one element for each id in the list, so a user with no groups gets an
            // empty array. The caller must ask for Long[] or a supertype.
            return argumentType.cast(groupIds.toArray(new Long[groupIds.size()]));
        }
        // The exception carries the requested type's simple name and the variable name.
        throw new VariableResolutionException("Cannot resolve " + argument, argumentType.getSimpleName(), argument.getName());
    }
}
