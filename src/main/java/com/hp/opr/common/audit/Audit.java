package com.hp.opr.common.audit;

import com.hp.opr.platform.api.config.Configuration;

/**
 * Auditing.
 *
 */
public interface Audit {
    /**
     * Allows to set the auditing configuration.
     * @param config configuration values are fetched from this object
     */
    void setConfiguration(Configuration config);

    /**
     * Initializes the audit.
     *
     */
    void init();

    /**
     * Audit configuration.
     *
     */
    enum AuditCategory {
        /**
         * Under CONFIGURATION, AuditImpl writes only the entries submitted with this category and
         * drops every other entry.
         */
        CONFIGURATION,
        /**
         * Under ALL, every entry is written whatever category it carries. AuditImpl also falls
         * back to ALL for any configured category string other than "configuration".
         */
        ALL
    }

    /**
     * Submits an audit entry on behalf of the administrator user and the default customer.
     *
     * @param auditText Text that will appear in the audit log
     * @param auditOp The operation for audit purposes
     * @param auditCategory Category for audit purposes
     */
    void submitAuditEntry(String auditText, AuditOperation auditOp,
                          AuditCategory auditCategory);

    /**
     * Submits an audit entry for the default customer. If the user id is below 1, no audit entry
     * will be submitted.
     *
     * @param userId Id of the user which will appear in the audit log
     * @param auditText Text that will appear in the audit log
     * @param auditOp The operation for audit purposes
     * @param auditCategory Category for audit purposes
     */
    void submitAuditEntry(int userId, String auditText, AuditOperation auditOp,
                          AuditCategory auditCategory);

    /**
     * Submits an audit entry. If the user id is below 1 or the customer id is negative, no
     * audit entry will be submitted.
     *
     * @param userId Id of the user which will appear in the audit log
     * @param auditText Text that will appear in the audit log
     * @param auditOp The operation for audit purposes
     * @param auditCategory Category for audit purposes
     * @param customerId key of the customer
     */
    void submitAuditEntry(int userId, String auditText, AuditOperation auditOp,
                          AuditCategory auditCategory, int customerId);

    /**
     * Submits an audit entry. If the user id is below 1 or the customer id is negative, no
     * audit entry will be submitted.
     *
     * @param userId Id of the user which will appear in the audit log
     * @param auditText Text that will appear in the audit log
     * @param auditOp The operation for audit purposes
     * @param customerId key of the customer
     */
    void submitAuditEntry(int userId, String auditText, AuditOperation auditOp,
                          int customerId);
}
