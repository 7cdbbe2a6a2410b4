package com.hp.opr.common.model.builders;

/**
 * Contract that all builders implement.
 */
public interface Builder<T> {

    /**
     * Builds the entity instance.
     *
     * @return the built entity
     */
    T build();

}
