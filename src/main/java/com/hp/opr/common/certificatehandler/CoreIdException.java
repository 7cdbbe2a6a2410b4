/*
 * Unchecked exception carrying only a message; throwers need not declare it.
 */
package com.hp.opr.common.certificatehandler;

public class CoreIdException extends RuntimeException {

    private static final long serialVersionUID = -700169214020455565L;

    public CoreIdException(final String msg) {
        super(msg);
    }
}
