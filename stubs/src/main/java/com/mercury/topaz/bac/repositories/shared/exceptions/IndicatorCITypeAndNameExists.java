// Stand-in for the platform indicator repository's refusal: another indicator of the same CI type has this name.
package com.mercury.topaz.bac.repositories.shared.exceptions;

public class IndicatorCITypeAndNameExists extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IndicatorCITypeAndNameExists(String message) {
        super(message);
    }
}
