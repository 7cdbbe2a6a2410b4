// Stand-in for the hosting platform's user-management error raised when a user's data can't be
// read consistently (here: an unknown user id).
package com.mercury.topaz.tmc;

public class TMCInconsistentApplicationStateException extends Exception {

    private static final long serialVersionUID = 1L;

    public TMCInconsistentApplicationStateException(String message) {
        super(message);
    }
}
