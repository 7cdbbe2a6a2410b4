// Stand-in for the hosting platform's access to its customer registry.
package com.mercury.infra.adapter;

public final class CustomersFactory {

    private static final CustomersProvider s_provider = new CustomersProvider();

    private CustomersFactory() {
    }

    public static CustomersProvider getCustomersProvider() {
        return s_provider;
    }
}
