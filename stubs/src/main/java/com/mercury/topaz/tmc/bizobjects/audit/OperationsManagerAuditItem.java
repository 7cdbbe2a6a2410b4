// Stand-in for the hosting platform's audit-log entry of this program: text, customer, user,
// operation code (1 change, 2 create, 3 delete) and the context number the caller gives.
package com.mercury.topaz.tmc.bizobjects.audit;

public class OperationsManagerAuditItem {

    private final String m_text;
    private final int m_customerId;
    private final int m_userId;
    private final int m_operation;
    private final int m_context;

    public OperationsManagerAuditItem(String text, int customerId, int userId, int operation, int context) {
        m_text = text;
        m_customerId = customerId;
        m_userId = userId;
        m_operation = operation;
        m_context = context;
    }

    @Override
    public String toString() {
        return "customer " + m_customerId + ", user " + m_userId + ", operation " + m_operation + ", context "
                + m_context + ": " + m_text;
    }
}
