// Stands in for the peer server's reference to a node, by the node's properties.
package com.hp.schemas.ism.servicetransition.configurationmanagement._1.node;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class NodeReferenceType
{
    @XmlElement(name = "NodeProperties")
    private NodePropertiesType nodeProperties;

    public void setNodeProperties(NodePropertiesType nodeProperties)
    {
        this.nodeProperties = nodeProperties;
    }
}
