package com.hp.opr.common.tascontext.resource;

import com.hp.opr.common.tascontext.OprMgmtAuthorizationContext;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.Operation;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.TopazOperation;

import java.util.Locale;

/**
 * Authorization resource type keyed by RESOURCE_KEY. Every id built by the factory methods below
 * carries that key as its type.
 */
public class AdminUIResourceItem extends TasResourceItem {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -6017118293719177274L;

    public static final String RESOURCE_KEY = "OPRMGMT_ADMINUI";

    /**
     * RESOURCE_KEY is a compile-time constant, so it is already set when this static field is
     * initialized, whatever the field order.
     */
    public static final Operation VIEW = TopazOperation.VIEW
            .getOperation(RESOURCE_KEY);

    /**
     * Constructor.
     * 
     * @param parentPID
     *            parent path for this resource.
     * @param resourceId
     *            id of this resource.
     * @param name
     *            name of this resource.
     */
    public AdminUIResourceItem(FullyQualifiedResourceId parentPID,
            ResourceId resourceId, String name) {
        super(parentPID, resourceId, name);
    }

    /**
     * Determine if an FullyQualifiedResourceId is for this resource type.
     * 
     * @param resourceType
     *            the resource id to check.
     * @return true if instance of this resource type.
     */
    public static boolean isAdminUI(FullyQualifiedResourceId resourceType) {
        // Matches on the type string only, case-sensitively, and ignores the instance id. A null
        // argument throws NullPointerException.
        return resourceType.getResourceId().getResourceType()
                .equals(RESOURCE_KEY);
    }

    /**
     * Obtain a ResourceItem to represent this resource type.
     * 
     * @param parent
     *            the parent fully qualified resource id of this resource.
     * @param locale
     *            the locale to use for the returned query bundle.
     * @return a ResourceItem which represents this ResourceType
     */
    public static TasResourceItem resourceType(
            FullyQualifiedResourceId parent, Locale locale) {
        return TasResourceItem.resourceType(parent, RESOURCE_KEY,
                OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY, locale));
    }

    /**
     * Reconstitute a real ResourceItem for this resource type.
     * 
     * @param resourceType
     *            the full resource id of this type.
     * @param id
     *            the id of the instance of this resource.
     * @param name
     *            the name of this instance.
     * @return a AdminUIResourceItem reflecting the resource id and name.
     */
    public static AdminUIResourceItem resourceInstance(
            FullyQualifiedResourceId resourceType, Object id, String name) {
        // The new item is placed under the parent path of the given type id, not under the type id
        // itself. Its id pairs the caller's id with RESOURCE_KEY.
        return new AdminUIResourceItem(resourceType.getParentPath(),
                new ResourceId(id, RESOURCE_KEY), name);
    }
}
