package com.hp.opr.common.model.readonly;

/**
 * Read-only properties of an indicator.
 */
public interface ReadOnlyIndicatorValueRef {

    /**
     * Returns the indicator ID.
     *
     * @return the indicator ID
     */
    String getIndicatorId();

    /**
     * Returns the indicator value ID.
     *
     * @return the indicator value ID
     */
    String getValueId();

}
