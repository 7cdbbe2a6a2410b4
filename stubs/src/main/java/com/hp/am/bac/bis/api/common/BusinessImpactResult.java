// Stand-in for the answer of the platform's business impact service: the impact of each CI asked
// about.
package com.hp.am.bac.bis.api.common;

import java.util.HashMap;
import java.util.Map;

public final class BusinessImpactResult {

    private final Map<String, BusinessImpactValue> m_impacts = new HashMap<String, BusinessImpactValue>();

    public void setBusinessImpact(String ciId, BusinessImpactValue value) {
        m_impacts.put(ciId, value);
    }

    /** The impact of a CI asked about; null for a CI not asked about. */
    public BusinessImpactValue getBusinessImpact(String ciId) {
        return m_impacts.get(ciId);
    }
}
