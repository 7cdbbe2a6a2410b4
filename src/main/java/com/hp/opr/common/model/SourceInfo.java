/*
 * Serializable bean that describes a source: a DNS name, a management port and protocol, the UUID
 * of a connected server, and an external id and URL. The XStream aliases give each field its XML
 * element name without the m_ prefix when the object is written or read. The getters and setters
 * read and write the fields directly and do no checks. toString lists the six values in
 * declaration order.
 */
package com.hp.opr.common.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class SourceInfo implements Serializable
{

  private static final long serialVersionUID = 1888654884167383362L;

  @XStreamAlias("dnsName")
  private String m_dnsName;

  @XStreamAlias("iaManagementPort")
  private Integer m_iaManagementPort = 8444;

  @XStreamAlias("iaManagementProtocol")
  private String m_iaManagementProtocol = "https";

  @XStreamAlias("connectedServerId")
  private UUID m_connectedServerId;

  @XStreamAlias("externalId")
  private String m_externalId;

  @XStreamAlias("externalUrl")
  private String m_externalUrl;

  public SourceInfo()
  {
    // Passes six nulls to the private constructor. Its assignments run after the field
    // initializers, so port 8444 and protocol https are replaced and an object made with new
    // SourceInfo() starts with a null port and a null protocol.
    this(null, null, null, null, null, null);
  }

  private SourceInfo(String dnsName, Integer iaManagementPort, String iaManagementProtocol, UUID connectedServerId, String externalId, String externalUrl)
  {
    m_dnsName = dnsName;
    m_iaManagementPort = iaManagementPort;
    m_iaManagementProtocol = iaManagementProtocol;
    m_connectedServerId = connectedServerId;
    m_externalId = externalId;
    m_externalUrl = externalUrl;
  }

  public String getDnsName()
  {
    return m_dnsName;
  }

  public void setDnsName(final String dnsName)
  {
    this.m_dnsName = dnsName;
  }

  public Integer getIaManagementPort()
  {
    return m_iaManagementPort;
  }

  public void setIaManagementPort(final Integer iaManagementPort)
  {
    this.m_iaManagementPort = iaManagementPort;
  }

  public String getIaManagementProtocol()
  {
    return m_iaManagementProtocol;
  }

  public void setIaManagementProtocol(final String iaManagementProtocol)
  {
    this.m_iaManagementProtocol = iaManagementProtocol;
  }

  public UUID getConnectedServerId()
  {
    return m_connectedServerId;
  }

  public void setConnectedServerId(final UUID connectedServerId)
  {
    this.m_connectedServerId = connectedServerId;
  }

  public String getExternalId()
  {
    return m_externalId;
  }

  public void setExternalId(final String externalId)
  {
    this.m_externalId = externalId;
  }

  public String getExternalUrl()
  {
    return m_externalUrl;
  }

  public void setExternalUrl(final String externalUrl)
  {
    this.m_externalUrl = externalUrl;
  }

  @Override
  public String toString()
  {
    // Values are appended without field names, so the output shows only the six values in order,
    // with the builder's null marker for unset ones.
    return new ToStringBuilder(this)
      .append(getDnsName())
      .append(getIaManagementPort())
      .append(getIaManagementProtocol())
      .append(getConnectedServerId())
      .append(getExternalId())
      .append(getExternalUrl())
      .toString();
  }

}
