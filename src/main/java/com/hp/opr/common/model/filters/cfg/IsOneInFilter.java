package com.hp.opr.common.model.filters.cfg;

import java.util.Collection;

/**
 * The IsOneInFilter checks whether the value of a certain property is one of
 * several given values.
 */
public interface IsOneInFilter<T> extends FilterStatement {
    /**
     * returns the collection of argument values.
     * @return the collection of argument values
     */
    Collection<T> getArguments();
}
