package com.hp.opr.common.model.filters.string;

import com.hp.opr.common.model.filters.FilterSetting;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Definition of a rule for filtering strings with support for getting parameters and description to UI-representation.
 */
public class StringFilterSetting implements FilterSetting, Cloneable, Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 3850757191622196216L;

    /**
     * filter is enabled/disabled.
     */
    private boolean m_active;

    /**
     * filter type.
     */
    private StringFilterType m_filterType;

    /**
     * filter value.
     */
    private String m_filterValue;

    /**
     * Create filter.
     *
     * @param active
     *            is filter active or not.
     * @param type
     *            filter type.
     * @param value
     *            filter value.
     */
    public StringFilterSetting(final boolean active, final StringFilterType type, final String value) {
        m_active = active;
        m_filterType = type;
        m_filterValue = value;
    }

    /**
     * Create filter via type as String.
     *
     * @param active
     *            is filter active or not.
     * @param type
     *            filter type.
     * @param value
     *            filter value.
     */
    public StringFilterSetting(final boolean active, final String type, final String value) {
        // valueOf needs the exact constant name, and it is case-sensitive. An unknown name throws
        // IllegalArgumentException, and a null name throws NullPointerException.
        this(active, StringFilterType.valueOf(type), value);
    }

    /**
     * Create default filter.
     */
    public StringFilterSetting() {
        // The cast selects the enum constructor, because a bare null would be ambiguous between
        // the two three-argument constructors. The default setting is inactive, with no type and
        // no value.
        this(false, (StringFilterType) null, null);
    }

    /**
     * Get possible filter types.
     *
     * @return filter types array.
     */
    public StringFilterType[] getPossibleFilterTypes() {
        // Enum values() returns a fresh array on every call, so callers may modify it without
        // affecting the enum.
        return StringFilterType.values();
    }

    /**
     * Is filter active.
     *
     * @return true if active
     */
    @Override
    public boolean isActive() {
        return m_active;
    }

    /**
     * Set filter visibility.
     *
     * @param active
     *            is active.
     */
    public void setActive(final boolean active) {
        m_active = active;
    }

    /**
     * Get filter type.
     *
     * @return type
     */
    public StringFilterType getFilterType() {
        return m_filterType;
    }

    /**
     * Set filter type.
     *
     * @param filterType
     *            filter type
     */
    public void setFilterType(final StringFilterType filterType) {
        m_filterType = filterType;
    }

    /**
     * Get filter value.
     *
     * @return value.
     */
    public String getFilterValue() {
        return m_filterValue;
    }

    /**
     * Set filter value.
     *
     * @param filterValue
     *            filter value.
     */
    public void setFilterValue(final String filterValue) {
        m_filterValue = filterValue;
    }

    @Override
    public void describeTo(final StringBuffer messageBuffer) {
        // Null type or value is appended as the text null. For example, CONTAINS with "abc"
        // appends: CONTAINS "abc" with a leading space.
        messageBuffer
                .append(' ')
                .append(getFilterType())
                .append(" \"")
                .append(getFilterValue())
                .append('"');
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the same constants that Boolean.hashCode uses for true and false.
        result = (prime * result) + (m_active ? 1231 : 1237);
        result = (prime * result) + ((m_filterType == null) ? 0 : m_filterType.hashCode());
        result = (prime * result) + ((m_filterValue == null) ? 0 : m_filterValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // All three fields take part in equality, matching the fields hashed in hashCode.
        final StringFilterSetting other = (StringFilterSetting) obj;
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
        // ToStringBuilder appends these values without field names.
        return new ToStringBuilder(this)
        .append(isActive())
        .append(getFilterType())
        .append(getFilterValue()).toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy. Every field is a boolean, an enum or a String, so the copy
        // shares nothing mutable. The class implements Cloneable, so super.clone does not throw
        // here.
        return super.clone();
    }
}
