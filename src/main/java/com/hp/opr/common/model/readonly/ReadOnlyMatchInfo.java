/*
 * Read-only record of which policy and condition an event matched, as returned by
 * ReadOnlyEvent.getMatchInfo.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.common.model.PolicyType;

public interface ReadOnlyMatchInfo {

    PolicyType getPolicyType();

    String getPolicyName();

    String getConditionId();

    String getConditionName();

}
