package com.hp.opr.common.model.filters.cfg;

/**
 * The FilterTranslationException is thrown in any occurrence of a filter string has an illegal
 * format or structure.
 * 
 */
public class FilterTranslationException extends FilterConfigException {

    private static final long serialVersionUID = 608236247494628228L;

    /**
     * The cause may be null. Use the one-argument constructor when there is none.
     */
    public FilterTranslationException(String msg, Exception e) {
        super(msg, e);
    }

    public FilterTranslationException(String msg) {
        super(msg);
    }
}
