package com.hp.opr.common.model.filters.cfg;

import java.io.Serializable;

/**
 * This interface represents an argument, which is the value SHA Filter expressions compare for truth.
 * 
 * IMPORTANT NOTE: Implementations MUST implement equals().
 *
 */
public interface Argument<T> extends Serializable {
    /**
     * Returns the name of the argument.  For Runtime Attributes, this might be "Category".  Or for
     * a constant, like the number 10, it'd be "10".
     *
     * @return the name of the argument
     */
    public String getName();

    /**
     * Returns the value of this argument.
     *
     * @return the value.
     */
    public T getValue();
}
