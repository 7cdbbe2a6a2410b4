package com.hp.opr.common.model.filters;

/**
 * An enumeration of available modifier for filter methods.
 */
public enum FilterModifier {
    /**
     * Visibility of a filter: PUBLIC or PRIVATE only.
     */
    PUBLIC, PRIVATE
}
