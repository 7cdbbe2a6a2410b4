/*
 * One metric count recorded for one server over an interval that starts at a given date. Only the
 * public constructor sets the fields from outside the class, because the no-argument constructor
 * and all setters are private. Equality and hashing look only at metric name, server name and
 * start date, so two records that differ only in interval or value count as equal.
 */
package com.hp.opr.common.model;

import java.io.Serializable;
import java.util.Date;

public class EventStatistics implements Serializable {

	private static final long serialVersionUID = 1L;
	private Date m_startDate;
	private long m_interval;
	private EventStatisticsType m_metricName;
	private Long m_metricValue;
	private String m_serverName;
	
	@SuppressWarnings("unused")
	private EventStatistics() {}
	
	public EventStatistics(Date startDate, long interval, EventStatisticsType metricName, Long metricValue, String serverName) {
		m_startDate = startDate;
		m_interval = interval;
		m_metricName = metricName;
		m_metricValue = metricValue;
		m_serverName = serverName;		
	}
	
	public String getServerName() {
		return m_serverName;
	}

	@SuppressWarnings("unused")
	private void setServerName(String serverName) {
		m_serverName = serverName;
	}
	
	public EventStatisticsType getMetricName() {
		return m_metricName;
	}
	
	@SuppressWarnings("unused")
	private void setMetricName(EventStatisticsType metricName) {
		m_metricName = metricName;
	}
	
	/**
	 * Unboxes the stored Long, so the metricValue given to the constructor must be non-null for
	 * this call to return a value.
	 */
	public long getMetricValue() {
		return m_metricValue;
	}
	
	@SuppressWarnings("unused")
	private void setMetricValue(long metricValue) {
	    m_metricValue = metricValue;
	}
	
	public Date getStartDate() {
		return m_startDate;
	}

	@SuppressWarnings("unused")
   private void setStartDate(Date startDate) {
		m_startDate = startDate;
	}
	
	public long getInterval() {
		return m_interval;
	}

	@SuppressWarnings("unused")
   private void setInterval(long interval) {
		m_interval = interval;
	}

	/**
	 * Combines metric name, server name and start date with multiplier 31, and a null field counts
	 * as 0; for example, all three null gives 31*(31*(31*1+0)+0)+0 = 29791. Interval and value are
	 * left out, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((m_metricName == null) ? 0 : m_metricName.hashCode());
		result = prime * result
				+ ((m_serverName == null) ? 0 : m_serverName.hashCode());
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
		EventStatistics other = (EventStatistics) obj;
		// Identity comparison works here because each enum constant is a single instance.
		if (m_metricName != other.m_metricName)
			return false;
		if (m_serverName == null) {
			if (other.m_serverName != null)
				return false;
		} else if (!m_serverName.equals(other.m_serverName))
			return false;
		if (m_startDate == null) {
			if (other.m_startDate != null)
				return false;
		} else if (!m_startDate.equals(other.m_startDate))
			return false;
		return true;
	}
}
