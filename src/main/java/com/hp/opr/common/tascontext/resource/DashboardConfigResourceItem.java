package com.hp.opr.common.tascontext.resource;

import com.hp.opr.common.tascontext.OprMgmtAuthorizationContext;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.Operation;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.TopazOperation;

import java.util.Locale;

/**
 * Resource type for the event dashboard, with VIEW as its only operation. An item may sit under an
 * item of this same type, which changes its label.
 */
public class DashboardConfigResourceItem extends TasResourceItem {

    /**
     * Changing this value breaks deserialization of instances serialized under the old value.
     */
    private static final long serialVersionUID = -594165798732744513L;

    public static final String RESOURCE_KEY = "OPRMGMT_EVENT_DASHBOARD";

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
    public DashboardConfigResourceItem(FullyQualifiedResourceId parentPID,
            ResourceId resourceId, String name) {
        super(parentPID, resourceId, name);
    }

    /**
     * Determine if an FullyQualifiedResourceId is for this resource type.
     * 
     * @param fQRId
     *            the resource id to check.
     * @return true if instance of this resource type.
     */
    public static boolean isDashboardConfigItem(FullyQualifiedResourceId fQRId) {
        // Type-string match only, case-sensitive. A null fQRId throws NullPointerException.
        return fQRId.getResourceId().getResourceType().equals(RESOURCE_KEY);
    }

    /**
     * Obtain a ResourceItem to represent this resource type.
     * 
     * @param parentInstance
     *            the parent fully qualified resource id of this resource.
     * @param locale
     *            the locale to use for the returned query bundle.
     * @return a ResourceItem which represents this ResourceType
     */
    public static TasResourceItem resourceType(
            FullyQualifiedResourceId parentInstance, Locale locale) {

        // Under a parent of this same type, the label key becomes
        // "OPRMGMT_EVENT_DASHBOARD_CONTENT". Otherwise the plain key is used. The type key stays
        // RESOURCE_KEY in both branches.
        if (isDashboardConfigItem(parentInstance)) {
            return TasResourceItem.resourceType(parentInstance, RESOURCE_KEY,
                    OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY
                            + "_CONTENT", locale));
        } else {
            return TasResourceItem.resourceType(parentInstance, RESOURCE_KEY,
                    OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY,
                            locale));
        }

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
     * @return a DashboardConfigResourceItem reflecting the resource id and name.
     */
    public static DashboardConfigResourceItem resourceInstance(
            FullyQualifiedResourceId resourceType, Object id, String name) {
        // The parent path of the given type id becomes the new item's parent. The id is paired
        // with RESOURCE_KEY, and the name is used as given.
        return new DashboardConfigResourceItem(resourceType.getParentPath(),
                new ResourceId(id, RESOURCE_KEY), name);
    }
}
