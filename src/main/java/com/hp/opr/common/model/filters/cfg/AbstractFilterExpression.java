/*
 * Base for filter expression nodes. It keeps a per-node string attribute map behind the
 * FilterExpression attribute methods. Equality and hashing depend only on runtime class, so
 * subclasses with operands add their own comparison on top of these.
 */
package com.hp.opr.common.model.filters.cfg;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFilterExpression implements FilterExpression {

    private static final long serialVersionUID = 1030685365482221822L;

    /**
     * Keys may map to null. getAttributes hands out this live map, so edits made through it change
     * the node itself.
     */
    private final Map<String, String> m_attributes = new HashMap<String, String>();

    @Override
    public String getAttribute(final String name) {
        return m_attributes.get(name);
    }

    @Override
    public boolean hasAttribute(String name) {
        // Unlike containsAttribute, this is false for a key mapped to null: after
        // mapAttribute("ENGINE", null) this is false but containsAttribute is true.
        return m_attributes.get(name) != null;
    }

    @Override
    public String mapAttribute(final String name, final String value) {
        return m_attributes.put(name, value);
    }

    @Override
    public void mapAll(final Map<String, String> attributes) {
        m_attributes.putAll(attributes);
    }

    @Override
    public boolean containsAttribute(final String name) {
        return m_attributes.containsKey(name);
    }

    @Override
    public Map<String, String> getAttributes() {
        return m_attributes;
    }

    //todo: include attributes?
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a parent-class
        // instance, and attribute maps play no part.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The class-name hash keeps objects that are equal here (same class) hashing alike.
        return getClass().getName().hashCode();
    }
}
