// Stands in for the peer server's configuration item resource (the callers read none of its
// properties).
package com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigurationItemType
{
}
