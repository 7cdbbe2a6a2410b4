/*
 * Serializable record of one control transfer to an external server: the target address and port,
 * the connected server id, the external id and URL, the rule name, a state string and the id of
 * whoever started it. XStream aliases give each field an element name without the m_ prefix.
 * Instances are built from explicit values, copied from a ReadOnlyControlTransferInfo, or
 * refreshed from a ForwardingInfo by update, and equals and hashCode compare all eight fields.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyControlTransferInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ControlTransferInfo implements Serializable, ReadOnlyControlTransferInfo {

	private static final long serialVersionUID = 1888654884167383362L;

	@XStreamAlias("dnsName")
	private String m_dnsName;

	@XStreamAlias("connectionPort")
	private Integer m_connectionPort;

	@XStreamAlias("connectedServerId")
	private UUID m_connectedServerId;

	@XStreamAlias("externalId")
	private String m_externalId;

	@XStreamAlias("externalUrl")
	private String m_externalUrl;

	@XStreamAlias("ruleName")
	private String m_ruleName;

	/**
	 * The REQUESTED default lasts only until a constructor body runs, and every constructor ends
	 * in the seven-argument one that assigns state, so new ControlTransferInfo() leaves the state
	 * null.
	 */
	@XStreamAlias("state")
	private String m_state = ControlTransferState.REQUESTED.name();

	@XStreamAlias("initiatedById")
	private Integer m_initiatedById;

	public ControlTransferInfo() {
		this(null, null, null, null, null, null, null);
	}

	/**
	 * The seven-argument constructor has no parameter for initiatedById, so it is copied after
	 * delegation. A null orig throws NullPointerException at the first getter; create avoids that
	 * case by returning null.
	 */
	public ControlTransferInfo(ReadOnlyControlTransferInfo orig) {
		this(orig.getDnsName(), orig.getConnectionPort(), orig.getConnectedServerId(), orig.getExternalId(), orig.getExternalUrl(), orig.getRuleName(), orig.getState());
		m_initiatedById = orig.getInitiatedById();
	}

	public ControlTransferInfo(String dnsName, Integer connectionPort, UUID connectedServerId, String externalId, String externalUrl, String ruleName, String state) {
		m_dnsName = dnsName;
		m_connectionPort = connectionPort;
		m_connectedServerId = connectedServerId;
		m_externalId = externalId;
		m_externalUrl = externalUrl;
		m_ruleName = ruleName;
		m_state = state;
	}

	/**
	 * Overwrites the external id, URL, state, connected server id and rule name from fwdInfo, even
	 * with nulls, while dnsName, connectionPort and initiatedById keep their values. The state
	 * string comes from EventForwardingStateUtil rather than straight from fwdInfo, and the URL is
	 * taken from getExternalUrlPath.
	 */
	public void update(ForwardingInfo fwdInfo) {
		setExternalId(fwdInfo.getExternalId());
		setExternalUrl(fwdInfo.getExternalUrlPath());
		setState(EventForwardingStateUtil.transformForwardingState(fwdInfo.getState()));
		setConnectedServerId(fwdInfo.getConnectedServerId());
		setRuleName(fwdInfo.getRuleName());
	}

	@Override
	public String getDnsName() {
		return m_dnsName;
	}

	public void setDnsName(String dnsName) {
		m_dnsName = dnsName;
	}

	@Override
	public Integer getConnectionPort() {
		return m_connectionPort;
	}

	public void setConnectionPort(Integer connectionPort) {
		m_connectionPort = connectionPort;
	}

	@Override
	public UUID getConnectedServerId() {
		return m_connectedServerId;
	}

	public void setConnectedServerId(UUID connectedServerId) {
		m_connectedServerId = connectedServerId;
	}

	@Override
	public String getExternalId() {
		return m_externalId;
	}

	public void setExternalId(String externalId) {
		m_externalId = externalId;
	}

	@Override
	public String getExternalUrl() {
		return m_externalUrl;
	}

	public void setExternalUrl(String externalUrl) {
		m_externalUrl = externalUrl;
	}

	@Override
	public String getRuleName() {
		return m_ruleName;
	}

	public void setRuleName(String ruleName) {
		m_ruleName = ruleName;
	}

	@Override
	public String getState() {
		return m_state;
	}

	public void setState(String state) {
		m_state = state;
	}

	@Override
	public Integer getInitiatedById() {
		return m_initiatedById;
	}

	public void setInitiatedById(Integer initiatedById) {
		m_initiatedById = initiatedById;
	}

	/**
	 * Values are appended without field names and the rule name is not among them, so two objects
	 * that differ only in rule name print the same.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
			.append(getDnsName())
			.append(getConnectionPort())
			.append(getConnectedServerId())
			.append(getExternalId())
			.append(getExternalUrl())
			.append(getState())
			.append(getInitiatedById())
			.toString();
	}

	/**
	 * Null in gives null out; otherwise the result is a field-by-field copy made by the copy
	 * constructor.
	 */
	public static ControlTransferInfo create(ReadOnlyControlTransferInfo info) {
		if (info != null) {
			return new ControlTransferInfo(info);
		} else {
			return null;
		}
	}

	/**
	 * Combines all eight fields null-safely, the same fields that equals checks, so equal objects
	 * always get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((m_dnsName == null) ? 0 : m_dnsName.hashCode());
		result = prime * result + ((m_connectionPort == null) ? 0 : m_connectionPort.hashCode());
		result = prime * result + ((m_connectedServerId == null) ? 0 : m_connectedServerId.hashCode());
		result = prime * result + ((m_externalId == null) ? 0 : m_externalId.hashCode());
		result = prime * result + ((m_externalUrl == null) ? 0 : m_externalUrl.hashCode());
		result = prime * result + ((m_ruleName == null) ? 0 : m_ruleName.hashCode());
		result = prime * result + ((m_state == null) ? 0 : m_state.hashCode());
		result = prime * result + ((m_initiatedById == null) ? 0 : m_initiatedById.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// ControlTransferInfo.
		if (getClass() != obj.getClass())
			return false;
		ControlTransferInfo other = (ControlTransferInfo) obj;
		if (m_dnsName == null) {
			if (other.m_dnsName != null)
				return false;
		} else if (!m_dnsName.equals(other.m_dnsName))
			return false;
		if (m_connectionPort == null) {
			if (other.m_connectionPort != null)
				return false;
		} else if (!m_connectionPort.equals(other.m_connectionPort))
			return false;
		if (m_connectedServerId == null) {
			if (other.m_connectedServerId != null)
				return false;
		} else if (!m_connectedServerId.equals(other.m_connectedServerId))
			return false;
		if (m_externalId == null) {
			if (other.m_externalId != null)
				return false;
		} else if (!m_externalId.equals(other.m_externalId))
			return false;
		if (m_externalUrl == null) {
			if (other.m_externalUrl != null)
				return false;
		} else if (!m_externalUrl.equals(other.m_externalUrl))
			return false;
		if (m_ruleName == null) {
			if (other.m_ruleName != null)
				return false;
		} else if (!m_ruleName.equals(other.m_ruleName))
			return false;
		if (m_state == null) {
			if (other.m_state != null)
				return false;
		} else if (!m_state.equals(other.m_state))
			return false;
		if (m_initiatedById == null) {
			if (other.m_initiatedById != null)
				return false;
		} else if (!m_initiatedById.equals(other.m_initiatedById))
			return false;
		return true;
	}
}
