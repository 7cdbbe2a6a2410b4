package com.hp.opr.common.model.filters;

/**
 * A event ownership or state in workgroups is exactly one of <code>
 * Ownership</code>'s enumeration values.
 * 
 * <p>
 * The enumeration does not refer to any specific user or workgroup.
 * 
 */
public enum Ownership {

    /**
     * The relevant user owns this object personally, and not via membership
     * in one or more workgroups.
     */
    ME,

    /**
     * The relevant user is a member of one or more workgroups in which this
     * object has been owned or acknowledged.
     */
    MY_WORKGROUPS,

    /**
     * A user other than the relevant user is a member of one or more
     * workgroups in which this event is owned. 
     */
    OTHERS,

    /**
     * This object has no owner or acknowledgment.
     */
    NOBODY,

}
