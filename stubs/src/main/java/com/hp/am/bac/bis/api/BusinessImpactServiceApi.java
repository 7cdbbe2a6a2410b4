// Stand-in for the platform's business impact service of one customer.
package com.hp.am.bac.bis.api;

import com.hp.am.bac.bis.api.common.BusinessImpactResult;
import com.hp.am.bac.bis.exceptions.BusinessImpactException;

import java.util.Set;

public interface BusinessImpactServiceApi {

    BusinessImpactResult getBusinessImpact(Set<String> ciIds) throws BusinessImpactException;
}
