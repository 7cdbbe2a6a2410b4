/*
 * Mutable value object that holds a relation type, an int operand and an active flag for a number
 * filter. Its equals and hashCode use the same three fields, so equal settings hash alike. It
 * supports copying through a copy constructor and through clone.
 */
package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.FilterSetting;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class NumberFilterSetting implements FilterSetting, Cloneable, Serializable {
    private static final long serialVersionUID = -2395695163150672205L;

    private NumberFilterType m_filterType;
    private int m_filterValue;
    private boolean m_active;

    public NumberFilterSetting(NumberFilterType type, int number, boolean active) {
        this.m_filterType = type;
        this.m_filterValue = number;
        this.m_active = active;
    }

    /**
     * Defaults to EQUALS with value 0 and an inactive flag.
     */
    public NumberFilterSetting() {
        this(NumberFilterType.EQUALS, 0, false);
    }

    /**
     * The original must not be null, since its fields are read directly.
     */
    public NumberFilterSetting(NumberFilterSetting original) {
        this(original.m_filterType, original.m_filterValue, original.m_active);
    }

    public NumberFilterType getFilterType() {
        return m_filterType;
    }

    /**
     * Null falls back to EQUALS, so this setter never stores null, though the three-argument
     * constructor can.
     */
    public void setFilterType(NumberFilterType filterType) {
        if (null != filterType) {
            m_filterType = filterType;
        } else {
            m_filterType = NumberFilterType.EQUALS;
        }
    }

    /**
     * @deprecated replaced by {@link #getFilterType() }
     */
    @Deprecated
    public NumberFilterType getType() {
        return getFilterType();
    }

    /**
     * @deprecated replaced by {@link #setFilterType(NumberFilterType) }
     */
    @Deprecated
    public void setType(NumberFilterType filterType) {
        setFilterType(filterType);
    }

    public int getNumber() {
        return m_filterValue;
    }

    public void setNumber(int number) {
        this.m_filterValue = number;
    }

    @Override
    public boolean isActive() {
        return m_active;
    }

    public void setActive(boolean active) {
        this.m_active = active;
    }

    @Override
    public void describeTo(StringBuffer messageBuffer) {
        // Appends a space, the enum constant name and the quoted value, e.g. NOT_EQUALS with 5
        // gives ` NOT_EQUALS "5"`.
        messageBuffer.append(' ').append(m_filterType).append(" \"").append(m_filterValue).append('"');
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (m_active ? 1231 : 1237);
        result = prime * result + ((m_filterType == null) ? 0 : m_filterType.hashCode());
        result = prime * result + m_filterValue;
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
        NumberFilterSetting other = (NumberFilterSetting) obj;
        if (m_active != other.m_active) {
            return false;
        }
        // A null type equals only another null type, which keeps equals consistent with the null
        // branch in hashCode.
        if (m_filterType == null) {
            if (other.m_filterType != null) {
                return false;
            }
        } else if (!m_filterType.equals(other.m_filterType)) {
            return false;
        }
        if (m_filterValue != other.m_filterValue) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Values are appended without field names, in the order active, type, value.
        return new ToStringBuilder(this).append(m_active).append(m_filterType).append(m_filterValue).toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy is independent of the original because every field is a primitive or an
        // enum constant.
        return super.clone();
    }

}
