/*
 * Turns the static business impact API factory call into an instance method that returns an API
 * for one customer id.
 */
package com.hp.opr.common.eventpriority;

import com.hp.am.bac.bis.api.BusinessImpactApiFactory;
import com.hp.am.bac.bis.api.BusinessImpactServiceApi;

public class BisApiFactory
{

  public BusinessImpactServiceApi create(final int customerid)
  {
    return BusinessImpactApiFactory.create(customerid);
  }

}
