package com.hp.opr.common.tascontext.resource;

import com.hp.opr.common.tascontext.OprMgmtAuthorizationContext;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.Operation;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.TopazOperation;

import java.util.Locale;

/**
 * Resource type with exactly one instance, which resourceInstance builds with a fixed id.
 */
public class OprMgmtResourceItem extends TasResourceItem {

    private static final long serialVersionUID = 7833300144198563371L;
    public static final String RESOURCE_KEY = "OPRMGMT";
    /**
     * Message key for the single instance's display name. RESOURCE_KEY labels the type instead.
     */
    public static final String RESOURCE_INSTANCE_KEY = "OPRMGMT.INSTANCE";

    public static final Operation VIEW = TopazOperation.VIEW
            .getOperation(RESOURCE_KEY);
    public static final Operation CHANGE = TopazOperation.CHANGE
            .getOperation(RESOURCE_KEY);

    /**
     * constructor.
     * 
     * @param parentPID
     *          parent path of this resource.
     * @param resourceId
     *          id of this resource.
     * @param name
     *          name of this resource.
     */
    public OprMgmtResourceItem(FullyQualifiedResourceId parentPID,
            ResourceId resourceId, String name) {
        super(parentPID, resourceId, name);

    }

    /**
     * Determine if an FullyQualifiedResourceId is for this resource type.
     * 
     * @param fQRId
     *          the resource id to check.
     * @return true if instance of this resource type.
     */
    public static boolean isOprMgmt(FullyQualifiedResourceId fQRId) {
        // Type-string match only, case-sensitive. A null fQRId throws NullPointerException.
        return fQRId.getResourceId().getResourceType().equals(RESOURCE_KEY);
    }

    /**
     * Type-level item labelled from RESOURCE_KEY. parentType is passed through unchanged.
     */
    public static TasResourceItem resourceType(
            FullyQualifiedResourceId parentType, Locale locale) {
        return TasResourceItem.resourceType(parentType, RESOURCE_KEY,
                OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY, locale));
    }

    /**
     * Reconstitute a real ResourceItem for this resource type.
     * 
     * @param resourceType
     *            the full resource id of this type.
     * @param locale
     *            the locale used for the name of the instance.
     * @return a OprMgmtResourceItem for the single instance of this type.
     */
    public static OprMgmtResourceItem resourceInstance(
        FullyQualifiedResourceId resourceType, Locale locale) {
        // The id "01" is fixed, so every call yields the same ResourceId. The name is looked up
        // from RESOURCE_INSTANCE_KEY for the locale, not passed in.
        return new OprMgmtResourceItem(resourceType.getParentPath(),
            new ResourceId("01",  RESOURCE_KEY),
            OprMgmtAuthorizationContext.getMessage(
                RESOURCE_INSTANCE_KEY, locale));
    }

}
