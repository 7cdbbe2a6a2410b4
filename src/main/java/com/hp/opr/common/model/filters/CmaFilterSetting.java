/*
 * Holds the settings for one attribute-based string filter: whether it is active, the match type,
 * the attribute name and the value. Beans or serialization fill it through the setters, equals and
 * hashCode compare all four fields, and clone copies it for independent editing.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.string.StringFilterType;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * This class store setting used for build filter.
 */
public class CmaFilterSetting implements Serializable, Cloneable {
    private static final long serialVersionUID = 3850757191622196216L;

    /**
     * True after the no-argument constructor, so a new setting counts as active before any value
     * is set.
     */
    private boolean m_activeFilter;

    private StringFilterType m_filterType;
    private String m_attributeName;
    private String m_filterValue;

    public CmaFilterSetting() {
        // The cast picks the enum overload; without it, a bare null is ambiguous between the two
        // four-argument constructors.
        this(true, (StringFilterType)null, null, null);
    }

    public CmaFilterSetting(boolean active, StringFilterType type, String name, String value) {
        m_activeFilter = active;
        m_filterType = type;
        m_attributeName = name;
        m_filterValue = value;
    }

    /**
     * valueOf needs an exact constant name: an unknown name throws IllegalArgumentException and a
     * null name throws NullPointerException.
     */
    public CmaFilterSetting(boolean active, String type, String name, String value) {
        this(active, StringFilterType.valueOf(type), name, value);
    }

    /**
     * @return the filterType
     */
    public StringFilterType getFilterType() {
        return m_filterType;
    }

    /**
     * @param filterType the filterType to set
     */
    public void setFilterType(final StringFilterType filterType) {
        this.m_filterType = filterType;
    }

    /**
     * @return the filterValue
     */
    public String getFilterValue() {
        return m_filterValue;
    }

    /**
     * @param filterValue the filterValue to set
     */
    public void setFilterValue(final String filterValue) {
        this.m_filterValue = filterValue;
    }

    /**
     * @return the attributeName
     */
    public String getAttributeName() {
        return m_attributeName;
    }

    /**
     * @param attributeName the attributeName to set
     */
    public void setAttributeName(final String attributeName) {
        this.m_attributeName = attributeName;
    }

    /**
     * @return the activeFilter
     */
    public boolean isActiveFilter() {
        return m_activeFilter;
    }

    /**
     * @param activeFilter the activeFilter to set
     */
    public void setActiveFilter(final boolean activeFilter) {
        this.m_activeFilter = activeFilter;
    }

    /**
     * values() returns a fresh copy each call, so callers may change the returned array without
     * affecting the enum.
     */
    public static StringFilterType[] getPossibleFilterTypes() {
        return StringFilterType.values();
    }

    /**
     * 1231 and 1237 are the same values Boolean.hashCode uses; all four fields take part, which
     * matches equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (m_activeFilter ? 1231 : 1237);
        result = prime * result + ((m_attributeName == null) ? 0 : m_attributeName.hashCode());
        result = prime * result + ((m_filterType == null) ? 0 : m_filterType.hashCode());
        result = prime * result + ((m_filterValue == null) ? 0 : m_filterValue.hashCode());
        return result;
    }

    /**
     * The getClass comparison means an instance of a subclass is never equal to a plain
     * CmaFilterSetting, even when all fields match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        CmaFilterSetting other = (CmaFilterSetting)obj;
        if (m_activeFilter != other.m_activeFilter) return false;
        if (m_attributeName == null) {
            if (other.m_attributeName != null) return false;
        } else if (!m_attributeName.equals(other.m_attributeName)) return false;
        if (m_filterType == null) {
            if (other.m_filterType != null) return false;
        } else if (!m_filterType.equals(other.m_filterType)) return false;
        if (m_filterValue == null) {
            if (other.m_filterValue != null) return false;
        } else if (!m_filterValue.equals(other.m_filterValue)) return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The attribute name is left out, so two settings that differ only in attribute name print
        // the same text.
        return new ToStringBuilder(this).append(this.m_activeFilter).append(this.m_filterType).append(
                this.m_filterValue).toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is shallow, but all fields are a boolean, an enum or an immutable String, so
        // later setter calls on either object do not affect the other.
        return super.clone();
    }

}
