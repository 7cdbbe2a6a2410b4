/*
 * Serves a fixed set of customer ids given at construction; the same set object is returned
 * uncopied, so changes to it show through.
 */
package com.hp.opr.common.customer.impl;

import com.hp.opr.common.customer.ICustomerService;

import java.util.Set;

public class CustomerServiceImplForDev implements ICustomerService {

    private final Set<Integer> m_customerIds;

    public CustomerServiceImplForDev(Set<Integer> customerIds) {
        m_customerIds = customerIds;
    }

    @Override
    public Set<Integer> getCustomerIds() {
        return m_customerIds;
    }
}
