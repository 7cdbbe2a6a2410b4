package com.hp.opr.common.tascontext.resource;

import com.hp.opr.common.tascontext.OprMgmtAuthorizationContext;
import com.mercury.security.authorization.vo.FullyQualifiedResourceId;
import com.mercury.security.authorization.vo.Operation;
import com.mercury.security.authorization.vo.ResourceId;
import com.mercury.topaz.security.authorization.engine.support.TasResourceItem;
import com.mercury.topaz.security.authorization.engine.support.TopazOperation;

import java.util.Locale;

/**
 * Resource for operations on assigned events. It is built only as an attribute of a parent
 * instance, and this class has no resourceInstance factory.
 */
public class AssignedEventsResourceItem extends TasResourceItem {

    /**
     * Changing this value breaks deserialization of instances serialized under the old value.
     */
    private static final long serialVersionUID = -1452941771919274202L;

    public static final String RESOURCE_KEY = "OPRMGMT_ASSIGNED";

    /**
     * Each operation binds a generic TopazOperation slot to RESOURCE_KEY. The slot, not the
     * constant's name, is what gets passed, so swapping slots between two constants swaps what
     * they grant.
     */
    public static final Operation WORK_ON = TopazOperation.OPERATION_1
            .getOperation(RESOURCE_KEY);

    public static final Operation CLOSE = TopazOperation.OPERATION_2
            .getOperation(RESOURCE_KEY);

    public static final Operation REOPEN = TopazOperation.OPERATION_3
            .getOperation(RESOURCE_KEY);

    public static final Operation ASSIGN = TopazOperation.OPERATION_4
            .getOperation(RESOURCE_KEY);

    public static final Operation LAUNCH_OPERATOR_ACTION = TopazOperation.OPERATION_5
            .getOperation(RESOURCE_KEY);

    public static final Operation LAUNCH_AUTOMATIC_ACTION = TopazOperation.OPERATION_6
            .getOperation(RESOURCE_KEY);

    public static final Operation ESCALATE = TopazOperation.OPERATION_7
            .getOperation(RESOURCE_KEY);

    public static final Operation CLOSE_ESCALATED = TopazOperation.OPERATION_8
            .getOperation(RESOURCE_KEY);

    /**
     * The slot numbers must remain distinct across these constants, or two named operations become
     * the same permission.
     */
    public static final Operation CHANGE_EVENT_RELATION = TopazOperation.OPERATION_10
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_SEVERITY = TopazOperation.OPERATION_11
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_PRIORITY = TopazOperation.OPERATION_12
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_TITLE = TopazOperation.OPERATION_13
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_DESCRIPTION = TopazOperation.OPERATION_14
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_SOLUTION = TopazOperation.OPERATION_15
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_ANNOTATION = TopazOperation.OPERATION_16
            .getOperation(RESOURCE_KEY);

    public static final Operation CHANGE_CUSTOM_ATTRIBUTE = TopazOperation.OPERATION_17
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
    public AssignedEventsResourceItem(FullyQualifiedResourceId parentPID,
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
    public static boolean isAssignedEventItem(FullyQualifiedResourceId fQRId) {
        // Compares the resource type string only, case-sensitively. A null fQRId throws
        // NullPointerException.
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

        // Unlike the resourceType factories, this uses the parent instance itself as the parent.
        // The label is the message under RESOURCE_KEY in the given locale.
        return TasResourceItem.attribute(parentInstance, RESOURCE_KEY,
                OprMgmtAuthorizationContext.getMessage(RESOURCE_KEY, locale));

    }

}
