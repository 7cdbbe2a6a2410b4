package com.hp.opr.common.util;

import com.mercury.am.platform.controller.LocatorJMXFacade;
import com.mercury.am.platform.controller.Server;
import com.mercury.am.platform.controller.Service;
import com.mercury.am.platform.controller.ServiceDescriptor;
import com.mercury.am.platform.controller.ServiceLocator;

/**
 * ServiceLocator wrapper around the getActiveLocationOf() API.
 * Wraps the single (instance) ServiceLocator. Using the wrapper we check for a null
 * return (the error return) and return a null value or the host name.<br>
 * <br>
 * The singleton pattern is used as the wrapper is stateless.
 * 
 */
public final class ServiceLocatorWrapperImpl implements ServiceLocatorWrapper{

    /**
     * Created eagerly at class load and never reassigned; the wrapper holds no state, so one
     * instance is shared by all threads.
     */
    private static ServiceLocatorWrapperImpl s_instance = new ServiceLocatorWrapperImpl();

    // Prevent creations
    private ServiceLocatorWrapperImpl() {
        super();
    }

    /**
     * Return singleton instance.
     * @return A ServiceLocatorWrapper instance (implementation).
     */
    public static ServiceLocatorWrapperImpl getInstance() {
        return s_instance;
    }

    /* (non-Javadoc)
     * 
     * @see com.hp.opr.common.util.ServiceLocatorWrapper#getHostnameOfServiceProvider(com.mercury.am.platform.controller.Service)
     */
    public String getHostnameOfServiceProvider(Service service) {

        ServiceDescriptor descriptor =
            ServiceDescriptor.getDescriptor(service, 1);
        // The facade is fetched on every call rather than cached.
        ServiceLocator locator = LocatorJMXFacade.getFacade();
        Server server = locator.getActiveLocationOf(descriptor);
        String hostName = null;
        // No active server yields null, so callers must handle a null host name.
        if (server != null) {
            hostName = server.getName();
        }

        return hostName;
    }
}
