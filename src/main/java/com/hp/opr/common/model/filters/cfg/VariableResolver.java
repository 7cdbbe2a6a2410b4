/*
 * Looks up values for arguments, given the type each must have.
 */
package com.hp.opr.common.model.filters.cfg;

public interface VariableResolver {

    <T> T resolve(Argument<T> argument, Class<T> argumentType);

}
