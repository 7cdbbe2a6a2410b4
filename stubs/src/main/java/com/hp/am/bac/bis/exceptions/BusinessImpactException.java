// Stand-in for the failure of the platform's business impact service.
package com.hp.am.bac.bis.exceptions;

public class BusinessImpactException extends Exception {

    private static final long serialVersionUID = 1L;

    public BusinessImpactException(String message) {
        super(message);
    }
}
