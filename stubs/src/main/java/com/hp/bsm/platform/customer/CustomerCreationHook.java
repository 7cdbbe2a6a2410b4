// Stand-in for the hosting platform's hook, called when a customer (tenant) is created, and to
// undo that when the creation fails.
package com.hp.bsm.platform.customer;

public interface CustomerCreationHook {

    void onCreate(int customerId, String customerName) throws Exception;

    void rollback(int customerId, String customerName);
}
