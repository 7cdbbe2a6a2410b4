// Stand-in for the hosting platform's checked authorization error.
package com.mercury.security.authorization;

public class AuthorizationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthorizationException(String message) {
        super(message);
    }
}
