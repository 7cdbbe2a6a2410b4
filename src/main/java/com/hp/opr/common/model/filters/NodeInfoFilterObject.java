/*
 * Mutable, serializable value holding one node filter: an active flag, whether the value is
 * matched as a DNS name or an IP address, and the value text. equals and hashCode both use all
 * three fields and tolerate nulls, so two objects are equal exactly when flag, type and value all
 * agree.
 */
package com.hp.opr.common.model.filters;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Data object class describing IP Address/DNS Name filters.
 */
public class NodeInfoFilterObject implements Serializable, Cloneable {
    private static final long serialVersionUID = 3850757191622196216L;

    private boolean m_active;
    private NodeInfoFilterType m_filterType;
    private String m_filterValue;

    public NodeInfoFilterObject(boolean active, NodeInfoFilterType type, String value) {
        m_active = active;
        m_filterType = type;
        m_filterValue = value;
    }

    /**
     * valueOf needs the exact constant name, such as IP_ADDRESS; an unknown string throws
     * IllegalArgumentException and null throws NullPointerException, unlike the case-insensitive
     * parser in NodeInfoFilterType.
     */
    public NodeInfoFilterObject(boolean active, String type, String value) {
        this(active, NodeInfoFilterType.valueOf(type), value);
    }
    
    /** Default constructor. */
    public NodeInfoFilterObject() {
        // The cast selects the enum-typed constructor; a bare null would be ambiguous between the
        // two three-argument constructors.
        this(false, (NodeInfoFilterType) null, null);
    }

    /**
     * Copies the fields of original, which must not be null; the copy shares the enum constant and
     * the immutable String.
     */
    public NodeInfoFilterObject(NodeInfoFilterObject original) {
        this(original.m_active, original.m_filterType, original.m_filterValue);
    }

    /**
     * @return the filterType
     */
    public NodeInfoFilterType getFilterType() {
        return m_filterType;
    }

    /**
     * @param type
     *            the filterType to set
     */
    public void setFilterType(NodeInfoFilterType type) {
        m_filterType = type;
    }

    /**
     * @return the filterValue
     */
    public String getFilterValue() {
        return m_filterValue;
    }

    /**
     * @param value
     *            the filterValue to set
     */
    public void setFilterValue(String value) {
        m_filterValue = value;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return m_active;
    }

    /**
     * @param active
     *            the active to set
     */
    public void setActive(boolean active) {
        m_active = active;
    }

    /**
     * values() builds a new array on each call, so a caller may change the returned array without
     * affecting the enum.
     */
    public NodeInfoFilterType[] getPossibleFilterTypes() {
        return NodeInfoFilterType.values();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (m_active ? 1231 : 1237);
        result = prime * result + ((m_filterType == null) ? 0 : m_filterType.hashCode());
        result = prime * result + ((m_filterValue == null) ? 0 : m_filterValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NodeInfoFilterObject other = (NodeInfoFilterObject) obj;
        if (m_active != other.m_active) {
            return false;
        }
        if (m_filterType == null) {
            if (other.m_filterType != null) {
                return false;
            }
        } else if (!m_filterType.equals(other.m_filterType)) {
            return false;
        }
        if (m_filterValue == null) {
            if (other.m_filterValue != null) {
                return false;
            }
        } else if (!m_filterValue.equals(other.m_filterValue)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append(m_active)
                .append(m_filterType)
                .append(m_filterValue)
                .toString();
    }

    /**
     * Object.clone makes a shallow field copy and works because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
