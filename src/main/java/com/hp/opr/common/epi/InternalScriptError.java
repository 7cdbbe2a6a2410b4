package com.hp.opr.common.epi;

/**
 * Used internal to indicate the internal failures by the script execution. Extends RuntimeException.
 */
public class InternalScriptError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it passes through callers without throws clauses, and the original cause is
     * kept.
     */
    public InternalScriptError(String msg, Throwable t) {
        super(msg, t);
    }
}
