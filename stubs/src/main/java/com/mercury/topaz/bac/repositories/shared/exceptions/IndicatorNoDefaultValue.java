// Stand-in for the platform indicator repository's refusal: none of the indicator's values is its default.
package com.mercury.topaz.bac.repositories.shared.exceptions;

public class IndicatorNoDefaultValue extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IndicatorNoDefaultValue(String message) {
        super(message);
    }
}
