// Stand-in for the hosting platform's checked authorization engine error.
package com.mercury.topaz.security.authorization.engine.support;

public class TopazEngineException extends Exception {

    private static final long serialVersionUID = 1L;

    public TopazEngineException(String message) {
        super(message);
    }
}
