// Stand-in for the platform's business impact service: the impact of each CI is held in memory per
// customer, set by whoever starts the program; a CI with none set has no impact.
package com.hp.am.bac.bis.api;

import com.hp.am.bac.bis.api.common.BusinessImpactResult;
import com.hp.am.bac.bis.api.common.BusinessImpactValue;
import com.hp.am.bac.bis.exceptions.BusinessImpactException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BusinessImpactApiFactory {

    private static final Map<Integer, Map<String, BusinessImpactValue>> s_impacts = new HashMap<Integer, Map<String, BusinessImpactValue>>();

    private BusinessImpactApiFactory() {
    }

    public static synchronized void setBusinessImpact(int customerId, String ciId, BusinessImpactValue value) {
        Map<String, BusinessImpactValue> impacts = s_impacts.get(customerId);
        if (impacts == null) {
            impacts = new HashMap<String, BusinessImpactValue>();
            s_impacts.put(customerId, impacts);
        }
        impacts.put(ciId, value);
    }

    public static BusinessImpactServiceApi create(final int customerId) {
        return new BusinessImpactServiceApi() {
            @Override
            public BusinessImpactResult getBusinessImpact(Set<String> ciIds) throws BusinessImpactException {
                if (ciIds == null) {
                    throw new BusinessImpactException("no CIs given");
                }
                BusinessImpactResult result = new BusinessImpactResult();
                synchronized (BusinessImpactApiFactory.class) {
                    Map<String, BusinessImpactValue> impacts = s_impacts.get(customerId);
                    for (String ciId : ciIds) {
                        BusinessImpactValue value = impacts != null ? impacts.get(ciId) : null;
                        result.setBusinessImpact(ciId, value != null ? value : BusinessImpactValue.NoImpact);
                    }
                }
                return result;
            }
        };
    }
}
