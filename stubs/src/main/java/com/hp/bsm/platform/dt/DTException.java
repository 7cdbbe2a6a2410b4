// Stand-in for the failure of the platform's downtime service.
package com.hp.bsm.platform.dt;

public class DTException extends Exception {

    private static final long serialVersionUID = 1L;

    public DTException(String message) {
        super(message);
    }
}
