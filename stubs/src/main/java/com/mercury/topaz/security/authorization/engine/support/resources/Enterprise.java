// Stand-in for the hosting platform's root authorization resource, the enterprise.
package com.mercury.topaz.security.authorization.engine.support.resources;

import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;

public class Enterprise extends TasResourceItem {

    private static final long serialVersionUID = 1L;

    static final String RESOURCE_TYPE = "Enterprise";

    /** The one enterprise instance, root of every resource tree. */
    static final Enterprise ENTERPRISE = new Enterprise();

    private Enterprise() {
        super(null, new ResourceId(Integer.valueOf(0), RESOURCE_TYPE), RESOURCE_TYPE);
    }

    public static boolean isEnterprise(FullyQualifiedResourceId id) {
        return RESOURCE_TYPE.equals(id.getResourceId().getResourceType());
    }
}
