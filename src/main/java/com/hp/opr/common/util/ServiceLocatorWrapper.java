package com.hp.opr.common.util;

import com.mercury.am.platform.controller.Service;

/**
 * ServiceLocatorWrapperImpl is the platform-backed implementation; callers depend on this
 * interface instead.
 */
public interface ServiceLocatorWrapper {

    /**
     * Get the host name of the machine where the given service is provided.
     * 
     * @param service The service.
     * @return The host name of the machine where the service is provided.
     */
    String getHostnameOfServiceProvider(Service service);
}
