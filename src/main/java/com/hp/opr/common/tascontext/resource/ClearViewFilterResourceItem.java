package com.hp.opr.common.tascontext.resource;

import com.hp.opr.common.tascontext.OprMgmtAuthorizationContext;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.Operation;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.TopazOperation;

import java.util.Locale;

/**
 * Resource with FULLCONTROL as its only operation. It is exposed as an attribute of a parent
 * instance and has no instance factory.
 */
public class ClearViewFilterResourceItem extends TasResourceItem {

    private static final long serialVersionUID = -5508950122247095192L;

    public static final String RESOURCE_KEY = "OPRMGMT_CLEAR_VIEW_FILTER";

    /**
     * RESOURCE_KEY is a compile-time constant, so it is set before this field is initialized.
     */
    public static final Operation FULLCONTROL = TopazOperation.FULL_CONTROL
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
    public ClearViewFilterResourceItem(FullyQualifiedResourceId parentPID,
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
    public static boolean isClearViewFilterItem(FullyQualifiedResourceId fQRId) {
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
    public static TasResourceItem attribute(
            FullyQualifiedResourceId parentInstance, Locale locale) {

        // The parent instance is used directly as the parent. The label comes from the message
        // under RESOURCE_KEY for the given locale.
        return TasResourceItem.attribute(parentInstance, RESOURCE_KEY,
                OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY, locale));

    }

}
