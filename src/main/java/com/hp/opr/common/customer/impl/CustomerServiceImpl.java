/*
 * Reads customer ids from the platform's CustomersProvider, returning the keys of its id-to-name
 * map.
 */
package com.hp.opr.common.customer.impl;

import com.hp.opr.common.customer.ICustomerService;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.infra.adapter.CustomersFactory;
import com.mercury.infra.adapter.CustomersProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomerServiceImpl implements ICustomerService {

    private static final Logger s_log = Logger.get(CustomerServiceImpl.class);

    private CustomersProvider m_customerProvider = null;

    @Override
    public Set<Integer> getCustomerIds() {
        // The provider is fetched from CustomersFactory on the first call and reused on later
        // calls.
        if (m_customerProvider == null) {
            m_customerProvider = CustomersFactory.getCustomersProvider();
        }
        Map<Integer, String> customers = null;
        // Any failure is logged and passed on to the caller, so an error is not mistaken for
        // having no customers.
        try {
            customers = m_customerProvider.getCustomers();
        } catch (Exception e) {
            s_log.error(e, "Error retrieving customers");
            throw new IllegalStateException("Error retrieving customers", e);
        }
        // A null map yields a fresh empty set. Otherwise the map's keySet view is returned rather
        // than a copy, so it reflects later changes to that map.
        return customers == null ? new HashSet<Integer>() : customers.keySet();
    }
}
