// Stand-in for the hosting platform's authorization context: a named context, registered with the
// platform's authorization framework, that hands out the integration adapter building its
// resource tree.
package com.mercury.security.authorization.integration;

import java.io.Serializable;
import java.util.Locale;

public abstract class AuthorizationContext implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract String getAuthorizationContextName();

    public abstract String getResourceBundleBaseName();

    public abstract IntegrationAdapter getIntegrationAdapter();

    public abstract String getPresentationString();

    public abstract boolean isLocalized();

    /** The context is known by its context name. */
    public String getName() {
        return getAuthorizationContextName();
    }

    /** The locale of this process; the framework here serves one locale. */
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
