package com.hp.opr.common.audit;

/**
 * Audit operations.
 *
 */
public enum AuditOperation {

    /**
     * Change the existing object.
     */
    CHANGE,

    /**
     * Create a new object.
     */
    CREATE_NEW,

    /**
     * Delete the object.
     */
    DELETE
}
