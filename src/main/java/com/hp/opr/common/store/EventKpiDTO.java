/*
 * Read-only holder for a CI reference, a severity and an event count: the getters are public but
 * the setters are private, so code outside this class cannot change these values.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.Severity;

public final class EventKpiDTO {
	private String m_ciRef;
	private Severity m_severity;
	private long m_numberOfEvents;
	
	public String getCiRef() {
		return m_ciRef;
	}
	private void setCiRef(String ciRef) {
		this.m_ciRef = ciRef;
	}
	public Severity getSeverity() {
		return m_severity;
	}
	private void setSeverity(Severity severity) {
		this.m_severity = severity;
	}
	public long getNumberOfEvents() {
		return m_numberOfEvents;
	}
	private void setNumberOfEvents(long numberOfEvents) {
		this.m_numberOfEvents = numberOfEvents;
	} 	
}
