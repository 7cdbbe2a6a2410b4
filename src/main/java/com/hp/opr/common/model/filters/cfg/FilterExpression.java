package com.hp.opr.common.model.filters.cfg;

import java.io.Serializable;
import java.util.Map;

/**
 * This interface represents a general filter expression.
 * 
 */
public interface FilterExpression extends Serializable {

    /**
     * Each node calls the walker's visit overload for its own concrete type.
     */
    void accept(final TreeWalker visitor);

    /**
     * Essentially a hint to the gear to use the specified value.
     */
    String getAttribute(final String attributeMapping);

    /**
     * Sets an attribute hint for the gear.  If the mapping already exists, the old hint is returned,
     * otherwise {@code null} is returned.
     *
     * @param name the name of the attribute. e.g., ENGINE. Must not be {@code null}.
     * @param value the value of the attribute.  e.g., DFMEngine.  Can be {@code null}.
     * @return the old attribute
     */
    String mapAttribute(final String name, final String value);

    /**
     * True even when the key maps to null, unlike hasAttribute.
     */
    boolean containsAttribute(final String name);

    /**
     * Returns {@code true} if the attribute is mapped to a non-null value, otherwise {@code false}.
     *
     * @param name name of the the attribute.  Must not be {@code null}.
     * @return {@code true} if mapped to a non-null value, otherwise {@code false}
     */
    boolean hasAttribute(final String name);

    /**
     * Keys that already exist are overwritten with the new values.
     */
    void mapAll(final Map<String, String> attributes);

    Map<String, String> getAttributes();
}
