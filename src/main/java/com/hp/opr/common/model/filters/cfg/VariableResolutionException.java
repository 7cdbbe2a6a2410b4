/*
 * Signals that a filter variable could not be resolved, and keeps its type and name for the
 * caller.
 */
package com.hp.opr.common.model.filters.cfg;

public class VariableResolutionException extends FilterTranslationException {
    private static final long serialVersionUID = -2702459174422204676L;

    private final String m_type;
    private final String m_name;

    public VariableResolutionException(String msg, String type, String name, Exception cause) {
        super(msg,cause);
        m_type = type;
        m_name = name;
    }

    /**
     * Same as the four-argument form with no cause; type and name are stored unchecked, so either
     * may be null.
     */
    public VariableResolutionException(String msg, String type, String name) {
        this(msg,type,name,null);
    }

    public String getType() {
        return m_type;
    }

    public String getName() {
        return m_name;
    }
}
