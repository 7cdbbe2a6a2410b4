package com.hp.opr.common.model.filters.cfg;

/**
 * The IllegalValueTypeException is thrown whenever a filter statement is defined on a
 * property that expects a type other than that passed to the filter statement.
 */
public class IllegalValueTypeException extends FilterTranslationException {

    private static final long serialVersionUID = -4068532264337333472L;

    private final String m_type;
    private final String m_operation;


    /**
     * type and operation are kept apart from the message so callers can read them directly. Both
     * may be null.
     */
    public IllegalValueTypeException(String msg, String type, String operation, Exception e) {
        super(msg, e);

        m_type = type;
        m_operation = operation;
    }

    /**
     * Same as the four-argument form with no cause.
     */
    public IllegalValueTypeException(String msg, String type, String operation) {
        this(msg, type, operation, null);
    }

    public String getType() {
        return m_type;
    }

    public String getOperation() {
        return m_operation;
    }
}
