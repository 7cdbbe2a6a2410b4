/*
 * A mutable pair of a statistics metric and its count. toString joins them as "NAME: value", for
 * example "RECEIVED: 5", and prints "null" for any field that is not set.
 */
package com.hp.opr.common.model;

public class EventStatisticsDTO {

	private EventStatisticsType m_metricName;
	private Long m_metricValue;

	public EventStatisticsDTO() {
	}

	public EventStatisticsDTO(EventStatisticsType metricName, Long metricValue) {
		m_metricName = metricName;
		m_metricValue = metricValue;
	}

	public EventStatisticsType getMetricName() {
		return m_metricName;
	}

	public void setMetricName(EventStatisticsType metricName) {
		m_metricName = metricName;
	}

	public Long getMetricValue() {
		return m_metricValue;
	}

	public void setMetricValue(Long metricValue) {
		m_metricValue = metricValue;
	}
	
	@Override
	public String toString() {
		return m_metricName + ": " + m_metricValue;
	}
}
