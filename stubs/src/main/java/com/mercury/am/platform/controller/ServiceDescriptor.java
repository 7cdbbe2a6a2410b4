// Stand-in for the hosting platform's description of a service to locate: the service and the
// number the caller gives with it.
package com.mercury.am.platform.controller;

public class ServiceDescriptor {

    private final Service m_service;
    private final int m_number;

    private ServiceDescriptor(Service service, int number) {
        m_service = service;
        m_number = number;
    }

    public static ServiceDescriptor getDescriptor(Service service, int number) {
        return new ServiceDescriptor(service, number);
    }

    @Override
    public String toString() {
        return m_service + "/" + m_number;
    }
}
