// Stand-in for the platform indicator repository's refusal: the indicator has no values.
package com.mercury.topaz.bac.repositories.shared.exceptions;

public class IndicatorNumberOfValues extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IndicatorNumberOfValues(String message) {
        super(message);
    }
}
