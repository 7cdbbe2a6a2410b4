package com.hp.opr.common.model.filters.cfg;

/**
 * The FilterStatement represents one statement in a filter expression.
 */
public interface FilterStatement extends FilterExpression {
    /**
     * returns the name of the target property (e.g. an object's attribute).
     * @return returns the name of the target property
     */
    String getTargetProperty();
}
