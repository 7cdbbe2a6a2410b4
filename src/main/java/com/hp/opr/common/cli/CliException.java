/*
 * Checked exception with a message, declared by maintenance operations' executeOn.
 */
package com.hp.opr.common.cli;

public class CliException extends Exception {

    private static final long serialVersionUID = 1961042322309594418L;

    public CliException(String message) {
        super(message);
    }
}
