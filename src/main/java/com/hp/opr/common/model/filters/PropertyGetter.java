package com.hp.opr.common.model.filters;

/**
 * Uniform interface to extract a named property from an unknown object.
 * 
 */
public interface PropertyGetter<T> {

    /**
     * Returns the value of a given property from the given object, if present.
     * 
     * @param o
     *            the object - never null
     * @return the property value, or null if not present.
     */
    T getPropertyValue(Object o);

    /**
     * Returns the name of the property this getter knows about.
     * 
     * @return the name - never null.
     */
    String getPropertyName();

    /**
     * Checks whether the <code>target</code> has a property available that
     * the getter knows about.
     * 
     * @param target
     *            the event to check - never null
     * @return true if there is a property in <code>target</code> that
     *         <code>this</code> refers to, false otherwise.
     */
    boolean propertyExistsIn(Object target);

}
