package com.hp.opr.common.model.filters.cfg;

/**
 * The FilterPatternException is thrown in any occurrence of a filter string has an illegal
 * format or structure.
 * 
 */
public class FilterPatternException extends FilterConfigException {

    private static final long serialVersionUID = 238982534258866277L;

    private final String m_illegalPattern;

    public FilterPatternException(String illegalPattern) {
        this(illegalPattern, null);
    }

    public FilterPatternException(String illegalPattern, Throwable cause) {
        // The message always gets the fixed suffix. A null pattern gives a message starting with
        // "null".
        super(illegalPattern + " is not a legal patter!", cause);
        
        m_illegalPattern = illegalPattern;
    }

    /**
     * Returns the raw pattern as passed in, without the message text around it.
     */
    public String getIllegalPattern() {
        return m_illegalPattern;
    }
}
