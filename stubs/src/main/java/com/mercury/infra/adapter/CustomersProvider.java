// Stand-in for the hosting platform's customer (tenant) registry: the customers are held in
// memory and filled by whoever starts the program (addCustomer).
package com.mercury.infra.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomersProvider {

    private final Map<Integer, String> m_customers = new LinkedHashMap<Integer, String>();

    public synchronized void addCustomer(int customerId, String name) {
        m_customers.put(customerId, name);
    }

    /** Customer names by id, a copy. */
    public synchronized Map<Integer, String> getCustomers() {
        return new LinkedHashMap<Integer, String>(m_customers);
    }
}
