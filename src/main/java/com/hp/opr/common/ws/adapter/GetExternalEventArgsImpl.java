/*
 * Presents an ExternalEventInfo, plus credentials and a locale, through the GetExternalEventArgs
 * interface. Every getter and setter other than those for credentials and locale reads or writes
 * the wrapped info object directly, so values set here are seen by anyone holding the same
 * ExternalEventInfo, and the reverse. The info reference is final, so it cannot be swapped after
 * construction.
 */
package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.GetExternalEventArgs;

import java.net.PasswordAuthentication;
import java.util.Locale;

public class GetExternalEventArgsImpl implements GetExternalEventArgs
{
	private final PasswordAuthentication m_credentials;
	private final Locale m_locale;
	private final ExternalEventInfo m_externalEventInfo;

	public GetExternalEventArgsImpl(ExternalEventInfo externalEventInfo,
			PasswordAuthentication credentials, Locale locale) {
		// The info is stored as given, not copied; if it is null, every delegated accessor throws
		// NullPointerException.
		m_externalEventInfo = externalEventInfo;
		m_credentials = credentials;
		m_locale = locale;
	}

	@Override
	public PasswordAuthentication getCredentials() {
		return m_credentials;
	}

	@Override
	public Locale getLocale() {
		return m_locale;
	}

	@Override
	public String getConnectedServerName() {
		return m_externalEventInfo.getConnectedServerName();
	}

	@Override
	public void setConnectedServerName(String connectedServerName) {
		m_externalEventInfo.setConnectedServerName(connectedServerName);
	}

	@Override
	public String getConnectedServerDisplayLabel() {
		return m_externalEventInfo.getConnectedServerDisplayLabel();
	}

	@Override
	public void setConnectedServerDisplayLabel(
			String connectedServerDisplayLabel) {
		m_externalEventInfo
				.setConnectedServerDisplayLabel(connectedServerDisplayLabel);
	}

	/**
	 * There is no matching setter, because ExternalEventInfo fixes this value at construction.
	 */
	@Override
	public String getExternalRefId() {
		return m_externalEventInfo.getExternalRefId();
	}

	@Override
	public String getTitle() {
		return m_externalEventInfo.getTitle();
	}

	@Override
	public void setTitle(String title) {
		m_externalEventInfo.setTitle(title);
	}

	@Override
	public String getDescription() {
		return m_externalEventInfo.getDescription();
	}

	@Override
	public void setDescription(String description) {
		m_externalEventInfo.setDescription(description);
	}

	@Override
	public String getAssignedUser() {
		return m_externalEventInfo.getAssignedUser();
	}

	@Override
	public void setAssignedUser(String assignedUser) {
		m_externalEventInfo.setAssignedUser(assignedUser);
	}

	@Override
	public String getAssignedGroup() {
		return m_externalEventInfo.getAssignedGroup();
	}

	@Override
	public void setAssignedGroup(String assignedGroup) {
		m_externalEventInfo.setAssignedGroup(assignedGroup);
	}

	@Override
	public String getState() {
		return m_externalEventInfo.getState();
	}

	@Override
	public void setState(String state) {
		m_externalEventInfo.setState(state);
	}

	@Override
	public String getSeverity() {
		return m_externalEventInfo.getSeverity();
	}

	@Override
	public void setSeverity(String severity) {
		m_externalEventInfo.setSeverity(severity);
	}

	/**
	 * Severity and priority are passed through as free-form strings, with no checking here.
	 */
	@Override
	public String getPriority() {
		return m_externalEventInfo.getPriority();
	}

	@Override
	public void setPriority(String priority) {
		m_externalEventInfo.setPriority(priority);
	}
}
