package com.hp.opr.common.customer;

import java.util.Set;

/**
 * Supplies the ids of the customers known to the system.
 */
public interface ICustomerService {

    /**
     * Returns the customer ids in system
     * 
     * @return the customer ids in system
     */
    public Set<Integer> getCustomerIds();

}
