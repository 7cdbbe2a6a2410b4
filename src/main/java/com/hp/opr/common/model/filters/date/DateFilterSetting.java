/*
 * Mutable, serializable settings for a date-range filter: an active flag plus a start and an end
 * date, with IS_BETWEEN as the only filter type reported. The date getters replace a null field
 * with the current time, while equals, hashCode, toString and describeTo read the raw fields.
 * clone copies both dates so a clone and its source never share a mutable Date.
 */
package com.hp.opr.common.model.filters.date;

import com.hp.opr.common.model.filters.FilterSetting;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Setter/Getter for the filter attributes.
 */
public class DateFilterSetting implements FilterSetting, Cloneable, Serializable {

    private static final long serialVersionUID = 2821364712097730116L;
    private boolean m_active;
    private Date m_startDate;
    private Date m_endDate;

    /**
     * A new setting is inactive, and both bounds are the construction instant.
     */
    public DateFilterSetting() {
        this.m_active = false;
        this.m_startDate = new Date();
        this.m_endDate = new Date();
    }

    /**
     * Neither date is checked, so null bounds are accepted here and covered later by the getters.
     */
    public DateFilterSetting(boolean active, Date startDate, Date endDate) {
        this.m_active = active;
        this.m_startDate = startDate;
        this.m_endDate = endDate;
    }

    @Override
    public boolean isActive() {
        return m_active;
    }

    /**
     * Fixed value whatever the fields hold.
     */
    public DateFilterType getFilterType() {
        return DateFilterType.IS_BETWEEN;
    }


    public void setActive(boolean active) {
        this.m_active = active;
    }

    public Date getStartDate() {
        // A null start is not stored; each call returns a fresh Date for the current moment.
        if (m_startDate == null) {
            return new Date();
        }
        return m_startDate;
    }

    public void setStartDate(Date time) {
        this.m_startDate = time;
    }

    public Date getEndDate() {
        if (m_endDate == null) {
            return new Date();
        }
        return m_endDate;
    }

    public void setEndDate(Date time) {
        this.m_endDate = time;
    }

    /**
     * The range is valid when the start is not later than the end, so equal start and end count as
     * valid. For example, a start of 10:00 and an end of 09:00 gives false.
     */
    public boolean isValidDateRange() {

        return !(getStartDate() == null || getEndDate() == null
                || getStartDate().after(getEndDate()));

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. The raw fields
        // are used here so the hash agrees with equals.
        result = prime * result + (m_active ? 1231 : 1237);
        result = prime * result
                + ((m_endDate == null) ? 0 : m_endDate.hashCode());
        result = prime * result
                + ((m_startDate == null) ? 0 : m_startDate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DateFilterSetting other = (DateFilterSetting) obj;
        if (m_active != other.m_active)
            return false;
        // Raw fields are compared, so a null date differs from any real date, even one that equals
        // the current time.
        if (m_endDate == null) {
            if (other.m_endDate != null)
                return false;
        } else if (!m_endDate.equals(other.m_endDate))
            return false;
        if (m_startDate == null) {
            if (other.m_startDate != null)
                return false;
        } else if (!m_startDate.equals(other.m_startDate))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Values are appended without field names, in the order active, start, end.
        return new ToStringBuilder(this).append(m_active).append(m_startDate)
                .append(m_endDate).toString();
    }

    @Override
    public DateFilterSetting clone() throws CloneNotSupportedException {

        // super.clone copies the field references only. The Date objects are mutable, so each one
        // is cloned to keep later changes from leaking between copies.
        DateFilterSetting clone = (DateFilterSetting) super.clone();

        clone.m_startDate = (Date) m_startDate.clone();
        clone.m_endDate = (Date) m_endDate.clone();

        return clone;
    }

    @Override
    public void describeTo(StringBuffer messageBuffer) {
        messageBuffer
            .append("is between ").append(m_startDate).append(" and ")
            .append(m_endDate);
    }

}
