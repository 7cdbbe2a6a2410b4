// Stand-in for the hosting platform's service locator, which tells the server a service is
// active on (null when none).
package com.mercury.am.platform.controller;

public interface ServiceLocator {

    Server getActiveLocationOf(ServiceDescriptor descriptor);
}
