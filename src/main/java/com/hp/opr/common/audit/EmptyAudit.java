/*
 * Implements every Audit method with an empty body, so callers can keep calling the audit API
 * while nothing is recorded or checked.
 */
package com.hp.opr.common.audit;

import com.hp.opr.platform.api.config.Configuration;

/**
 * Dummy implementation of Audit. Should be used in case the real audit implementation
 * is not available.
 *
 */
public class EmptyAudit implements Audit {

    /**
     * The configuration is neither stored nor read, so init has no ordering requirement here.
     */
    @Override
    public void setConfiguration(final Configuration config) {
    }

    @Override
    public void init() {
    }

    @Override
    public void submitAuditEntry(final String auditText, final AuditOperation auditOp, final AuditCategory auditCategory) {
    }

    @Override
    public void submitAuditEntry(final int userId, final String auditText, final AuditOperation auditOp,
            final AuditCategory auditCategory) {
    }

    /**
     * No id or category checks apply; invalid ids are silently accepted.
     */
    @Override
    public void submitAuditEntry(final int userId, final String auditText, final AuditOperation auditOp,
            final AuditCategory auditCategory, final int customerId) {
    }

    @Override
    public void submitAuditEntry(final int userId, final String auditText, final AuditOperation auditOp, final int customerId) {
    }
}
