// Stand-in for the hosting platform's customer authorization resource, the type under the
// enterprise whose instances are the customers (tenants).
package com.mercury.topaz.security.authorization.engine.support.resources;

import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;

public class Customer extends TasResourceItem {

    private static final long serialVersionUID = 1L;

    static final String RESOURCE_TYPE = "Customer";

    public Customer(int customerId, String name) {
        super(Enterprise.ENTERPRISE, new ResourceId(Integer.valueOf(customerId), RESOURCE_TYPE), name);
    }

    public static TasResourceItem getCustomerType() {
        return resourceType(Enterprise.ENTERPRISE, RESOURCE_TYPE, RESOURCE_TYPE);
    }

    public static boolean isCustomer(FullyQualifiedResourceId id) {
        return RESOURCE_TYPE.equals(id.getResourceId().getResourceType());
    }
}
