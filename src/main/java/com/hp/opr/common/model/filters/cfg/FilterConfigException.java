package com.hp.opr.common.model.filters.cfg;

/**
 * The FilterConfigException is the base of all problems found in a filter configuration: an
 * illegal pattern, an expression that cannot be translated, or an unknown property.
 */
public class FilterConfigException extends RuntimeException {

    private static final long serialVersionUID = -6270931858523671950L;

    public FilterConfigException(String msg) {
        super(msg);
    }

    public FilterConfigException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
