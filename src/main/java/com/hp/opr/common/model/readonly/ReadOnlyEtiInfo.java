/*
 * Adds a numeric value and a reset value id to an indicator value reference.
 */
package com.hp.opr.common.model.readonly;

public interface ReadOnlyEtiInfo extends ReadOnlyIndicatorValueRef {

    Double getNumericValue();

    String getResetValueId();

}
