package com.hp.opr.common.model.builders;

/**
 * Chaining operation of a builder.
 *
 * @param <T> type returned by the operation
 */
public interface BuilderOp<T> {

    /**
     * Returns the object the next chained call is made on.
     */
    T and();

}
