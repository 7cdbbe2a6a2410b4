// Stands in for the peer server's properties of a node: its DNS name.
package com.hp.schemas.ism.servicetransition.configurationmanagement._1.node;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class NodePropertiesType
{
    @XmlElement(name = "DnsName")
    private String dnsName;

    public void setDnsName(String dnsName)
    {
        this.dnsName = dnsName;
    }
}
