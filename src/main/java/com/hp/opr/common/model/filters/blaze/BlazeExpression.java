/*
 * Base node of a Blaze expression tree, holding an optional name and a string metadata map. The
 * attribute accessors read and write that map directly, and subclasses supply description.
 */
package com.hp.opr.common.model.filters.blaze;

import java.util.HashMap;
import java.util.Map;

public abstract class BlazeExpression {

    /**
     * The no-argument constructor creates an empty HashMap, while the other constructor and
     * setMeta store the given map itself, so changes made through mapAttribute are seen by every
     * holder of that map.
     */
    private Map<String, String> m_meta;
    private String m_name;

    public BlazeExpression() {
        this(null, new HashMap<String, String>());
    }

    public BlazeExpression(String expressionName, Map<String, String> meta) {
        m_name = expressionName;
        m_meta = meta;
    }

    public Map<String, String> getMeta() {
        return m_meta;
    }

    public void setMeta(Map<String, String> metaMap) {
        m_meta = metaMap;
    }

    public String getAttribute(String name) {
        return m_meta.get(name);
    }

    /**
     * Returns the value previously mapped to the name, or null if there was none.
     */
    public String mapAttribute(String name, String value) {
        return m_meta.put(name, value);
    }

    public boolean containsAttribute(String name) {
        return m_meta.containsKey(name);
    }

    public abstract String description();

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    /**
     * Compares only name and meta and uses instanceof, so instances of different subclasses can
     * match here; BlazeOperator narrows this with a class check.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof BlazeExpression)) {
            return false;
        }

        BlazeExpression that = (BlazeExpression) o;

        if(m_meta != null ? !m_meta.equals(that.m_meta) : that.m_meta != null) {
            return false;
        }

        if(m_name != null ? !m_name.equals(that.m_name) : that.m_name != null) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same two fields as equals, using 0 for null, so equal expressions hash alike.
     */
    public int hashCode() {
        int result = m_meta != null ? m_meta.hashCode() : 0;
        result = 31 * result + (m_name != null ? m_name.hashCode() : 0);
        return result;
    }

    public String toString() {
        return new StringBuilder().append("BlazeExpression[")
                .append(this.getName())
                .append("]\n")
                .append("\t meta: ")
                .append(this.getMeta())
                .append("\n")
                .toString();
    }
}
