/*
 * One read-only row of values for a single event, used by the health indicator calculation: the CI
 * reference, severity, lifecycle state, assigned user and group, id, version and user name.
 * Callers can only read these values, through the public getters.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;

import java.util.UUID;

/**
 * The values of one active event that the health indicator calculation needs. Filled by
 * Hibernate's aliasToBean; the setters are private, so code outside this class cannot fill the
 * fields.
 */
public final class HiCalcValueDTO {
	private String m_ciRef;
	private Severity m_severity;
	private LifecycleState m_state;
	/**
	 * The primitive fields m_assignedUserId and m_assignedGroupId read as 0 when no value was set,
	 * while m_version, an Integer, stays null.
	 */
	private int m_assignedUserId;
	private long m_assignedGroupId;
	private UUID m_id;
	private Integer m_version;
	private String m_omUser;

	public String getCiRef() {
		return m_ciRef;
	}
	/**
	 * Private, yet still callable by Hibernate's bean filling through reflection. This holds for
	 * every setter below.
	 */
	private void setCiRef(String ciRef) {
		this.m_ciRef = ciRef;
	}
	public Severity getSeverity() {
		return m_severity;
	}
	private void setSeverity(Severity severity) {
		this.m_severity = severity;
	}
	public LifecycleState getState() {
		return m_state;
	}
	private void setState(LifecycleState state) {
		this.m_state = state;
	}
	public int getAssignedUserId() {
		return m_assignedUserId;
	}
	private void setAssignedUserId(int assignedUserId) {
		this.m_assignedUserId = assignedUserId;
	}
	public long getAssignedGroupId() {
		return m_assignedGroupId;
	}
	private void setAssignedGroupId(long assignedGroupId) {
		this.m_assignedGroupId = assignedGroupId;
	}
	public UUID getId() {
		return m_id;
	}
	private void setId(UUID id) {
		this.m_id = id;
	}
	public Integer getVersion() {
		return m_version;
	}
	private void setVersion(Integer version) {
		this.m_version = version;
	}
	public String getOmUser() {
		return m_omUser;
	}
	private void setOmUser(String omUser) {
		this.m_omUser = omUser;
	}
}
