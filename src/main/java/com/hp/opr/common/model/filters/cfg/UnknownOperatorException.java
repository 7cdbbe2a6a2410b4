/*
 * Signals a filter operator that translation cannot handle, and keeps the offending operator text.
 */
package com.hp.opr.common.model.filters.cfg;

public class UnknownOperatorException extends FilterTranslationException {
    private static final long serialVersionUID = 5492385506789930067L;

    private final String m_operator;

    public UnknownOperatorException(String msg, String operator, Exception cause) {
        super(msg, cause);
        m_operator = operator;
    }

    /**
     * Delegates with a null cause, for errors not raised by another exception.
     */
    public UnknownOperatorException(String msg, String operator) {
        this(msg, operator, null);
    }

    public String getOperator() {
        return m_operator;
    }
}
