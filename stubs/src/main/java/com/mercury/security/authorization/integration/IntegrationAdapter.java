// Stand-in for the hosting platform's authorization integration adapter: the framework walks a
// context's resource tree through these methods, alternating resource instances and the resource
// types under them.
package com.mercury.security.authorization.integration;

import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.UIFullyQualifiedResourceId;

import java.io.Serializable;
import java.util.Locale;

public abstract class IntegrationAdapter implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final Locale locale;

    protected IntegrationAdapter(Locale locale) {
        this.locale = locale;
    }

    protected abstract UIFullyQualifiedResourceId getInstanceChild(FullyQualifiedResourceId resourceType, int index);

    protected abstract int getInstanceChildCount(FullyQualifiedResourceId resourceType);

    protected abstract UIFullyQualifiedResourceId getResourceTypeChild(UIFullyQualifiedResourceId resourceInstance,
            int index);

    protected abstract int getResourceTypeChildCount(UIFullyQualifiedResourceId resourceInstance);

    protected abstract boolean isInstanceLeaf(UIFullyQualifiedResourceId resourceInstance);

    protected abstract boolean isResourceTypeLeaf(FullyQualifiedResourceId resourceType);
}
